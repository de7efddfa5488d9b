/*
 * Shows a privacy-policy prompt that cannot be cancelled. Its message comes from a string
 * resource. The text between the first 《 and 》 is tinted, and tapping the message opens
 * PrivatePolicyActivity. The constructors only store the texts and the button callback. onCreate
 * looks up the views in assginViews before initData fills them, because initData writes to those
 * fields. Left and right button taps go to DialogTwoBtnInterface. The two chained setters can
 * later replace the message text or its click handler once the views exist.
 */
package com.jd.sortationsystem.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.jd.sortationsystem.R;
import com.jd.sortationsystem.activity.PrivatePolicyActivity;
import com.jd.sortationsystem.common.StringUtil;
import com.jd.sortationsystem.listener.DialogTwoBtnInterface;

public class PrivatePolicyDialog extends Dialog {
    TextView leftBtn;
    TextView rightBtn;
    TextView titleTv;
    TextView alertMsgTxt;
    View vDivider;
    SpannableString mMessage;

    View.OnClickListener mMsgTvClickListener;

    String titleMsg;      //提示内容
    String alertMsg;
    String leftBtnTxt;    //左侧按钮
    String rightBtnTxt;   //右侧按钮
    Context context;

    DialogTwoBtnInterface mInterface;

    /**
     * Leaves leftBtnTxt null, so initData hides the left button and vDivider and only the right
     * button shows.
     */
    public PrivatePolicyDialog(Context context, String titleMsg, String alertMsg, String rightBtnTxt, DialogTwoBtnInterface mInterface) {
        super(context, R.style.CustomDialog);
        this.titleMsg = titleMsg;
        this.alertMsg = alertMsg;
        this.rightBtnTxt = rightBtnTxt;
        this.mInterface = mInterface;
        this.context = context;
    }

    public PrivatePolicyDialog(Context context, String titleMsg, String alertMsg, String leftBtnTxt, String rightBtnTxt, DialogTwoBtnInterface mInterface) {
        super(context, R.style.CustomDialog);
        this.titleMsg = titleMsg;
        this.alertMsg = alertMsg;
        this.leftBtnTxt = leftBtnTxt;
        this.rightBtnTxt = rightBtnTxt;
        this.mInterface = mInterface;
        this.context = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_private_policy);
        assginViews();
        initData();
        // Turning off cancelable keeps the back key from dismissing the dialog.
        setCancelable(false);
    }

    private void initData() {
        String tips = StringUtil.getString(R.string.privacy_policy_dialog_content);
        SpannableString ss = new SpannableString(tips);
        int openIndex = tips.indexOf("《");
        int closeIndex = tips.indexOf("》");
        // indexOf returns -1 when a bracket is missing, and the > 0 test also skips a 《 at
        // position 0. The span end is exclusive: with 《 at 3 and 》 at 8, characters 3 to 7 are
        // tinted and 》 keeps the normal colour.
        if(openIndex>0 &&closeIndex>0) {
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#0072E0")), openIndex, closeIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        if (TextUtils.isEmpty(titleMsg)) {
            titleTv.setVisibility(View.GONE);
        } else {
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText(titleMsg);
        }
        alertMsgTxt.setText(ss);
        // An empty or null left text hides the left button and vDivider together.
        if (TextUtils.isEmpty(leftBtnTxt)) {
            leftBtn.setVisibility(View.GONE);
            vDivider.setVisibility(View.GONE);
        } else {
            leftBtn.setVisibility(View.VISIBLE);
            vDivider.setVisibility(View.VISIBLE);
        }
        leftBtn.setText(leftBtnTxt);

        rightBtn.setText(rightBtnTxt);

        // The callback is optional; with none set, both button taps do nothing.
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mInterface != null) {
                    mInterface.leftBtnInterface();
                }
            }
        });

        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mInterface != null) {
                    mInterface.rightBtnInterface();
                }
            }
        });

        // A tap anywhere on the message starts PrivatePolicyActivity from the context given to the
        // constructor; a later setMsgClickListener call replaces this handler.
        alertMsgTxt.setOnClickListener(v -> {
            context.startActivity(new Intent(context, PrivatePolicyActivity.class));
        });
    }

    private void assginViews() {
        titleTv = findViewById(R.id.titleTv);
        alertMsgTxt = findViewById(R.id.alertMsgTv);
        leftBtn = findViewById(R.id.leftBtn);
        rightBtn = findViewById(R.id.rightBtn);

        vDivider = findViewById(R.id.vDivider);
    }

    /**
     * Applies the listener only when onCreate has already bound the message view; before that the
     * listener is just kept in mMsgTvClickListener. Returns this for chaining.
     */
    public PrivatePolicyDialog setMsgClickListener(View.OnClickListener listener) {
        this.mMsgTvClickListener = listener;
        if (alertMsgTxt != null) {
            alertMsgTxt.setOnClickListener(listener);
        }
        return this;
    }

    /**
     * After onCreate this replaces the text initData set; before it, the message is only stored in
     * mMessage.
     */
    public PrivatePolicyDialog setMessage(SpannableString message) {
        this.mMessage = message;
        if (alertMsgTxt != null) {
            alertMsgTxt.setText(mMessage);
        }
        return this;
    }
}
