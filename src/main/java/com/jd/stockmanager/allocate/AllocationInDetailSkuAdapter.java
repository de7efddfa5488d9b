/*
 * Binds AllocationBillProductVO rows to a SKU row layout, showing the UPC or skuId, the name, and
 * the due and actual quantities. The actual quantity is colored by whether it matches the due
 * quantity. Row views are recycled through a MyViewHolder kept in the view's tag, so only the
 * first bind inflates the layout and looks up child views. skuType 1 rows format quantities with
 * Arith.div1000 and the name with StringUtil.getSpan; other types show raw values.
 */
package com.jd.stockmanager.allocate;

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
import com.jd.stockmanager.util.Arith;

import java.util.List;

public class AllocationInDetailSkuAdapter extends BaseAdapter {

    List<AllocationBillProductVO> warehouseInProducts;
    AllocationBillProductVO productVO;

    public AllocationInDetailSkuAdapter(Context context,
                                        List<AllocationBillProductVO> list) {
        this.warehouseInProducts = list;
    }

    @Override
    public int getCount() {
        return warehouseInProducts != null ? warehouseInProducts.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.stock_layout_item_rkorder_detail_sku, null);
            holder = new MyViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }
        productVO = warehouseInProducts.get(position);
        if (productVO != null) {

            if (!TextUtils.isEmpty(productVO.upc)) {
                String upcCode = SSApplication.getInstance()
                        .getApplicationContext()
                        .getString(R.string.upcCode, productVO.upc);
                // The range is computed on the string built from R.string.upcCode, not on the raw
                // UPC, so it covers the last four characters of whatever that template produces; a
                // result of four or fewer characters is styled whole.
                int fromIndex = upcCode.length() > 4 ? (upcCode.length() - 4) : 0;
                holder.upcCode.setText(CommonUtils.getTextColorSize(upcCode,
                        fromIndex,
                        upcCode.length(),
                        SSApplication.getInstance().getApplicationContext()
                                .getResources()
                                .getColor(R.color.txt_color_red), 1.1f));
            } else {
                holder.upcCode.setText(productVO.skuId+"");
            }

            if (productVO.skuType == 1) {
                holder.skuName.setText(StringUtil.getSpan(productVO.skuName));
                holder.dueInCount.setText((Arith.div1000(productVO.needQty)));
                holder.realInCount.setText((Arith.div1000(productVO.factQty)));
            } else {
                holder.skuName.setText(productVO.skuName);
                holder.dueInCount.setText(productVO.needQty + "");
                holder.realInCount.setText(productVO.factQty + "");
            }
            // Dark only when something was due and exactly that amount arrived: need 5 with fact 5
            // is dark, while need 5 with fact 3 and need 0 with fact 0 are red. Both branches set
            // a color because a recycled row would otherwise keep the previous item's color.
            if (productVO.needQty > 0
                    && productVO.needQty == productVO.factQty) {
                holder.realInCount.setTextColor(SSApplication.getInstance()
                        .getResources().getColor(R.color.txt_color_dark));
            } else {
                holder.realInCount.setTextColor(SSApplication.getInstance()
                        .getResources().getColor(R.color.txt_color_red));
            }

        }
        return convertView;
    }

    /**
     * Holds the four TextViews of one row; built once per inflated view and fetched again through
     * getTag.
     */
    static class MyViewHolder {
        TextView skuName;
        TextView upcCode;
        TextView dueInCount;
        TextView realInCount;

        public MyViewHolder(View convertView) {
            skuName = convertView.findViewById(R.id.skuNameTv);
            upcCode = convertView.findViewById(R.id.upcCodeTv);
            dueInCount = (TextView) convertView
                    .findViewById(R.id.dueInCountTv);
            realInCount = (TextView) convertView
                    .findViewById(R.id.realInCountTv);
        }
    }
}
