/*
 * Lists the SKU lines of an inbound order, showing UPC or SKU id, name, and due and actual
 * quantities. Rows are reused through a holder kept in each view's tag. Weighed items (skuType 1)
 * have their quantities passed through Arith.div1000 and their name through StringUtil.getSpan.
 * The actual count is dark only when it equals a positive due quantity, and red otherwise.
 */
package com.jd.stockmanager.rk_instorage.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jd.sortationsystem.R;
import com.jd.sortationsystem.SSApplication;
import com.jd.sortationsystem.common.CommonUtils;
import com.jd.sortationsystem.common.StringUtil;
import com.jd.stockmanager.rk_instorage.entity.RkOrderInSku;
import com.jd.stockmanager.util.Arith;

import java.util.List;

public class RkOrderDetailSkuAdapter extends BaseAdapter {
    List<RkOrderInSku> warehouseInProducts;
    /**
     * Holds the row currently being bound; each getView call overwrites it.
     */
    RkOrderInSku rkOrderInSku;

    public RkOrderDetailSkuAdapter(Context context, List<RkOrderInSku> warehouseInProducts) {
        this.warehouseInProducts = warehouseInProducts;
    }

    @Override
    public int getCount() {
        return warehouseInProducts != null ? warehouseInProducts.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0l;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        MyViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.stock_layout_item_rkorder_detail_sku, null);
            holder = new MyViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (MyViewHolder) view.getTag();
        }
        // Positions come from getCount, so i is within the list's bounds.
        rkOrderInSku = warehouseInProducts.get(i);
        if (rkOrderInSku != null) {
            if (!TextUtils.isEmpty(rkOrderInSku.upc)) {
                // Formats the UPC into the upcCode string, then colors and enlarges (1.1 times)
                // its last four characters, e.g. a 17-character result highlights 13 to 17; text
                // of four characters or fewer is highlighted from 0.
                String name = SSApplication.getInstance().getApplicationContext().getString(R.string.upcCode, rkOrderInSku.upc);
                holder.upcCode.setText(CommonUtils.getTextColorSize(name, name.length() > 4 ? name.length() - 4 : 0, name.length(),
                        SSApplication.getInstance().getApplicationContext().getResources().getColor(R.color.txt_color_red), 1.1f));
            } else {
                // Without a UPC the numeric skuId is shown instead.
                holder.upcCode.setText("" + rkOrderInSku.skuId);
            }

            // Weighed items have their quantities passed through Arith.div1000 as strings; other
            // items show the raw integers.
            if (rkOrderInSku.skuType == 1) {      // 称重类
                holder.dueInCount.setText(Arith.div1000("" + rkOrderInSku.dueInQty));
                holder.realInCount.setText(Arith.div1000("" + rkOrderInSku.factInQty));
                holder.skuName.setText(StringUtil.getSpan(rkOrderInSku.skuName));
            } else {
                holder.skuName.setText(rkOrderInSku.skuName);
                holder.dueInCount.setText("" + rkOrderInSku.dueInQty);
                holder.realInCount.setText("" + rkOrderInSku.factInQty);
            }

            // A due quantity of 0 stays red even when factInQty is also 0; e.g. due 10 with actual
            // 8 is red, while due 10 with actual 10 is dark.
            if (rkOrderInSku.dueInQty > 0 && rkOrderInSku.factInQty == rkOrderInSku.dueInQty) {
                holder.realInCount.setTextColor(SSApplication.getInstance().getResources().getColor(R.color.txt_color_dark));
            } else {
                holder.realInCount.setTextColor(SSApplication.getInstance().getResources().getColor(R.color.txt_color_red));
            }
        }
        return view;
    }


    static class MyViewHolder {
        TextView skuName;
        TextView upcCode;
        TextView dueInCount;
        TextView realInCount;

        public MyViewHolder(View view) {
            skuName = view.findViewById(R.id.skuNameTv);
            upcCode = view.findViewById(R.id.upcCodeTv);
            dueInCount = view.findViewById(R.id.dueInCountTv);
            realInCount = view.findViewById(R.id.realInCountTv);
        }
    }
}
