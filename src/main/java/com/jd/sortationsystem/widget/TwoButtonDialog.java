package com.jd.sortationsystem.widget;

import android.content.Context;

import com.jd.sortationsystem.listener.DialogTwoBtnInterface;

/**
 * Message dialog that always shows both buttons. It is CommonDialog with a left button text.
 */
public class TwoButtonDialog extends CommonDialog {

    public TwoButtonDialog(Context context, String alertMsg,
                           String leftBtnTxt, String rightBtnTxt, DialogTwoBtnInterface listener) {
        super(context, alertMsg, leftBtnTxt, rightBtnTxt, listener);
    }
}
