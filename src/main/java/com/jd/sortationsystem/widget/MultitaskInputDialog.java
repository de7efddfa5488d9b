/*
 * Shows a dialog that lets the user enter how many items were actually picked for each bag. Each
 * row is labelled with the order numbers of its pick task. The right button runs finishInput,
 * which checks every row, writes each accepted count into that bag's realCount and sums the counts
 * into pickedNum before passing the total to the listener and dismissing. The left button notifies
 * the listener and dismisses without any checks. The views are built in onCreate, and the bag
 * objects passed in are the caller's own, so their realCount fields change in place.
 */
package com.jd.sortationsystem.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.appbase.widget.MyToast;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.SSApplication;
import com.jd.sortationsystem.common.CommonUtils;
import com.jd.sortationsystem.common.StringUtil;
import com.jd.sortationsystem.entity.BagInfo;
import com.jd.sortationsystem.listener.MultitaskQueDialogInterface;
import com.jd.sortationsystem.pickorderstore.entity.PickOrder;

import java.util.ArrayList;

/**
 * One input row per bag in bagInfoList. The right button checks the counts entered and reports
 * their total. Row i always belongs to bagInfoList.get(i).
 */
public class MultitaskInputDialog extends Dialog {

    TextView leftBtn, rightBtn;
    View vDivider;
    TextView titleTv;
    private LinearLayout content;
    /**
     * Reset at the start of every finishInput call, so its value is only meaningful after that
     * call returns true.
     */
    private int pickedNum = 0;//输入数量合计
    private Context mContext;
    private CommonTitleDialog commonTitleDialog = null;
    String titleTxt;
    String leftBtnTxt;
    String rightBtnTxt;
    private ArrayList<BagInfo> bagInfoList = new ArrayList<>();// 采集的箱子列表
    ArrayList<PickOrder.orderNosInfo> orderNosInfoList;

    InputMethodManager imm;

    public MultitaskInputDialog(ArrayList<PickOrder.orderNosInfo> orderNosInfoList, ArrayList<BagInfo> bagInfoList, Context context, String titleTxt,
                                String leftBtnTxt, String rightBtnTxt, MultitaskQueDialogInterface listener) {
        super(context, R.style.CustomDialog);
        this.leftBtnTxt = leftBtnTxt;
        this.rightBtnTxt = rightBtnTxt;
        this.mInterface = listener;
        mContext = context;
        this.titleTxt = titleTxt;
        // This replaces the field's initial empty list, so the argument must not be null:
        // drawContent and finishInput read it directly.
        this.bagInfoList = bagInfoList;
        this.orderNosInfoList = orderNosInfoList;
    }

    @Override
    public void show() {
        super.show();
    }

    MultitaskQueDialogInterface mInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.multitask_input);
        // The views must be looked up before initData, because initData dereferences every one of
        // them.
        assginViews();
        initData();
    }

    private void initData() {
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

        leftBtn.setOnClickListener(v -> {
            if (mInterface != null)
                mInterface.leftBtnInterface();
            // The keyboard is hidden only when some view holds focus, since the window token is
            // taken from the focused view.
            imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);

            if (getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
            dismiss();
        });

        drawContent(content);

        rightBtn.setOnClickListener(v -> {
            if (finishInput()) {
                if (mInterface != null)
                    mInterface.rightBtnInterface(pickedNum);
                imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);

                if (getCurrentFocus() != null) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
                dismiss();
            }
        });

    }


    private void assginViews() {
        titleTv = findViewById(R.id.titleTv);
        leftBtn = findViewById(R.id.leftBtn);
        rightBtn = findViewById(R.id.rightBtn);
        content = findViewById(R.id.content);
        vDivider = findViewById(R.id.vDivider);
    }

    /**
     * Runs two passes over the rows. The first pass rejects any empty row, and any numeric row
     * that does not fit in an int. It also counts rows whose value equals the bag's skuCount. The
     * second pass rejects any value above skuCount; otherwise it stores the value and adds it to
     * pickedNum. Example with skuCounts 3 and 2: inputs 3 and 1 give failNum 1 of 2 rows, so the
     * call returns true with pickedNum 4. Inputs 3 and 2 give failNum 2 and are rejected. Rows
     * that are not numeric are skipped by both passes.
     */
    private boolean finishInput() {
        pickedNum = 0;
        int failNum = 0;
        for (int i = 0; i < content.getChildCount(); i++) {
            EditText editText = content.getChildAt(i).findViewById(R.id.edit_upc);
            if (TextUtils.isEmpty(editText.getText().toString())) {
                MyToast.getInstance().alertToast(SSApplication.getInstance().getString(R.string.goods_num_quehuo));
                return false;
            }
            if (StringUtil.isNumeric(editText.getText().toString())) {
                int inputNum;
                try {
                    inputNum = Integer.parseInt(editText.getText().toString());
                } catch (NumberFormatException e) {
                    MyToast.getInstance().alertToast(SSApplication.getInstance().getString(R.string.goods_num_error));
                    return false;
                }
                if (bagInfoList.get(i).skuCount != inputNum) {
                } else {
                    failNum++;
                }
            }
        }

        // This also holds when there are no rows (0 == 0), so an empty bag list can never be
        // confirmed.
        if (content.getChildCount() == failNum) {
            MyToast.getInstance().alertToast("输入数量与订单商品数量一致，无法标记缺货");
            return false;
        }
        for (int i = 0; i < content.getChildCount(); i++) {
            EditText editText = content.getChildAt(i).findViewById(R.id.edit_upc);
            if (StringUtil.isNumeric(editText.getText().toString())) {
                // This parse cannot throw, because the first pass already returned false for any
                // numeric text that fails Integer.parseInt.
                if (bagInfoList.get(i).skuCount < Integer.parseInt(editText.getText().toString())) {
                    MyToast.getInstance().alertToast(SSApplication.getInstance().getString(R.string.goods_num_error));
                    return false;
                } else {
                    bagInfoList.get(i).realCount = Integer.parseInt(editText.getText().toString());
                    pickedNum += Integer.parseInt(editText.getText().toString());
                }
            }
        }
        return true;
    }

    private void drawContent(LinearLayout l) {
        for (int j = 0; j < bagInfoList.size(); j++) {
            View labelView = LayoutInflater.from(mContext).inflate(R.layout.item_multitask_input, null);
            TextView orderNumTv = labelView.findViewById(R.id.orderNumTv);
            EditText et_upc = labelView.findViewById(R.id.edit_upc);
            // Every row starts at "0", so a row is empty only if the user clears it.
            et_upc.setText("0");
            et_upc.setInputType(InputType.TYPE_CLASS_NUMBER);

            orderNumTv.setText(getOrderNos(bagInfoList.get(j).taskId));

            l.addView(labelView);
        }
    }

    /**
     * The first order entry whose pickTaskId matches wins. In type mode 5 the numbers are shown as
     * stored, otherwise with a leading "#". No match gives an empty label.
     */
    private String getOrderNos(String taskId) {
        for (int i = 0; i < orderNosInfoList.size(); i++) {
            if (TextUtils.equals(orderNosInfoList.get(i).pickTaskId, taskId)) {
                if (CommonUtils.getTypeMode() == 5) {
                    return orderNosInfoList.get(i).orderNos;
                } else {
                    return "#" + orderNosInfoList.get(i).orderNos;
                }
            }
        }
        return "";
    }
}
