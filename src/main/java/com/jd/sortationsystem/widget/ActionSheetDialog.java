/*
 * Shows a full-width bottom sheet with two action rows and a cancel row. The first action is
 * reported through leftBtnInterface and the second through rightBtnInterface of the given
 * listener. The constructors only store arguments. onCreate inflates the layout, looks up the
 * rows, applies labels and window settings, and then attaches one shared click listener that
 * dispatches by view id.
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

public class ActionSheetDialog extends Dialog {

    Context mContext;
    String[] mSheetnames;
    private TextView takePhoto,photoAlbum,cancel;

    DialogTwoBtnInterface myInterface;

    /**
     * Keeps the labels defined in the layout.
     */
    public ActionSheetDialog(Context context,
                             DialogTwoBtnInterface listener) {
        super(context, R.style.CustomDialog);
        mContext = context;
        myInterface = listener;

    }

    /**
     * sheetnames gives the two action labels in order. A null array or one with fewer than two
     * entries leaves the layout's labels unchanged, and entries past the second are ignored.
     */
    public ActionSheetDialog(Context context,String[] sheetnames,
                             DialogTwoBtnInterface listener) {
        super(context, R.style.CustomDialog);
        mContext = context;
        mSheetnames = sheetnames;
        myInterface = listener;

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
        if(mSheetnames != null && mSheetnames.length >= 2){
            takePhoto.setText(mSheetnames[0]);
            photoAlbum.setText(mSheetnames[1]);
        }
        // Sets the enter and exit animation, stretches the window to the display width and pins it
        // to the bottom of the screen.
        Window window = getWindow();
        window.setWindowAnimations(R.style.alert_dialog_animation_style);

        Display display = window.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = display.getWidth();
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    private void assginView() {
        takePhoto = findViewById(R.id.takePhoto);
        photoAlbum = findViewById(R.id.photoAlbum);
        cancel = findViewById(R.id.cancel);

    }

    /**
     * Initialized with the instance, so it already exists when onCreate attaches it to all three
     * rows.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.takePhoto:
                    // Each row dismisses before its callback. These two branches call the listener
                    // without a null check, so a non-null listener is required for them.
                    dismiss();
                    myInterface.leftBtnInterface();
                    break;
                case R.id.photoAlbum:
                    dismiss();
                    myInterface.rightBtnInterface();
                    break;
                case R.id.cancel:
                    dismiss();
                    break;
            }
        }
    };
}
