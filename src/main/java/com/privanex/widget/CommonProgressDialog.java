package com.privanex.widget;

import android.app.Dialog;
import android.content.Context;

import com.privanex.R;

/**
 * 加载对话框, shown by BaseActivity and BaseFragment2 while a view model's request runs.
 */
public class CommonProgressDialog extends Dialog {
    public CommonProgressDialog(Context context, boolean cancelable) {
        super(context, R.style.MyProgressDialog);
        setContentView(R.layout.progress_dialog);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(false);
    }
}
