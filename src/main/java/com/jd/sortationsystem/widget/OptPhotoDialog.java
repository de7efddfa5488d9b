/*
 * Shows a bottom sheet with take-photo, album and cancel choices. onCreate inflates the layout,
 * finds the three views, stretches the window across the display at the bottom with an animation
 * style, and attaches one shared click listener. Every choice dismisses the dialog first. Take
 * photo then calls leftBtnInterface and album calls rightBtnInterface, while cancel calls nothing.
 */
package com.jd.sortationsystem.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.jd.sortationsystem.R;
import com.jd.sortationsystem.listener.DialogTwoBtnInterface;

public class OptPhotoDialog extends Dialog {

    private TextView photoAlbum, cancel,takePhoto;
    Context mContext;
    DialogTwoBtnInterface myInterface;

    public OptPhotoDialog(Context context, DialogTwoBtnInterface myInterface) {
        super(context, R.style.CustomDialog);
        mContext = context;
        this.myInterface = myInterface;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_opt_photo);
        assginView();
        initData();
        photoAlbum.setOnClickListener(listener);
        cancel.setOnClickListener(listener);
        takePhoto.setOnClickListener(listener);
    }

    private void initData() {
        Window window = this.getWindow();
        window.setWindowAnimations(R.style.alert_dialog_animation_style);
        Display display = window.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();

        // The default display's width is used so the sheet spans the full screen width.
        lp.width = display.getWidth();
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
    }

    private void assginView() {
        takePhoto = findViewById(R.id.takePhoto);
        photoAlbum = findViewById(R.id.photoAlbum);
        cancel = findViewById(R.id.cancel);
    }

    /**
     * 监听
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The shared listener tells the three views apart by id; an id not listed here does
            // nothing.
            switch (view.getId()) {
                case R.id.photoAlbum://右按钮
                    // Dismissing before the callback means the dialog is already closed when the
                    // listener starts its action.
                    dismiss();
                    myInterface.rightBtnInterface();
                    break;
                case R.id.cancel:
                    dismiss();
                    break;
                case R.id.takePhoto://左按钮
                    dismiss();
                    myInterface.leftBtnInterface();
                    break;
            }
        }
    };
}
