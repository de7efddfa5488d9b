/*
 * A non-cancelable dialog that asks for a product's maximum stock depth. It shows the SKU's name
 * and code, and on confirm it hands the same SkuInfoVO back to the listener with maxStock filled
 * in. It reuses the replenishment layout but binds only the name, code, input and confirm views.
 */
package com.jd.stockmanager.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jd.appbase.widget.MyToast;
import com.jd.sortationsystem.R;
import com.jd.stockmanager.listener.MyListener;
import com.jd.stockmanager.replenishment.SkuInfoVO;

public class ReplenishmentDialog extends Dialog {


    TextView tvName, tvUpc;
    EditText modifyEt;
    Button rightBtn;
    MyListener mInterface;
    SkuInfoVO tempSku;

    public ReplenishmentDialog(Context context, SkuInfoVO sku, MyListener listener) {
        super(context, R.style.CustomDialog);
        this.mInterface = listener;
        this.tempSku = sku;
        // Set in the constructor, so neither back nor an outside touch closes the dialog; only a
        // valid confirm does.
        setCancelable(false);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stock_dialog_replenishment);
        assginViews();
        initData();
    }

    private void initData() {

        tvName.setText("商品：" + tempSku.skuName);
        // Falls back to the numeric skuId when the UPC is null or empty.
        if (TextUtils.isEmpty(tempSku.upc)) {
            tvUpc.setText(String.valueOf(tempSku.skuId));
        } else {
            tvUpc.setText(tempSku.upc);
        }
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String maxStock = modifyEt.getText().toString().trim();
                if (TextUtils.isEmpty(maxStock)) {
                    MyToast.getInstance().alertToast("请输入最大库存深度");
                    return;
                }
                int max = Integer.valueOf(maxStock);
                // Empty input or a value of zero or less keeps the dialog open with a toast.
                if (max <= 0) {
                    MyToast.getInstance().alertToast("最大库存深度需要大于零");
                    return;
                }
                if (mInterface != null) {
                    // maxStock is written onto tempSku only when a listener exists, and the
                    // listener receives that same object.
                    tempSku.maxStock = Integer.valueOf(maxStock);
                    mInterface.onHandle(tempSku);
                }
                // Reached only after the input passes both checks, whether or not a listener is
                // set.
                dismiss();
            }
        });

    }

    private void assginViews() {
        tvName = findViewById(R.id.tvName);
        tvUpc = findViewById(R.id.tvUpc);
        modifyEt = findViewById(R.id.modifyEt);
        rightBtn = findViewById(R.id.rightBtn);
    }
}
