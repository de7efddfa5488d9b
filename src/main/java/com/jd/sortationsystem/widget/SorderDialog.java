/*
 * Shows one SKU's picture, name, price, UPC and count in a dialog, with a grid that SOrderAdapter
 * fills from the SKU's orderBoughtList. onCreate binds the views and then fills them from the Sku
 * given to the constructor. setData swaps in another Sku and refills the same views.
 */
package com.jd.sortationsystem.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.appbase.imageloader.GlideImageLoader;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.common.CommonUtils;
import com.jd.sortationsystem.entity.Sku;
import com.jd.sortationsystem.pickorder.adapter.SOrderAdapter;

/**
 * 多单拣货的dialog
 *
 */
public class SorderDialog extends Dialog {

    TextView skuName;
    TextView skuPrice;
    TextView skuNo;
    TextView upcTip;
    TextView skuCount;
    ImageView icon;
    GridView gridView;
    private Context mcontext;
    Sku sku;
    SOrderAdapter madapter;

    public SorderDialog(Context context, Sku sku) {
        super(context, R.style.CustomDialog);
        mcontext = context;
        this.sku = sku;
    }

    /**
     * Calls initData directly, so it must run only after onCreate has bound the views; before that
     * the view fields are null.
     */
    public void setData(Sku skuOrder) {
        this.sku = skuOrder;
        initData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sorder);
        assginViews();
        initData();
    }

    private void initData() {
        skuName.setText(sku.skuName);
        // The price value is divided by 100 and shown with two decimals, so 1999 is displayed as
        // ¥19.99.
        String price = String.format("%.2f",Double.valueOf(sku.skuPrice)/100);
        skuPrice.setText("¥"+price);
        String upc = sku.upcCode;
        if(!TextUtils.isEmpty(upc)) {
            // Passes the range of the last four characters, or the whole code when it has four or
            // fewer, with the red colour and 1.2 factor; a 13-character UPC gives the range 9 to
            // 13.
            skuNo.setText(CommonUtils.getTextColorSize(upc, upc.length() <= 4 ? 0 : upc.length() - 4, upc.length(), mcontext.getResources().getColor(R.color.txt_color_red), 1.2f));
            skuNo.setVisibility(View.VISIBLE);
            upcTip.setVisibility(View.VISIBLE);
        }else{
            // INVISIBLE rather than GONE keeps the space of the UPC row in the layout.
            skuNo.setVisibility(View.INVISIBLE);
            upcTip.setVisibility(View.INVISIBLE);
        }

        String count = String.format(mcontext.getString(R.string.count_tip_2), sku.skuCount);
        skuCount.setText(CommonUtils.getSpannableString(count,1.5f));
        GlideImageLoader.getInstance().displayImage(sku.getIconUrl(), R.mipmap.ic_default_goods_img, icon,10);

        // A new adapter is built on every fill, so setData replaces the grid contents instead of
        // updating them.
        madapter = new SOrderAdapter(mcontext,sku.orderBoughtList);
        gridView.setAdapter(madapter);
    }

    private void assginViews() {
        icon = findViewById(R.id.goods_icon);
        skuName = findViewById(R.id.goods_name);
        skuPrice = findViewById(R.id.goods_price);
        skuNo = findViewById(R.id.upc_no);
        skuCount = findViewById(R.id.goods_count);
        upcTip = findViewById(R.id.upc_tip);
        gridView = findViewById(R.id.single_order_count);
    }
}
