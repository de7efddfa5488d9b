/*
 * Builds the same message-and-buttons dialog as the common dialog, with its own layout, but it
 * cannot be cancelled. Both constructors call setCancelable(false), so the back key and outside
 * touches do not close it, and only a button press dismisses it. Text is stored at construction
 * and applied in onCreate through initData. A message click handler can be attached before or
 * after showing.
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

public class CommonPermissionDialog extends Dialog {
    TextView alertMsgTxt, leftBtn, rightBtn;
    String alertMsg, leftBtnTxt, rightBtnTxt;
    DialogTwoBtnInterface mInterface;
    private View.OnClickListener mMsgTvClickListener;
    View vDivider;

    /**
     * Two-button form. An empty leftBtnTxt still collapses it to one button at display time.
     */
    public CommonPermissionDialog(Context context, String alertMsg,
                                  String leftBtnTxt, String rightBtnTxt, DialogTwoBtnInterface listener) {
        super(context, R.style.CustomDialog);
        this.alertMsg = alertMsg;
        this.leftBtnTxt = leftBtnTxt;
        this.rightBtnTxt = rightBtnTxt;
        mInterface = listener;
        // Without cancellation, each exit goes through a button, so the listener always hears
        // which choice was made.
        setCancelable(false);
    }

    /**
     * Leaves leftBtnTxt null, so only the right button is shown.
     */
    public CommonPermissionDialog(Context context, String alertMsg,
                                  String rightBtnTxt, DialogTwoBtnInterface listener) {
        super(context, R.style.CustomDialog);
        this.alertMsg = alertMsg;
        this.rightBtnTxt = rightBtnTxt;
        mInterface = listener;
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common_permission);
        assginViews();
        initData();
    }

    private void initData() {
        // The message goes through Html.fromHtml, so HTML tags in it are rendered.
        alertMsgTxt.setText(Html.fromHtml(alertMsg));
        if (TextUtils.isEmpty(leftBtnTxt)) {
            // The divider is hidden with the left button so no stray line sits beside a lone right
            // button.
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
                // Listener first, then dismiss, while the right button dismisses first. Both
                // tolerate a null listener.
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
            // Even with no handler, the message view becomes clickable and consumes taps.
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
     * Works at any time: the handler is kept for initData and applied immediately once the views
     * exist. Returns this for chaining.
     */
    public CommonPermissionDialog setMsgClickListener(View.OnClickListener listener) {
        mMsgTvClickListener = listener;
        if (alertMsgTxt != null) {
            alertMsgTxt.setOnClickListener(listener);
        }
        return this;
    }
}
