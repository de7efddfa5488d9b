/*
 * Binds a list of return-order products to rows of a shared detail layout. Each row shows the
 * product name, its formatted UPC with the last four characters styled through CommonUtils, and
 * its due and actual outgoing quantities. Weighed products (skuType 1) show both quantities
 * through Arith.div1000. The actual count turns dark only when it equals a positive due count.
 * Rows reuse a view holder stored in the view's tag.
 */
package com.jd.stockmanager.allocate;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jd.sortationsystem.R;
import com.jd.sortationsystem.SSApplication;
import com.jd.sortationsystem.common.CommonUtils;
import com.jd.stockmanager.rk_instorage.entity.RkOrderInSku;
import com.jd.stockmanager.util.Arith;

import java.util.List;

/**
 * 退货详情商品列表
 */
public class BackOrderSkuAdapter extends BaseAdapter {
    /**
     * Kept by reference, so the caller's list and the adapter stay the same object.
     */
    List<RkOrderInSku> warehouseOutProducts;
    /**
     * Scratch field holding the product of the row getView last bound.
     */
    RkOrderInSku rkOrderInSku;

    public BackOrderSkuAdapter(List<RkOrderInSku> warehouseOutProducts) {
        this.warehouseOutProducts = warehouseOutProducts;
    }

    @Override
    public int getCount() {
        // A null list shows no rows.
        return warehouseOutProducts == null ? 0 : warehouseOutProducts.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        MyViewHolder viewHolder;
        if (convertView == null) {
            // Inflated without a parent; the holder kept in the tag spares recycled rows their
            // findViewById calls.
            convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.stock_layout_item_rkorder_detail_sku, null);
            viewHolder = new MyViewHolder(convertView);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (MyViewHolder) convertView.getTag();
        }
        rkOrderInSku = warehouseOutProducts.get(i);
        if (rkOrderInSku != null) {
            viewHolder.skuName.setText(rkOrderInSku.skuName);
            if (!TextUtils.isEmpty(rkOrderInSku.upc)) {
                String upc = SSApplication.getInstance().getApplicationContext().getString(R.string.upcCode,rkOrderInSku.upc);
                int color = SSApplication.getInstance().getApplicationContext().getResources().getColor(R.color.txt_color_red);
                // Styles from four characters before the end of the formatted text to its end: a
                // 12-character string gets characters 8 to 12, and one of 4 or fewer is styled
                // whole.
                viewHolder.upcCode.setText(CommonUtils.getTextColorSize(upc,upc.length() <=4 ? 0:upc.length() - 4,upc.length(), color, 1.1f));
                viewHolder.upcCode.setVisibility(View.VISIBLE);
            } else {
                viewHolder.upcCode.setText("");
                viewHolder.upcCode.setVisibility(View.GONE);
            }

            if (rkOrderInSku.skuType == 1) {
                viewHolder.dueOutCount.setText(Arith.div1000(rkOrderInSku.dueOutQty+""));
                viewHolder.realOutCount.setText(Arith.div1000(rkOrderInSku.factOutQty+""));
            } else {
                viewHolder.dueOutCount.setText(rkOrderInSku.dueOutQty+"");
                viewHolder.realOutCount.setText(rkOrderInSku.factOutQty+"");
            }

            // Dark only when a positive due quantity is fully met: due 5, out 5 is dark, while due
            // 0, out 0 stays red.
            if (rkOrderInSku.dueOutQty > 0 && rkOrderInSku.factOutQty == rkOrderInSku.dueOutQty) {
                viewHolder.realOutCount.setTextColor(SSApplication.getInstance().getResources().getColor(R.color.txt_color_dark));
            } else {
                viewHolder.realOutCount.setTextColor(SSApplication.getInstance().getResources().getColor(R.color.txt_color_red));
            }
        }

        return convertView;
    }

    static class MyViewHolder {
        TextView skuName, upcCode, dueOutCount, realOutCount;

        public MyViewHolder(View convertView) {
            skuName = convertView.findViewById(R.id.skuNameTv);
            upcCode = convertView.findViewById(R.id.upcCodeTv);
            // The outgoing counts are shown in the layout's incoming-count views.
            dueOutCount = convertView.findViewById(R.id.dueInCountTv);
            realOutCount = convertView.findViewById(R.id.realInCountTv);
        }
    }
}
