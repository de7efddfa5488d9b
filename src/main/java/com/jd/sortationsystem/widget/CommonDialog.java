/*
 * Shows an HTML-formatted message with one or two buttons and reports presses through a
 * DialogTwoBtnInterface. The constructors store text only. onCreate inflates the layout, and then
 * initData fills the views and wires the buttons, so the texts are fixed by the time the dialog is
 * first shown. A click handler for the message can be supplied before or after that point through
 * setMsgClickListener.
 */
package com.jd.sortationsystem.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jd.sortationsystem.R;
import com.jd.sortationsystem.listener.DialogTwoBtnInterface;

public class CommonDialog extends Dialog {

    TextView alertMsgTxt, leftBtn, rightBtn;
    String alertMsg, leftBtnTxt, rightBtnTxt;
    DialogTwoBtnInterface mInterface;
    private View.OnClickListener mMsgTvClickListener;
    View vDivider;

    /**
     * With a non-empty leftBtnTxt, initData shows both buttons and the divider between them.
     */
    public CommonDialog(Context context, String alertMsg,
                        String leftBtnTxt, String rightBtnTxt, DialogTwoBtnInterface listener) {
        super(context, R.style.CustomDialog);
        this.alertMsg = alertMsg;
        this.leftBtnTxt = leftBtnTxt;
        this.rightBtnTxt = rightBtnTxt;
        mInterface = listener;
    }

    /**
     * Single-button form: leftBtnTxt stays null, so initData hides the left button and the
     * divider.
     */
    public CommonDialog(Context context, String alertMsg,
                        String rightBtnTxt, DialogTwoBtnInterface listener) {
        super(context, R.style.CustomDialog);
        this.alertMsg = alertMsg;
        this.rightBtnTxt = rightBtnTxt;
        mInterface = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common);
        assginViews();
        initData();
    }

    private void initData() {
        // The message is parsed as HTML, so markup such as line breaks or bold tags renders rather
        // than appearing as text.
        alertMsgTxt.setText(Html.fromHtml(alertMsg));
        if (TextUtils.isEmpty(leftBtnTxt)) {
            leftBtn.setVisibility(View.GONE);
            vDivider.setVisibility(View.GONE);
        } else {
            leftBtn.setVisibility(View.VISIBLE);
            vDivider.setVisibility(View.VISIBLE);
        }
        leftBtn.setText(leftBtnTxt);
        rightBtn.setText(rightBtnTxt);

        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The left button calls the listener before dismiss(), and the right button calls
                // it after. Both skip the call when no listener was given.
                if (mInterface != null)
                    mInterface.leftBtnInterface();
                dismiss();
            }
        });
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mInterface != null)
                    mInterface.rightBtnInterface();
            }
        });
        // keep a listener set before the dialog was shown
        if (mMsgTvClickListener != null) {
            alertMsgTxt.setOnClickListener(mMsgTvClickListener);
        } else {
            // A no-op handler still makes the message view clickable, so taps on it are consumed
            // by the TextView.
            alertMsgTxt.setOnClickListener(v -> {});
        }
    }

    private void assginViews() {
        alertMsgTxt = findViewById(R.id.alertMsgTv);
        leftBtn = findViewById(R.id.leftBtn);
        rightBtn = findViewById(R.id.rightBtn);
        vDivider = findViewById(R.id.vDivider);
    }

    /**
     * Stores the handler for initData and, if the views already exist, applies it at once. Returns
     * this so it can be chained onto the constructor.
     */
    public CommonDialog setMsgClickListener(View.OnClickListener listener) {
        mMsgTvClickListener = listener;
        if (alertMsgTxt != null) {
            alertMsgTxt.setOnClickListener(listener);
        }
        return this;
    }
}
