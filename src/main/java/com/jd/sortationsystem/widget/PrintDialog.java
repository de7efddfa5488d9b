/*
 * Shows the print layout in a dialog and does nothing else. The public constructor passes the
 * given theme to Dialog, while the protected one uses the default theme.
 */
package com.jd.sortationsystem.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.jd.sortationsystem.R;

public class PrintDialog extends Dialog {

    protected PrintDialog(Context context) {
        super(context);
    }

    public PrintDialog(Context context, int theme, int resId) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_print);
    }
}
