/*
 * Shows a dialog that asks for a goods entry and passes it to an InputUpcBagNoDialogInterface when
 * the right button is pressed. It uses the same dialog_upc layout and the same order of calls as
 * the other input dialogs: onCreate binds views and wires buttons, and show() raises the keyboard
 * after 200 ms. The only check on the entry is that it is not empty, and no input restriction is
 * set here, so the layout's own settings apply.
 */
package com.jd.sortationsystem.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.jd.appbase.thread.ThreadPool;
import com.jd.appbase.widget.MyToast;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.SSApplication;
import com.jd.sortationsystem.listener.InputUpcBagNoDialogInterface;

public class InputGoodsQuehuoDialog extends Dialog {
    TextView titleTv;
    private EditText editUpc;
    TextView leftBtn;
    TextView rightBtn;
    View vDivider;

    InputUpcBagNoDialogInterface mInterface;
    String leftBtnTxt;
    String rightBtnTxt;
    private Context mContext;
    String titleTxt;
    InputMethodManager imm;
    private int skuCount;

    private  CommonTitleDialog commonTitleDialog = null;

    public InputGoodsQuehuoDialog(int skuCount, Context context, String titleTxt, String leftBtnTxt, String rightBtnTxt, InputUpcBagNoDialogInterface mInterface) {
        super(context, R.style.CustomDialog);
        this.leftBtnTxt = leftBtnTxt;
        this.rightBtnTxt = rightBtnTxt;
        this.mInterface = mInterface;
        this.mContext = context;
        this.titleTxt = titleTxt;
        this.skuCount = skuCount;
    }


    @Override
    public void show() {
        super.show();
        // The delay runs after onCreate has bound editUpc and lets the window attach before the
        // field takes focus and the keyboard is toggled.
        ThreadPool.postOnUiDelayed(new Runnable() {
            @Override
            public void run() {
                editUpc.requestFocus();
                imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 200);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_upc);
        assginViews();
        initData();
    }

    private void initData() {
        // An empty left text hides the left button and the divider, so only the right button
        // remains.
        if (TextUtils.isEmpty(leftBtnTxt)) {
            leftBtn.setVisibility(View.GONE);
            vDivider.setVisibility(View.GONE);
        } else {
            leftBtn.setVisibility(View.VISIBLE);
            vDivider.setVisibility(View.VISIBLE);
        }
        titleTv.setText(titleTxt);
        leftBtn.setText(leftBtnTxt);
        rightBtn.setText(rightBtnTxt);
        leftBtn.setOnClickListener(view -> {
            if (mInterface != null) {
                mInterface.leftBtnInterface();
            }
            //隐藏键盘
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is closed using the focused view's window token before dismiss()
            // removes the window.
            imm.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            dismiss();
        });

        rightBtn.setOnClickListener(view -> {

                    // An empty field shows the goods_num prompt and keeps the dialog open. Any
                    // other text, numeric or not, is forwarded as typed.
                    if (TextUtils.isEmpty(editUpc.getText())) {
                        MyToast.getInstance().alertToast(SSApplication.getInstance().getString(R.string.goods_num));
                    } else {

                        if (mInterface != null) {
                            mInterface.rightBtnInterface(editUpc.getText().toString());
                        }
                        //隐藏键盘
                        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        dismiss();
                    }

        });

    }

    private void assginViews() {

        titleTv = findViewById(R.id.titleTv);
        editUpc = findViewById(R.id.edit_upc);
        leftBtn = findViewById(R.id.leftBtn);
        rightBtn = findViewById(R.id.rightBtn);
        vDivider = findViewById(R.id.vDivider);
    }
}
