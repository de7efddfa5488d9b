/*
 * Drives a check overlay that is part of the host activity's layout. The constructor finds the
 * overlay's views by id and makes backdrop, cancel and ok taps hide the keyboard and the overlay.
 * showData fills the labels from an InventoryBillDetailVO and builds one row, each with an
 * EditText, per batch entry. isAll then tells whether every row is filled, and getVO writes the
 * typed counts back into the batch objects. For skuType 1, values go through Arith.div1000 when
 * shown and Arith.mul1000 when read back.
 */
package com.jd.stockmanager.inventory;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jd.appbase.utils.LogUtils;
import com.jd.sortationsystem.R;
import com.jd.stockmanager.util.Arith;
import com.jd.stockmanager.util.TextStyleUtils;
import com.jd.stockmanager.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 盘点复核弹出框
 */
public class InventoryCheckDialog {
    private Activity activity;
    private View ll_content;
    private TextView goods_name;
    private TextView location_name;
    private TextView UPC;
    private TextView num;//盘点的商品数量
    /**
     * One input per batch row, index-aligned with datas. The array is null until showData builds
     * rows and is set back to null when the vo has no batch map.
     */
    public EditText[] editTexts;
    private Button cancelBtn;
    public Button okBtn;
    public View rl_check_dialog;
    private LinearLayout container;
    private ScrollView scrollView;

    /**
     * Holds the same batch objects as the vo's map, so getVO's writes land in that vo's entries.
     */
    private List<InventoryBillDetailVO.InventorySkuBatchVO> datas = new ArrayList<>();

    /**
     * Kept from the last showData call; getVO reads its skuType.
     */
    InventoryBillDetailVO vo;

    public InventoryCheckDialog(Activity activity) {
        this.activity = activity;
        initWidget();
    }

    private void initWidget() {
        rl_check_dialog = activity.findViewById(R.id.rl_check_dialog);
        ll_content = activity.findViewById(R.id.ll_content);
        goods_name = activity.findViewById(R.id.goods_name);
        location_name = activity.findViewById(R.id.location_name);
        UPC = activity.findViewById(R.id.UPC);
        num = activity.findViewById(R.id.check_num);
        cancelBtn = activity.findViewById(R.id.cancelBtn);
        okBtn = activity.findViewById(R.id.okBtn);
        container = activity.findViewById(com.jd.appbase.R.id.container);
        scrollView = activity.findViewById(com.jd.appbase.R.id.scrollView);

        // With its own click listener, the content panel consumes taps inside it, so they only
        // hide the keyboard and never reach rl_check_dialog's close handler.
        ll_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //隐藏键盘
                hideKeyboard();
            }
        });
        rl_check_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //隐藏键盘
                hideKeyboard();
                rl_check_dialog.setVisibility(View.GONE);
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //隐藏键盘
                hideKeyboard();
                rl_check_dialog.setVisibility(View.GONE);
            }
        });
        // This handler only closes the overlay; it stores nothing itself.
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //隐藏键盘
                hideKeyboard();
                rl_check_dialog.setVisibility(View.GONE);
            }
        });
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                Activity.INPUT_METHOD_SERVICE);
        View v = activity.getWindow().getDecorView();
        // Uses the decor view's window token, so the keyboard hides whichever field holds focus.
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    //判断是否每个输入框都已填写
    public boolean isAll() {
        // With no rows, as when the vo has no batch map or an empty one, the check fails.
        if (editTexts == null || editTexts.length == 0)
            return false;
        for (int i = 0; i < editTexts.length; i++) {
            // Input is trimmed, so a field holding only spaces counts as empty.
            if (TextUtils.isEmpty(editTexts[i].getText().toString().trim()))
                return false;
        }
        return true;
    }

    public List<InventoryBillDetailVO.InventorySkuBatchVO> getVO() {
        if (editTexts == null || editTexts.length == 0)
            return null;
        try {
            // For skuType 1, the typed text goes through Arith.mul1000 before it is stored as a
            // string, pairing with the Arith.div1000 used when showData filled the field.
            if (vo.skuType == 1) {
                for (int i = 0; i < editTexts.length; i++) {
                    // datas.get(i) matches editTexts[i] because showData fills both from the same
                    // index in one loop.
                    datas.get(i).goodCheckQty = String.valueOf(
                            Arith.mul1000(editTexts[i].getText().toString().trim()));
                }
            } else {
                for (int i = 0; i < editTexts.length; i++) {
                    datas.get(i).goodCheckQty = editTexts[i].getText().toString().trim();
                }
            }
        } catch (Exception e) {
            // Any exception during conversion returns null for the whole list, but rows converted
            // before the failure are already written into datas.
            e.printStackTrace();
            return null;
        }
        return datas;
    }

    public void showData(InventoryBillDetailVO vo) {
        if (vo == null)
            return;

        this.vo = vo;
        rl_check_dialog.setVisibility(View.VISIBLE);
        goods_name.setText(TextUtils.isEmpty(vo.skuName) ? "" : vo.skuName);
        location_name.setText(TextUtils.isEmpty(vo.storeCode) ? "" : vo.storeCode);
        // Colours the last four characters of "UPC:" plus the code red; for example, upc
        // 6901234567890 shows "7890" in red.
        UPC.setText(TextUtils.isEmpty(vo.upc) ? "" : TextStyleUtils.setLastTextColor("UPC:" + vo.upc, Color.parseColor("#ff5757"), ("UPC:" + vo.upc).length() - 4, ("UPC:" + vo.upc).length()));
        if (vo.skuType == 1) {
            // Shows stock over counted quantity; for skuType 1 both are passed through div1000 and
            // split across two lines.
            num.setText(Arith.div1000(vo.goodStockQty) + "/" + "\n" + Arith.div1000(vo.goodCheckQty));
        } else {
            num.setText(vo.goodStockQty + "/" + vo.goodCheckQty);
        }

        //按批次显示生产日期和数量
        datas.clear();
        // The old rows, datas and editTexts are cleared first, so batches from a previously shown
        // SKU never mix with this one.
        container.removeAllViews();
        editTexts = null;
        if (vo.inventorySkuBatchVOMap != null) {
            // Rows follow the map's key iteration order.
            for (String key : vo.inventorySkuBatchVOMap.keySet()) {
                datas.add(vo.inventorySkuBatchVOMap.get(key));
            }
            int size = datas.size();
            // The scroll area is sized for at most five rows. With 8 batches it is 5 ×
            // check_height tall and the rest scroll; with 3 it is 3 × check_height.
            int need_size = size > 5 ? 5 : size;
            int height = activity.getResources().getDimensionPixelSize(R.dimen.check_height) * need_size;//需要多少的高度
            LogUtils.w("info", "size: " + size + ",need_size：" + need_size + ", height:" + height);
            // The cast requires scrollView's parent to be a LinearLayout.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
            params.height = height;
            scrollView.setLayoutParams(params);
            editTexts = new EditText[size];
            for (int i = 0; i < size; i++) {
                // Inflating with a null parent drops the item root's own layout params, so addView
                // gives it the container's defaults.
                View view = LayoutInflater.from(activity).inflate(R.layout.stock_item_check_dialog, null);
                TextView date = view.findViewById(R.id.date);
                date.setText(TextUtils.isEmpty(datas.get(i).produceDateStr) ? "" : datas.get(i).produceDateStr);

                if (vo.skuType == 1) {
                    ((TextView) view.findViewById(R.id.num)).setText("" + Arith.div1000(datas.get(i).goodStockQty));
                } else {
                    ((TextView) view.findViewById(R.id.num)).setText("" + datas.get(i).goodStockQty);
                }
                editTexts[i] = view.findViewById(R.id.input);
                if (vo.skuType == 1) {
                    // skuType 1 prefills the stored count through div1000. Other types prefill the
                    // stored count, or "0" when it is empty.
                    editTexts[i].setText(Arith.div1000(datas.get(i).goodCheckQty));
                } else {
                    ViewUtil.hideSoftInput(activity, editTexts[i]);
                    if (!TextUtils.isEmpty(datas.get(i).goodCheckQty)) {
                        editTexts[i].setText(datas.get(i).goodCheckQty);
                    } else {
                        editTexts[i].setText("0");
                    }
                }
                if (i == 0) {
                    // Focus goes to the first batch input.
                    editTexts[0].requestFocus();
                }
                container.addView(view);
            }
        }
    }
}
