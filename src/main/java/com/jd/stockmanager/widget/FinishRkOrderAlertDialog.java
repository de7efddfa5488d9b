/*
 * Shows a two-button prompt asking the user to confirm that an inbound order has been fully
 * inspected. The constructor sets the layout, finds and labels the views, then wires the clicks.
 * The confirm button calls the listener's leftBtnOnClick before closing, and the cancel button
 * only closes.
 */
package com.jd.stockmanager.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jd.sortationsystem.R;
import com.jd.stockmanager.listener.DialogTwoBtnListener;

/**
 * 确认入库单是否已全部验收完成的提示框
 */

public class FinishRkOrderAlertDialog extends Dialog{

    TextView msgTv;
    Button okBtn;
    Button cancelBtn;
    DialogTwoBtnListener myListener;


    public FinishRkOrderAlertDialog(Context context, DialogTwoBtnListener listener) {
        super(context, R.style.CustomDialog);

        setContentView(R.layout.dialog_alert_again_in_sku);
        this.myListener = listener;

        // Must run before setListener2Views, which dereferences okBtn and cancelBtn.
        assginViews();

        setListener2Views();
    }


    private void assginViews(){

        msgTv = findViewById(R.id.msgTv);
        // Fixed prompt text, so the layout's own text for this view is replaced.
        msgTv.setText("请确认该入库单是否已全部验收完成");

        okBtn = findViewById(R.id.okBtn);
        okBtn.setText("确定");

        cancelBtn = findViewById(R.id.cancelBtn);

    }


    private void setListener2Views() {


        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(myListener != null){
                    myListener.leftBtnOnClick();
                }

               // Runs whether or not a listener was given, so confirm always closes the dialog.
               dismiss();

            }
        });


        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismiss();

            }
        });




    }

}
