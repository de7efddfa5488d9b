/*
 * A non-cancelable two-button alert with a "cancel" left button and a "print" right button, and
 * its close icon hidden. The views are bound in onCreate, so setAlertMsg works only after the
 * dialog has been shown. The left button dismisses the dialog and then notifies the listener. The
 * right button only notifies the listener and leaves the dialog open.
 */
package com.jd.stockmanager.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.sortationsystem.R;
import com.jd.stockmanager.listener.DialogTwoBtnListener;

public class PrintAlertDialog extends Dialog {

    TextView alertTitle = null;
    Button leftBtn = null;
    Button rightBtn = null;
    ImageView closeBtn = null;

    String alertMsg = null;

    DialogTwoBtnListener listener = null;

    public PrintAlertDialog(Context context, DialogTwoBtnListener listener) {
        super(context, R.style.CustomDialog);

        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common_alert);
        assginViews();
        assginListenerToViews();
        setCancelable(false);
    }

    /**
     * The message goes into the title view, since that is the only text view the layout binds
     * here.
     */
    public void setAlertMsg(String alertMsg) {
        this.alertMsg = alertMsg;
        alertTitle.setText(this.alertMsg);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    private void assginViews() {
        alertTitle = findViewById(R.id.titleTv);
        leftBtn = findViewById(R.id.leftBtn);
        rightBtn = findViewById(R.id.rightBtn);
        closeBtn = findViewById(R.id.closeBtn);
        closeBtn.setVisibility(View.GONE);

        leftBtn.setText("取消");
        rightBtn.setText("打印");
    }

    private void assginListenerToViews() {

        rightBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // No dismiss here: the dialog stays up after print is pressed until the listener
                // or caller closes it.
                if (listener != null) {

                    listener.rightBtnOnClick();

                }

            }
        });

        leftBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dismisses before the callback, so the listener sees the dialog already closed.
                dismiss();
                if (listener != null) {

                    listener.leftBtnOnClick();

                }

            }
        });

    }

}
