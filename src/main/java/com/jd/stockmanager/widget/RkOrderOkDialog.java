/*
 * A one-button confirmation dialog for a finished inbound order. The layout and views are set up
 * in the constructor, so the message can be changed before show(). Pressing OK calls the
 * listener's orderOk, if one is set, and then dismisses.
 */
package com.jd.stockmanager.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jd.sortationsystem.R;
import com.jd.stockmanager.listener.RkOrderOkListener;

public class RkOrderOkDialog extends Dialog {

    TextView alertMsgTv = null;
    Button okBtn = null;

    RkOrderOkListener myListener = null;

    /**
     * The default prompt, shown unless the four-argument constructor supplies another.
     */
    String alertMsg = "该入库单已全部入库完成，请确认验收完成";

    public RkOrderOkDialog(Context context, RkOrderOkListener listener) {
        super(context, R.style.CustomDialog);

        setContentView(R.layout.stock_dialog_rk_order_ok);

        this.myListener = listener;

        assginViews();
        initData();
        assginListenerToViews();
    }

    public RkOrderOkDialog(Context context, RkOrderOkListener listener, String alertMsg, String okStr) {
        super(context, R.style.CustomDialog);

        setContentView(R.layout.stock_dialog_rk_order_ok);

        this.myListener = listener;
        // Must be assigned before initData, which copies this field into the view.
        this.alertMsg = alertMsg;

        assginViews();
        initData();
        okBtn.setText(okStr);
        assginListenerToViews();
    }

    private void initData() {
        alertMsgTv.setText(alertMsg);
    }

    /**
     * 设置提示信息
     *
     * @param alertMsg 提示内容
     */
    public void setAlertMsg(String alertMsg) {
        // Updates only the view; the alertMsg field keeps its earlier value.
        alertMsgTv.setText(alertMsg);
    }

    private void assginListenerToViews() {

        okBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (myListener != null) {
                    myListener.orderOk();
                }
                dismiss();

            }
        });

    }

    private void assginViews() {
        // The message is shown in the view with id skuNameTv.
        alertMsgTv = findViewById(R.id.skuNameTv);
        okBtn = findViewById(R.id.okBtn);
    }
}
