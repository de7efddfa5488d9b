/*
 * Shows a prompt with two buttons and a close icon, built entirely in the constructor. The content
 * view is set first, then the four views are looked up into fields, then click handlers are
 * attached. That order matters because lookups before setContentView find nothing, and the
 * handlers dereference the looked-up fields. The setters write straight into those views, so they
 * take effect whether called before or after show(). The listener field is read inside each
 * handler at click time.
 */
package com.jd.stockmanager.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.sortationsystem.R;
import com.jd.stockmanager.listener.DialogTwoBtnListener;

/**
 * Message dialog with two buttons and a close icon. Views exist from construction, so the setters
 * work before show(). Each button closes the dialog and then notifies the listener; the close
 * icon only closes it.
 */
public class CommonAlertDialog extends Dialog {

    TextView alertTitle = null;
    Button leftBtn = null;
    Button rightBtn = null;
    ImageView closeBtn = null;

    DialogTwoBtnListener listener = null;

    public CommonAlertDialog(Context context, DialogTwoBtnListener listener) {
        super(context, R.style.CustomDialog);
        this.listener = listener;
        setContentView(R.layout.dialog_common_alert);
        assginViews();
        assginListenerToViews();
    }

    private void assginViews() {
        alertTitle = findViewById(R.id.titleTv);
        leftBtn = findViewById(R.id.leftBtn);
        rightBtn = findViewById(R.id.rightBtn);
        closeBtn = findViewById(R.id.closeBtn);
    }

    private void assginListenerToViews() {
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing comes first, so a callback that calls show() again reopens the dialog
                // instead of having it closed right after.
                dismiss();
                // With a null listener both buttons only close the dialog.
                if (listener != null) {
                    listener.leftBtnOnClick();
                }
            }
        });
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.rightBtnOnClick();
                }
            }
        });
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setAlertMsg(String alertMsg) {
        // The message goes into the view with id titleTv, because the class has no separate
        // message view.
        alertTitle.setText(alertMsg);
    }

    public void setLeftBtnTxt(String text) {
        leftBtn.setText(text);
    }

    public void setRightBtnTxt(String text) {
        rightBtn.setText(text);
    }

    /**
     * 是否显示右上角关闭按钮
     */
    public void setCloseBtn(boolean show) {
        closeBtn.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * 为 true 时只显示右边按钮
     */
    public void setSingleBtn(boolean single) {
        leftBtn.setVisibility(single ? View.GONE : View.VISIBLE);
    }
}
