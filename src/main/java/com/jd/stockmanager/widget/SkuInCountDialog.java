/*
 * Builds a quantity-entry dialog for one RkOrderInSku. The constructor stores the activity, sku,
 * direction and listener before assginViews and initData, because initData reads those fields and
 * writes into the views that assginViews looks up. setSkuInfo reuses the same dialog for another
 * sku by clearing the entry and rerunning initData. Confirming passes the trimmed text, unparsed,
 * to inCountListener, then hides the keyboard and closes. An empty entry shows a toast instead and
 * keeps the dialog open.
 */
package com.jd.stockmanager.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.appbase.imageloader.GlideImageLoader;
import com.jd.appbase.widget.MyToast;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.common.CommonUtils;
import com.jd.stockmanager.listener.HandleStringListener;
import com.jd.stockmanager.rk_instorage.entity.RkOrderInSku;
import com.jd.stockmanager.util.Arith;

/**
 * 入库/出库验收时输入商品数量的弹框。isOut 为 true 显示应出数量，否则显示应入数量；
 * 称重商品（skuType 1）按千克显示。输入不为空时交给 inCountListener 并关闭。
 */
public class SkuInCountDialog extends Dialog {

    TextView skuName, upcCode, warehouseCode, oughtQtyTv;
    EditText realInCountEt;
    Button cancelBtn, okBtn;
    ImageView skuImgIv;
    HandleStringListener inCountListener;
    RkOrderInSku orderInSku;
    boolean isOut;
    Activity context;

    public SkuInCountDialog(Activity context, RkOrderInSku orderInSku, boolean isOut,
                            HandleStringListener inCountListener) {
        super(context, R.style.CustomDialog);
        setContentView(R.layout.dialog_allocation_input_sku_count);
        this.context = context;
        this.orderInSku = orderInSku;
        this.isOut = isOut;
        this.inCountListener = inCountListener;
        assginViews();
        initData();
        assginListenerToViews();
    }

    /**
     * 换成另一个商品，清空已输入的数量
     */
    public void setSkuInfo(RkOrderInSku orderInSku) {
        this.orderInSku = orderInSku;
        realInCountEt.setText("");
        initData();
    }

    private void initData() {
        // A null sku leaves the views as they were, so after setSkuInfo(null) the previous sku's
        // details stay on screen with an empty entry.
        if (orderInSku == null) {
            return;
        }
        skuName.setText(orderInSku.skuName);
        warehouseCode.setText(orderInSku.storeAreaName);
        if (!TextUtils.isEmpty(orderInSku.upc)) {
            // Start index for CommonUtils.getTextColorSize, which receives the range, the red
            // color and 1.1. A 13-character code gives 9, so the range is 9 to 13, the last four
            // characters. Codes of four characters or fewer give 0, the whole code.
            int size = orderInSku.upc.length() <= 4 ? 0 : orderInSku.upc.length() - 4;
            upcCode.setText(CommonUtils.getTextColorSize(orderInSku.upc, size, orderInSku.upc.length(),
                    context.getResources().getColor(R.color.txt_color_red), 1.1f));
            upcCode.setVisibility(View.VISIBLE);
        } else {
            upcCode.setText("");
            upcCode.setVisibility(View.GONE);
        }
        GlideImageLoader.getInstance().displayImage(orderInSku.skuImgUrl, R.mipmap.ic_default_goods_img, skuImgIv, 10);
        long dueQty = isOut ? orderInSku.dueOutQty : orderInSku.dueInQty;
        // Weighed skus (skuType 1) format the quantity with Arith.div1000, and every other type
        // shows the integer as it is. For example, dueInQty 12 on an inbound non-weighed sku shows
        // 应入:12.
        String dueStr = orderInSku.skuType == 1 ? Arith.div1000(dueQty) : String.valueOf(dueQty);
        oughtQtyTv.setText((isOut ? "应出:" : "应入:") + dueStr);
        realInCountEt.setHint(isOut ? "请输入出库数量" : "请输入入库数量");
    }

    private void assginListenerToViews() {
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String inCount = realInCountEt.getText().toString().trim();
                if (!TextUtils.isEmpty(inCount)) {
                    inCountListener.handleString(inCount);
                    // The listener runs before the keyboard is hidden and the dialog is closed.
                    dismissInputMethod();
                    dismiss();
                } else {
                    MyToast.getInstance().alertToast(isOut ? "请输入出库数量" : "请输入入库数量");
                }
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissInputMethod();
                dismiss();
            }
        });
    }

    private void assginViews() {
        skuName = findViewById(R.id.skuNameTv);
        upcCode = findViewById(R.id.upcCodeTv);
        warehouseCode = findViewById(R.id.warehouseCodeTv);
        oughtQtyTv = findViewById(R.id.oughtQtyTv);
        realInCountEt = findViewById(R.id.realInCountEt);
        cancelBtn = findViewById(R.id.cancelBtn);
        okBtn = findViewById(R.id.okBtn);
        skuImgIv = findViewById(R.id.skuImgIv);
    }

    /**
     * 隐藏键盘
     */
    protected void dismissInputMethod() {
        InputMethodManager inputMethodManager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides only when some view in the dialog has focus. HIDE_NOT_ALWAYS leaves in place a
        // keyboard that the user opened explicitly.
        if (getCurrentFocus() != null && inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
