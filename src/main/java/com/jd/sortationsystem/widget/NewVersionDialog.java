/*
 * Shows a two-button prompt whose layout is set in the constructor, so the setters work before
 * show is called. Each button only forwards to the DialogTwoBtnInterface and does not dismiss,
 * which leaves closing the dialog to the listener. setIsForce removes the left button, and show
 * resizes the centred window after it appears.
 */
package com.jd.sortationsystem.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.jd.sortationsystem.R;
import com.jd.sortationsystem.listener.DialogTwoBtnInterface;

public class NewVersionDialog extends Dialog {

    private TextView mTxtContent;
    private Button mBtnLeft;
    private Button mBtnRight;
    private Context mContext;
    DialogTwoBtnInterface mInterface;

    public NewVersionDialog(Context context, DialogTwoBtnInterface myInterface) {
        super(context, R.style.CustomDialog);

        mContext = context;

        // The content is set here rather than in onCreate, so the views already exist when the
        // setters are called.
        setContentView(R.layout.dialog_new_version);

        initView();

        // Assigning the listener after initView is fine, because the click lambdas read mInterface
        // only when a click happens.
        mInterface = myInterface;
    }

    private void initView() {
        mTxtContent = findViewById(R.id.txt_content);
        mBtnLeft = findViewById(R.id.cancel_btn);
        mBtnRight = findViewById(R.id.ok_btn);

        mBtnLeft.setOnClickListener(v -> {
            if (null != mInterface)
                mInterface.leftBtnInterface();
        });

        mBtnRight.setOnClickListener(v -> {
            if (null != mInterface)
                mInterface.rightBtnInterface();
        });
    }

    public void setIsForce(boolean isForce) {
        mBtnLeft.setVisibility(isForce ? View.GONE : View.VISIBLE);
    }

    public void setContent(String content) {
        // A null or empty string leaves the layout's existing text in place; the two button
        // setters below follow the same rule.
        if (null != content && !content.equals("")) {
            mTxtContent.setText(content);
        }
    }

    public void setLeftContent(String content) {
        if (null != content && !content.equals("")) {
            mBtnLeft.setText(content);
        }
    }

    public void setRightContent(String content) {
        if (null != content && !content.equals("")) {
            mBtnRight.setText(content);
        }
    }

    /**
     * 显示
     */

    @Override
    public void show() {
        super.show();
        Window win = getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        // The multiply runs before the divide to avoid integer truncation. Example: a 1920 by 1080
        // px screen gives height 768 and width 864.
        lp.height = mContext.getResources().getDisplayMetrics().heightPixels * 2 / 5;
        lp.width = mContext.getResources().getDisplayMetrics().widthPixels * 80 / 100;
        win.setAttributes(lp);
        win.setGravity(Gravity.CENTER);// 设置窗口居中
    }
}
