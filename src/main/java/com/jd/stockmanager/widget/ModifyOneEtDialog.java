/*
 * Settings are stored by the constructor and applied in onCreate, so setMaxValue only has to be
 * called before the confirm tap. The right button takes the input only if it parses as an int.
 * When the maximum check is on and the value is over the limit, the first tap shows a warning and
 * relabels the button. Only a tap on the relabelled button passes the text to the listener.
 * dismiss also hides the soft keyboard.
 */
package com.jd.stockmanager.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.jd.appbase.widget.MyToast;
import com.jd.sortationsystem.R;
import com.jd.stockmanager.listener.HandleStringListener;

/**
 * 有titleTv + 一个文本输入框modifyEt + leftBtn和rightBtn的简单Dialog
 * 执行sku修改操作时的提示框
 */

public class ModifyOneEtDialog extends Dialog{


    TextView titleTv;
    EditText modifyEt;
    TextView leftBtn;
    TextView rightBtn;
    TextView errorTv;

    boolean flagMax = false;
    /**
     * The value -1 means no limit, and the check is skipped even when flagMax is true.
     */
    int maxValue = -1;


    String titleMsg;
    String leftBtnTxt;
    String rightBtnTxt;
    String hint;
    HandleStringListener mInterface;

    public ModifyOneEtDialog(Context context, String title, String hint, String leftTxt,String rightTxt, HandleStringListener mInterface) {
        super(context, R.style.CustomDialog);
        this.titleMsg = title;
        this.leftBtnTxt = leftTxt;
        this.rightBtnTxt = rightTxt;
        this.mInterface = mInterface;
        this.hint = hint;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views exist only from here on, so initData cannot run in the constructor.
        setContentView(R.layout.dialog_modify_one_edit);
        assginViews();

        initData();
    }

    /**
     *
     * @param flag 是否开启判断
     * @param maxVlaue 修改值只能小于等于maxVlaue
     */
    public void setMaxValue(boolean flag, int maxVlaue) {
        this.flagMax = flag;
        maxValue = maxVlaue;
    }

    private void initData() {

        if(TextUtils.isEmpty(titleMsg)){
            titleTv.setVisibility(View.GONE);
        }else{
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText(titleMsg);
        }

        // An empty left label hides the left button, leaving the right button as the only action.
        if(TextUtils.isEmpty(leftBtnTxt)){
            leftBtn.setVisibility(View.GONE);
        }else{
            leftBtn.setVisibility(View.VISIBLE);
        }

        if(!TextUtils.isEmpty(hint)){
            modifyEt.setHint(hint);
        }

        leftBtn.setText(leftBtnTxt);
        rightBtn.setText(rightBtnTxt);

        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String input = modifyEt.getText().toString().trim();

                if(TextUtils.isEmpty(input)){
                    MyToast.getInstance().alertToast("请输入修改值");
                    return;
                }


                int inputV;
                try {
                    // Rejects text that is not an integer or is outside the int range, and keeps
                    // the dialog open.
                    inputV = Integer.parseInt(input);
                } catch (NumberFormatException e) {
                    MyToast.getInstance().alertToast("请输入正确的修改值");
                    return;
                }
                // The label check makes the warning a one-time step. With max 50 and input 80, the
                // first tap still shows rightBtnTxt, so it warns and relabels. The second tap sees
                // the new label and goes through. The label is never restored, so later values
                // over the limit pass without a warning.
                if(flagMax && rightBtn.getText().toString().equals(rightBtnTxt) &&
                        maxValue != -1 && inputV > maxValue ){


                    errorTv.setVisibility(View.VISIBLE);
                    errorTv.setText("仓内库存大于门店总库存\n确认后将同步修改门店总库存");
                    rightBtn.setText("确定修改");
                    return;
                }

                if(mInterface != null){
                    // Passes the trimmed text, not the parsed int; for example " 12 " arrives as
                    // "12".
                    mInterface.handleString(input);
                }

                dismiss();
            }
        });
    }

    @Override
    public void dismiss() {

        View view = getCurrentFocus();
        // EditText is a TextView, so focus on the input field triggers hiding of the keyboard.
        if (view instanceof TextView) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        super.dismiss();
    }

    private void assginViews(){
        titleTv = findViewById(R.id.titleTv);
        modifyEt = findViewById(R.id.modifyEt);
        leftBtn = findViewById(R.id.leftBtn);
        rightBtn = findViewById(R.id.rightBtn);
        errorTv = findViewById(R.id.errorTv);
    }

}
