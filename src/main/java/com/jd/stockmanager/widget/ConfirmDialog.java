/*
 * Builds a confirm prompt in its one-argument constructor, which the two message constructors run
 * first through this(context) so that msg, ok and cancel exist before they are touched. The base
 * constructor gives both buttons a close-only handler. Each message constructor then replaces the
 * handlers it needs, since a view holds a single click listener and a later setOnClickListener
 * drops the earlier one. A caller who replaces ok's listener directly also drops the close, so the
 * new handler must call dismiss() itself if the dialog should close.
 */
package com.jd.stockmanager.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jd.sortationsystem.R;
import com.jd.stockmanager.listener.DialogOkBtnListener;
import com.jd.stockmanager.listener.DialogTwoBtnListener;

/**
 * 确认提示框：提示文字 msg，确定按钮 ok，取消按钮 cancel。两个按钮默认都关闭弹框；
 * 调用方可以直接改 msg 的文字、替换 ok 的点击事件。
 */
public class ConfirmDialog extends Dialog {

    public TextView msg;
    public Button ok;
    public Button cancel;

    public ConfirmDialog(Context context) {
        super(context, R.style.CustomDialog);
        setContentView(R.layout.dialog_alert_again_in_sku);
        msg = findViewById(R.id.msgTv);
        ok = findViewById(R.id.okBtn);
        cancel = findViewById(R.id.cancelBtn);
        // Labels set here override whatever text the layout gives the buttons.
        ok.setText("确定");
        cancel.setText("取消");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * 确定后回调 okBtnOnClick，取消只关闭
     */
    public ConfirmDialog(Context context, String message, final DialogOkBtnListener listener) {
        this(context);
        msg.setText(message);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.okBtnOnClick();
                }
            }
        });
    }

    /**
     * 确定回调 rightBtnOnClick，取消回调 leftBtnOnClick
     */
    public ConfirmDialog(Context context, String message, final DialogTwoBtnListener listener) {
        this(context);
        msg.setText(message);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before the listener runs, here, in the cancel handler below
                // and in the DialogOkBtnListener constructor above.
                dismiss();
                if (listener != null) {
                    listener.rightBtnOnClick();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.leftBtnOnClick();
                }
            }
        });
    }
}
