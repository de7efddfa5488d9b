/*
 * Shows a modal dialog that back and outside taps cannot close; only the close icon dismisses it.
 * Tapping the finish text calls packFinsh but leaves the dialog open, so the listener must dismiss
 * it if needed.
 */
package com.jd.sortationsystem.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.sortationsystem.R;

public class PackFinishDialog extends Dialog {

    private TextView txt_pack_finish;
    private ImageView img_close;
    private PackFinishInterface finishInterface;

    public PackFinishDialog(Context context, PackFinishInterface finishInterface) {
        super(context,R.style.CustomDialog);
        this.finishInterface=finishInterface;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pack_finish);

        txt_pack_finish=findViewById(R.id.txt_pack_finish);
        img_close=findViewById(R.id.img_close);

        txt_pack_finish.setOnClickListener(v -> {
            if (finishInterface!=null){
                finishInterface.packFinsh();
            }
        });

        img_close.setOnClickListener(view -> {
            // Dismisses only if the dialog is still showing, so repeated taps on the icon do
            // nothing further.
            if (isShowing())
                dismiss();
        });
        // Back presses and outside taps are both disabled, which leaves the close icon as the only
        // way out inside the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public interface PackFinishInterface {
        void packFinsh();
    }
}
