/*
 * Two-button confirm dialog about a product that was already received. The constructor inflates
 * the layout, then looks up the views and wires the buttons. That order matters, because the
 * lookups return null before setContentView. After construction, the caller sets the message with
 * either setAlertMsg or setSkuCount.
 */
package com.jd.stockmanager.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jd.sortationsystem.R;
import com.jd.stockmanager.listener.DialogTwoBtnListener;
import com.jd.stockmanager.util.Arith;

/**
 * 扫描的商品已经验收过时的提示框。确定（继续）回调 leftBtnOnClick，取消回调 rightBtnOnClick，
 * 两个按钮都会关闭弹框。
 */
public class AlertAgainInSkuDialog extends Dialog {

    TextView msgTv;
    Button okBtn;
    Button cancelBtn;
    DialogTwoBtnListener myListener;

    public AlertAgainInSkuDialog(Context context, DialogTwoBtnListener listener) {
        this(context, listener, "继续");
    }

    /**
     * @param okBtnTxt 确定按钮文字
     */
    public AlertAgainInSkuDialog(Context context, DialogTwoBtnListener listener, String okBtnTxt) {
        super(context, R.style.CustomDialog);
        setContentView(R.layout.dialog_alert_again_in_sku);
        this.myListener = listener;
        assginViews();
        // Must run after assginViews, since okBtn is null until then.
        okBtn.setText(okBtnTxt);
        setListener2Views();
    }

    private void assginViews() {
        msgTv = findViewById(R.id.msgTv);
        okBtn = findViewById(R.id.okBtn);
        cancelBtn = findViewById(R.id.cancelBtn);
    }

    private void setListener2Views() {
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs, so the listener can open
                // another dialog without this one still showing.
                dismiss();
                if (myListener != null) {
                    myListener.leftBtnOnClick();
                }
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (myListener != null) {
                    myListener.rightBtnOnClick();
                }
            }
        });
    }

    public void setAlertMsg(String alertMsg) {
        msgTv.setText(alertMsg);
    }

    /**
     * 按数量拼提示语
     *
     * @param isDueIn 为 true 显示应收数量，否则显示已收数量
     * @param count   数量，称重商品（skuType 1）以克为单位
     * @param skuType 1 为称重商品
     */
    public void setSkuCount(boolean isDueIn, int count, int skuType) {
        // For weighed products, grams become kilograms, so 1500 is shown as "1.5kg" and 2000 as
        // "2kg". Other products show the plain count.
        String countStr = skuType == 1 ? Arith.div1000(count) + "kg" : String.valueOf(count);
        if (isDueIn) {
            msgTv.setText("该商品应收" + countStr + "，是否继续收货？");
        } else {
            msgTv.setText("该商品已收" + countStr + "，是否继续收货？");
        }
    }
}
