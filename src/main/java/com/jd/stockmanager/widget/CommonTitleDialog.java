package com.jd.stockmanager.widget;

import android.content.Context;

import com.jd.sortationsystem.listener.DialogTwoBtnInterface;
import com.jd.stockmanager.listener.DialogTwoBtnListener;

/**
 * The title dialog of com.jd.sortationsystem.widget, taking the stock module's
 * DialogTwoBtnListener: the left button calls leftBtnOnClick, the right one rightBtnOnClick.
 */
public class CommonTitleDialog extends com.jd.sortationsystem.widget.CommonTitleDialog {

    public CommonTitleDialog(Context context, String titleMsg, String alertMsg,
                             String leftBtnTxt, String rightBtnTxt, final DialogTwoBtnListener listener) {
        super(context, titleMsg, alertMsg, leftBtnTxt, rightBtnTxt, listener == null ? null : new DialogTwoBtnInterface() {
            @Override
            public void leftBtnInterface() {
                listener.leftBtnOnClick();
            }

            @Override
            public void rightBtnInterface() {
                listener.rightBtnOnClick();
            }
        });
    }
}
