/*
 * Shows a dialog with a product name and image, and reports which of its two buttons was tapped
 * through a DialogTwoBtnInterface callback. The name and URL must be set before the dialog is
 * first shown, because onCreate copies them into the views only once. The left button calls the
 * callback and then dismisses; the right button dismisses first and then calls the callback.
 */
package com.jd.sortationsystem.pickorderstore.window;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.appbase.imageloader.GlideImageLoader;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.listener.DialogTwoBtnInterface;

public class DeleteSkuDialog extends Dialog {

    /**
     * Read only in initData during onCreate, so calling a setter after the dialog has been created
     * does not update the views.
     */
    String name;
    String url;


    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }


    /**
     * This constructor applies the CustomDialog style, while the second constructor accepts any
     * theme; both store the callback.
     */
    public DeleteSkuDialog(Context context, DialogTwoBtnInterface mInterface) {
        super(context, R.style.CustomDialog);
        this.mInterface = mInterface;
    }

    public DeleteSkuDialog(Context context, int theme, DialogTwoBtnInterface mInterface) {
        super(context, theme);
        this.mInterface = mInterface;
    }

    DialogTwoBtnInterface mInterface;
    TextView nameTv, leftBtn,rightBtn;
    ImageView icon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_delete_sku);
        // The views must be looked up before initData writes the name and image into them.
        assginViews();
        initData();
    }

    private void initData() {
        nameTv.setText(name);
        GlideImageLoader.getInstance().displayImage(url, R.mipmap.ic_default_goods_img, icon, 10);
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null callback is allowed, and in that case the button only closes the dialog.
                if (mInterface != null) {
                    mInterface.leftBtnInterface();
                }
                dismiss();
            }
        });
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismiss();
                if (mInterface != null) {
                    mInterface.rightBtnInterface();
                }
            }
        });
    }

    private void assginViews() {

        nameTv = findViewById(R.id.nameTv);
        icon = findViewById(R.id.img_icon);
        leftBtn = findViewById(R.id.leftBtn);
        rightBtn = findViewById(R.id.rightBtn);
    }


}
