/*
 * Shows a dialog that collects either a typed code or a goods quantity, chosen by isInputUpc, and
 * hands the accepted text to an InputUpcBagNoDialogInterface. onCreate inflates the shared
 * dialog_upc layout, binds the views and sets the allowed keyboard input in assginViews, then
 * fills the texts and wires both buttons in initData. show() then focuses the field and opens the
 * soft keyboard after a 500 ms delay on the UI thread. In quantity mode the entry is forwarded
 * only after it parses as a number strictly below skuCount and the user confirms in a second
 * dialog.
 */
package com.jd.sortationsystem.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.jd.appbase.thread.ThreadPool;
import com.jd.appbase.widget.MyToast;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.SSApplication;
import com.jd.sortationsystem.common.StringUtil;
import com.jd.sortationsystem.listener.DialogTwoBtnInterface;
import com.jd.sortationsystem.listener.InputUpcBagNoDialogInterface;

public class InputGoodsNumDialog extends Dialog {
    TextView titleTv;
    EditText editUpc;
    TextView leftBtn;
    TextView rightBtn;
    View vDivider;

    /**
     * Receives leftBtnInterface on cancel and rightBtnInterface with the entered text on
     * acceptance; every call is guarded by a null check, so the dialog also works without a
     * listener.
     */
    InputUpcBagNoDialogInterface mInterface;
    String leftBtnTxt;
    String rightBtnTxt;
    Context mContext;
    String titleTxt;
    InputMethodManager imm;
    private  CommonTitleDialog commonTitleDialog = null;
    private boolean isInputUpc = false;

    /**
     * Upper bound for the quantity check; an accepted quantity must be strictly less than this
     * value.
     */
    private int skuCount;

    public InputGoodsNumDialog(boolean isInputUpc ,int skuCount, Context context, String titleTxt, String leftBtnTxt, String rightBtnTxt, InputUpcBagNoDialogInterface mInterface) {
        super(context, R.style.CustomDialog);
        this.leftBtnTxt = leftBtnTxt;
        this.rightBtnTxt = rightBtnTxt;
        this.mInterface = mInterface;
        this.mContext = context;
        this.titleTxt = titleTxt;
        this.skuCount = skuCount;
        this.isInputUpc = isInputUpc;
    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show(), by which point onCreate has bound editUpc; the delay gives the
        // window time to attach before focus is requested and the keyboard is shown.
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
        // An empty left text hides both the left button and its divider, leaving only the right
        // button.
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
            // The keyboard is hidden through the focused view's window token before dismiss(),
            // while that window still exists.
            imm.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            dismiss();
        });

        rightBtn.setOnClickListener(view -> {
            // Code mode needs only a non-empty entry; quantity mode adds the numeric, range and
            // confirmation checks below.
            if(isInputUpc){
                if (TextUtils.isEmpty(editUpc.getText())) {
                    MyToast.getInstance().alertToast(SSApplication.getInstance().getString(R.string.capture_upc));
                } else {
                    if (mInterface != null) {
                        mInterface.rightBtnInterface(editUpc.getText().toString());
                    }
                    //隐藏键盘
                    InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    dismiss();
                }

            }else{
                if (TextUtils.isEmpty(editUpc.getText())) {
                    MyToast.getInstance().alertToast(SSApplication.getInstance().getString(R.string.goods_num));
                } else {
                    // A non-numeric entry falls through every branch, so nothing is shown and the
                    // dialog stays open.
                    if(StringUtil.isNumeric(editUpc.getText().toString())){
                        int num;
                        try {
                            // parseInt throws for values outside the int range, so an overlong
                            // digit string ends in the error toast instead of an exception.
                            num = Integer.parseInt(editUpc.getText().toString());
                        } catch (NumberFormatException e) {
                            MyToast.getInstance().alertToast(SSApplication.getInstance().getString(R.string.goods_num_error));
                            return;
                        }
                        // With skuCount 5: entering 7 shows goods_num_error, entering 5 reaches
                        // the equal-count toast, and entering 3 opens the confirmation.
                        if(skuCount < num){
                            MyToast.getInstance().alertToast(SSApplication.getInstance().getString(R.string.goods_num_error));
                        }else{

                            if(skuCount == num){
                                // An equal count is rejected: the toast says the quantity matches
                                // the order's item count, so it cannot be marked out of stock.
                                MyToast.getInstance().alertToast("输入数量与订单商品数量一致，无法标记缺货");

                            }else{
                                // Cancelling this confirmation does nothing, so this dialog stays
                                // open for the entry to be edited.
                                commonTitleDialog = new CommonTitleDialog(mContext, "提示",
                                        "输入数量与订单商品数量不一 致，是否继续？", "取消",
                                        "确定", new DialogTwoBtnInterface() {
                                    @Override
                                    public void leftBtnInterface() {

                                    }
                                    @Override
                                    public void rightBtnInterface() {
                                        if (mInterface != null) {
                                            // The text is read again at confirm time, so it is the
                                            // field's current contents that get forwarded.
                                            mInterface.rightBtnInterface(editUpc.getText().toString());
                                        }
                                        //隐藏键盘
                                        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                                        imm.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                                        dismiss();
                                    }
                                });
                                commonTitleDialog.show();
                            }
                        }
                    }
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
        // Quantity mode uses the numeric keyboard. Code mode uses a DigitsKeyListener that accepts
        // only ASCII letters and digits. Overriding getInputType keeps the text keyboard, because
        // the listener would otherwise report a number input type.
        if(!isInputUpc){
            editUpc.setInputType(InputType.TYPE_CLASS_NUMBER);
        }else{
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
