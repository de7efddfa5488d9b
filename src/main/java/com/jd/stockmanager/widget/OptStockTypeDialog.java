/*
 * A blocking dialog that asks the user to pick one of two stock types with a pair of radio buttons
 * and reports the choice to a listener. The views are bound in onCreate, which runs when the
 * dialog is first shown. Checking a radio button records it in stockType, and OK passes that value
 * to the listener only once one of the buttons is checked.
 */
package com.jd.stockmanager.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jd.appbase.widget.MyToast;
import com.jd.sortationsystem.R;
import com.jd.stockmanager.listener.MyListener;

public class OptStockTypeDialog extends Dialog {

    Context context = null;
    RadioButton radioOnline = null;
    RadioButton radioLock = null;
    Button okBtn = null;
    MyListener mListener = null;
    TextView titleTv;

    private int stockType = -1; // -1:不选;0:普通库存；1：报损库存；默认不选

    public OptStockTypeDialog(Context ctx, MyListener listener) {
        super(ctx, R.style.CustomDialog);
        this.context = ctx;
        this.mListener = listener;

    }

    /**
     * Views exist only after this runs, so any call that touches them must come after show().
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stock_dialog_opt_stocktype);
        // 点击后退键和点击屏幕区域，对话框内容不会消失、不能取消
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        titleTv = findViewById(R.id.titleTv);
        okBtn = findViewById(R.id.okBtn);
        assginListenerToViews();

    }

    /**
     * Needs onCreate to have run first, because titleTv and the radio buttons are null until then.
     */
    public void setOptionsText(String title,String first,String second){
        titleTv.setText(title);
        radioOnline.setText(first);
        radioLock.setText(second);
    }

    private void assginListenerToViews() {

        RadioGroup radioGroup = findViewById(R.id.radioGroup);
        radioOnline = findViewById(R.id.radioOnline);
        radioLock = findViewById(R.id.radioLock);
        // Both buttons start unchecked, so stockType stays -1 until the user picks one.
        radioLock.setChecked(false);
        radioOnline.setChecked(false);
        radioOnline.setFocusable(false);
        radioLock.setFocusable(false);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Reads the group's current selection instead of the checkedId argument. An id
                // that matches neither button leaves stockType unchanged. Setting the checked
                // state explicitly keeps the two buttons mutually exclusive.
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.radioOnline:
                        stockType = 0;
                        radioOnline.setChecked(true);
                        radioLock.setChecked(false);
                        break;
                    case R.id.radioLock:
                        stockType = 1;
                        radioOnline.setChecked(false);
                        radioLock.setChecked(true);
                        break;
                }
            }
        });

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With nothing chosen, the title text is reused as the toast prompt and the dialog
                // stays open.
                if (!radioOnline.isChecked()&&!radioLock.isChecked()) {
                    MyToast.getInstance().alertToast(titleTv.getText().toString());
                } else {
                    if (mListener != null) {
                        mListener.onHandle(stockType);
                    }
                    dismiss();
                }

            }
        });

    }

}
