/*
 * Feeds the price-label list through a BaseAdapter. Each row view is inflated once and holds a
 * ViewHolder in its tag, so recycled rows skip the findViewById lookups. getView fills the holder
 * from the list entry at that position, leaving UPC and price blank when empty and colouring the
 * print state.
 */
package com.jd.stockmanager.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jd.sortationsystem.R;
import com.jd.stockmanager.rk_instorage.entity.SkuBaseInfoVO;

import java.util.List;

/**
 * SKUs waiting for a price or barcode label: name, skuId, UPC, price, and whether the label has
 * been printed. The caller's list reference is kept, not copied.
 */
public class PriceLabelAdapter extends BaseAdapter {
    Context mContext;
    List<SkuBaseInfoVO> skuList;

    public PriceLabelAdapter(Context context, List<SkuBaseInfoVO> skuList) {
        this.mContext = context;
        this.skuList = skuList;
    }

    @Override
    public int getCount() {
        // A null list is shown as an empty list instead of throwing.
        return skuList == null ? 0 : skuList.size();
    }

    @Override
    public Object getItem(int position) {
        return skuList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the ID, so IDs are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.stock_item_price_label, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries its holder from the inflate branch above.
            holder = (ViewHolder) convertView.getTag();
        }
        SkuBaseInfoVO sku = skuList.get(position);
        holder.skuNameTv.setText(sku.skuName);
        holder.skuIdTv.setText("SKU:" + sku.skuId);
        // Blank text rather than a bare "UPC:" label when the UPC is null or empty. The price on
        // the next line follows the same rule.
        holder.upcTv.setText(TextUtils.isEmpty(sku.upc) ? "" : "UPC:" + sku.upc);
        holder.priceTv.setText(TextUtils.isEmpty(sku.salesPrice) ? "" : "¥" + sku.salesPrice);
        holder.printStateTv.setText(sku.isPrinted ? "已打印" : "未打印");
        // Printed rows are drawn in grey and unprinted ones in red. The colour is set on every
        // bind so that recycled rows don't keep the previous row's colour.
        holder.printStateTv.setTextColor(sku.isPrinted ? Color.parseColor("#999999") : Color.parseColor("#ff5757"));
        return convertView;
    }

    static class ViewHolder {
        TextView skuNameTv;
        TextView skuIdTv;
        TextView upcTv;
        TextView priceTv;
        TextView printStateTv;

        ViewHolder(View view) {
            skuNameTv = view.findViewById(R.id.priceLabelSkuNameTv);
            skuIdTv = view.findViewById(R.id.priceLabelSkuIdTv);
            upcTv = view.findViewById(R.id.priceLabelUpcTv);
            priceTv = view.findViewById(R.id.priceLabelPriceTv);
            printStateTv = view.findViewById(R.id.priceLabelPrintStateTv);
        }
    }
}
