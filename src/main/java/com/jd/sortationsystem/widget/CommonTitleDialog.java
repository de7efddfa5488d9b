/*
 * Shows an optional title, a plain-text message and one or two buttons, reporting presses through
 * a DialogTwoBtnInterface. The constructors store the texts. onCreate inflates the layout and runs
 * initData, which hides empty parts, sets text and wires the buttons. One character range of the
 * message can be coloured through setIsChangeColorText, which has to be called before the dialog
 * is first shown because initData reads those settings once.
 */
package com.jd.sortationsystem.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.jd.sortationsystem.R;
import com.jd.sortationsystem.listener.DialogTwoBtnInterface;

public class CommonTitleDialog extends Dialog {

    TextView titleTv, alertMsgTxt, leftBtn, rightBtn;
    String alertMsg, titleMsg, leftBtnTxt, rightBtnTxt;
    DialogTwoBtnInterface mInterface;
    View vDivider;

    private int mStartIndex, mEndIndex, mColor;
    private boolean mIsChangeColorText;

    /**
     * startIndex is inclusive and endIndex is exclusive, and both must lie within the message.
     * color is an ARGB colour value, not a resource id. Example: for the message "Total 12 items",
     * start 6 and end 8 colour "12".
     */
    public void setIsChangeColorText(boolean isChangeColorText, int startIndex, int endIndex, int color) {
        this.mIsChangeColorText = isChangeColorText;
        this.mStartIndex = startIndex;
        this.mEndIndex = endIndex;
        this.mColor = color;
    }

    public CommonTitleDialog(Context context, String titleMsg, String alertMsg,
                             String leftBtnTxt, String rightBtnTxt, DialogTwoBtnInterface listener) {
        super(context, R.style.CustomDialog);
        this.titleMsg = titleMsg;
        this.alertMsg = alertMsg;
        this.leftBtnTxt = leftBtnTxt;
        this.rightBtnTxt = rightBtnTxt;
        mInterface = listener;
    }

    /**
     * Without leftBtnTxt, initData hides the left button and its divider.
     */
    public CommonTitleDialog(Context context, String titleMsg, String alertMsg,
                             String rightBtnTxt, DialogTwoBtnInterface listener) {
        super(context, R.style.CustomDialog);
        this.titleMsg = titleMsg;
        this.alertMsg = alertMsg;
        this.rightBtnTxt = rightBtnTxt;
        mInterface = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common_title);
        assginViews();
        initData();
    }

    private void initData() {
        // An empty or null title hides the title view so the message starts at the top.
        if (TextUtils.isEmpty(titleMsg)) {
            titleTv.setVisibility(View.GONE);
        } else {
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText(titleMsg);
        }

        // Unlike the other dialogs here, the message is set as plain text, so HTML tags show
        // literally.
        if (mIsChangeColorText) {
            changeTextColor(alertMsg);
        } else {
            alertMsgTxt.setText(alertMsg);
        }

        // The divider follows the left button's visibility so a lone right button has no separator
        // beside it.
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
                // The left button reports before dismissing, while the right button dismisses
                // first. Both skip a null listener.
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
    }

    /**
     * Wraps the message in a SpannableString so only the chosen range takes mColor, and the rest
     * keeps the TextView's own colour.
     */
    private void changeTextColor(String alertMsg) {
        SpannableString ss = new SpannableString(alertMsg);
        ss.setSpan(new ForegroundColorSpan(mColor), mStartIndex, mEndIndex,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        alertMsgTxt.setText(ss);
    }

    private void assginViews() {
        titleTv = findViewById(R.id.titleTv);
        alertMsgTxt = findViewById(R.id.alertMsgTv);
        leftBtn = findViewById(R.id.leftBtn);
        rightBtn = findViewById(R.id.rightBtn);
        vDivider = findViewById(R.id.vDivider);
    }
}
