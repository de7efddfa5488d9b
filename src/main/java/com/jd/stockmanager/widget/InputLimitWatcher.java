/*
 * Keeps the number in one EditText at or below a maximum, with a toast when the input goes over.
 * beforeTextChanged stores the text. afterTextChanged parses it, and when it exceeds the cap it
 * deletes the characters just typed and writes the shortened text back. A maximum of zero or less
 * becomes Integer.MAX_VALUE in both constructors and in setMaxValue, so the cap is always at least
 * 1.
 */
package com.jd.stockmanager.widget;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.jd.appbase.widget.MyToast;

/**
 * 监测EditText中输入内容不能超过规定数值的TextWatcher
 */

public class InputLimitWatcher implements TextWatcher{

    private CharSequence tempStr;
    private int editStart;
    private int editEnd;
    private String alertMsg = "实收数不能大于应收数";
    private EditText editText;

    private long maxValue;

    public InputLimitWatcher(EditText editText, long maxV) {
        this.editText = editText;
        this.maxValue = maxV;
        if(maxValue <= 0){
            maxValue = Integer.MAX_VALUE;
        }
    }

    public InputLimitWatcher(EditText editText, long maxV, String msg) {
        this.editText = editText;
        this.maxValue = maxV;
        this.alertMsg = msg;
        if(maxValue <= 0){
            maxValue = Integer.MAX_VALUE;
        }
    }

    /**
     * 调用者自定义提示信息，不调用会有默认提示信息
     */
    public void setAlertMsg(String msg){
        // An empty or null message keeps the current one.
        if(!TextUtils.isEmpty(msg)){
            this.alertMsg = msg;
        }
    }

    /**
     * 设置最大值
     *
     */
    public void setMaxValue(long maxV){
        this.maxValue = maxV;

        if(maxValue <= 0){
            maxValue = Integer.MAX_VALUE;
        }
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        tempStr = s;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        editStart = editText.getSelectionStart();
        editEnd = editText.getSelectionEnd();

        int editValue = 0;

        try{
            // Empty or non-numeric text leaves 0, which never exceeds the cap of at least 1.
            editValue = Integer.parseInt(tempStr.toString().trim());
        }catch (Exception e){

        }

        if( editValue > maxValue) {
            showMessage(alertMsg);
            try{
                // Deletes from one character before the selection start through its end. With a
                // cap of 100, typing 5 after "12" gives "125" with the cursor at 3, so the range 2
                // to 3 goes and "12" remains. Errors from an out-of-range index are ignored.
                s.delete(editStart - 1, editEnd);
            }catch (Exception e){

            }
            // setText fires this watcher again with the shortened text, and the cursor is then
            // moved to the end.
            editText.setText(s);
            editText.setSelection(editText.getEditableText().length());
        }

    }

    private void showMessage(String msg){
        MyToast.getInstance().alertToast(msg);
    }

}
