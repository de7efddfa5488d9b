/*
 * Shows a dialog for entering a code that starts prefilled with "JD" and hands the accepted text
 * to an InputUpcBagNoDialogInterface. The five-argument constructor accepts any non-empty entry.
 * The six-argument one can set isNeedInputEn, which restricts typing to letters and digits and
 * requires an eight-character bag code before the right button forwards it. onCreate binds views
 * and applies that restriction, initData sets texts, the prefix and button handlers, and show()
 * focuses the field and opens the keyboard after 500 ms.
 */
package com.jd.sortationsystem.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jd.appbase.thread.ThreadPool;
import com.jd.appbase.utils.ToastUtil;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.common.StringUtil;
import com.jd.sortationsystem.listener.InputUpcBagNoDialogInterface;

public class InputUpcBagNoDialog extends Dialog {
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

    /**
     * Stays false unless the six-argument constructor sets it; it is read in assginViews and in
     * the right button's handler.
     */
    private boolean isNeedInputEn =false;

    public InputUpcBagNoDialog(Context context,String titleTxt, String leftBtnTxt, String rightBtnTxt, InputUpcBagNoDialogInterface mInterface) {
        super(context, R.style.CustomDialog);
        this.leftBtnTxt = leftBtnTxt;
        this.rightBtnTxt = rightBtnTxt;
        this.mInterface = mInterface;
        this.mContext = context;
        this.titleTxt = titleTxt;
    }

    public InputUpcBagNoDialog(Context context,String titleTxt, String leftBtnTxt, String rightBtnTxt, InputUpcBagNoDialogInterface mInterface,boolean isNeedInputEn) {
        super(context, R.style.CustomDialog);
        this.leftBtnTxt = leftBtnTxt;
        this.rightBtnTxt = rightBtnTxt;
        this.mInterface = mInterface;
        this.mContext = context;
        this.titleTxt = titleTxt;
        this.isNeedInputEn = isNeedInputEn;
    }


    @Override
    public void show() {
        super.show();
        // By the time this runs, onCreate has bound editUpc, and the delay lets the window attach
        // before focus and the keyboard toggle.
        ThreadPool.postOnUiDelayed(new Runnable() {
            @Override
            public void run() {
                editUpc.requestFocus();
                imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 500);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_upc);
        assginViews();
        initData();
    }

    private void initData() {
        // An empty left text hides the left button and the divider, leaving only the right button.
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
        // Prefilling "JD" and moving the cursor to its end lets the user type straight after the
        // prefix. It also means the empty-input toast appears only if the prefix is deleted.
        editUpc.setText("JD");
        Selection.setSelection(editUpc.getText(), editUpc.getText().length());
        leftBtn.setOnClickListener(view -> {
            if (mInterface != null) {
                mInterface.leftBtnInterface();
            }
            //隐藏键盘
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is hidden through the focused view's window token before dismiss()
            // removes the window.
            imm.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            dismiss();
        });

        rightBtn.setOnClickListener(view -> {
            if (TextUtils.isEmpty(editUpc.getText())) {
                ToastUtil.show("输入内容为空", Toast.LENGTH_SHORT);
            } else {
                // In bag-code mode every failed check shows the same bag_error toast and keeps the
                // dialog open, while plain mode forwards any non-empty text.
                if(isNeedInputEn){
                    if(!TextUtils.isEmpty(editUpc.getText().toString())){
                        // 包裹号：8 位，前两位为包裹前缀，后六位为数字
                          if(editUpc.getText().toString().length()==8){
                            // For "JD123456", the length is 8, substring(0,2) gives "JD" for
                            // checkBagCode and substring(2,8) gives "123456" for isNumeric. The
                            // entry is forwarded only if both checks accept these parts.
                            if(StringUtil.checkBagCode(editUpc.getText().toString().substring(0,2))){
                                if(StringUtil.isNumeric(editUpc.getText().toString().substring(2,8))){

                                        if (mInterface != null) {
                                            mInterface.rightBtnInterface(editUpc.getText().toString());
                                        }
                                        //隐藏键盘
                                        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                                        imm.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                                        dismiss();

                                }else{
                                    ToastUtil.show(mContext.getString(R.string.bag_error), Toast.LENGTH_SHORT);
                                }
                            }else{
                                ToastUtil.show(mContext.getString(R.string.bag_error), Toast.LENGTH_SHORT);
                            }
                        }else{
                            ToastUtil.show(mContext.getString(R.string.bag_error), Toast.LENGTH_SHORT);
                        }
                    }
                }else{
                    if (mInterface != null) {
                        mInterface.rightBtnInterface(editUpc.getText().toString());
                    }
                    //隐藏键盘
                    InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    dismiss();
                }



            }


        });

    }

    private void assginViews() {

        titleTv = findViewById(R.id.titleTv);
        editUpc = findViewById(R.id.edit_upc);
        leftBtn = findViewById(R.id.leftBtn);
        rightBtn = findViewById(R.id.rightBtn);
        vDivider = findViewById(R.id.vDivider);

        // Only bag-code mode limits typing to ASCII letters and digits. The getInputType override
        // keeps the text keyboard, which DigitsKeyListener would otherwise replace with a numeric
        // one. In plain mode the layout's input settings apply.
        if(isNeedInputEn){
            editUpc.setInputType(InputType.TYPE_CLASS_TEXT);
            editUpc.setKeyListener(new DigitsKeyListener() {
                @Override
                protected char[] getAcceptedChars() {

                    return "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890".toCharArray();
                }

                @Override
                public int getInputType() {
                    return InputType.TYPE_CLASS_TEXT;
                }
            });

        }
    }
}
