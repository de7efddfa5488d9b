/*
 * Binds the same SKU row layout as the detail adapter, but shows realInQty as the actual count. It
 * hides the UPC line entirely when there is no UPC, instead of falling back to the SKU id. Strings
 * and the inflater come from the constructor's context, and only the count colors come from
 * SSApplication. The actual count is dark only when it equals a positive due quantity.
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

public class RkOrderDetailSkuNoOperationAdapter extends BaseAdapter {
    List<RkOrderInSku> warehouseInProducts;
    RkOrderInSku rkOrderInSku;
    /**
     * Created once in the constructor from the supplied context and reused for every inflate.
     */
    LayoutInflater layoutInflater;
    Context context;
    public RkOrderDetailSkuNoOperationAdapter(Context context, List<RkOrderInSku> warehouseInProducts) {
        this.context = context;
        this.warehouseInProducts = warehouseInProducts;
        layoutInflater = LayoutInflater.from(context);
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
            view = layoutInflater.inflate(R.layout.stock_layout_item_rkorder_detail_sku, null);
            holder = new MyViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (MyViewHolder) view.getTag();
        }
        // Stored in the shared field and overwritten on each bind.
        rkOrderInSku = warehouseInProducts.get(i);
        if (rkOrderInSku != null) {
            if (!TextUtils.isEmpty(rkOrderInSku.upc)) {
                // The last four characters of the formatted UPC text are colored and scaled 1.1
                // times; short strings are styled from index 0.
                String name = context.getString(R.string.upcCode, rkOrderInSku.upc);
                holder.upcCode.setText(CommonUtils.getTextColorSize(name, name.length() > 4 ? name.length() - 4 : 0, name.length(),
                        context.getResources().getColor(R.color.txt_color_red), 1.1f));
                holder.upcCode.setVisibility(View.VISIBLE);
            } else {
                // The text is cleared and the view hidden, since a recycled row may still carry a
                // previous UPC and VISIBLE state.
                holder.upcCode.setText("");             // 无条码不展示
                holder.upcCode.setVisibility(View.GONE);
            }

            // Weighed items route both quantities through Arith.div1000 and the name through
            // StringUtil.getSpan; others show raw integers.
            if (rkOrderInSku.skuType == 1) {    // 称重类
                holder.skuName.setText(StringUtil.getSpan(rkOrderInSku.skuName));
                holder.dueInCount.setText(Arith.div1000("" + rkOrderInSku.dueInQty));
                holder.realInCount.setText(Arith.div1000("" + rkOrderInSku.realInQty));
            } else {
                holder.skuName.setText(rkOrderInSku.skuName);
                holder.dueInCount.setText("" + rkOrderInSku.dueInQty);
                holder.realInCount.setText("" + rkOrderInSku.realInQty);
            }

            // Dark only for a positive due quantity matched exactly by realInQty, e.g. 0 and 0
            // stays red, while 5 and 5 turns dark.
            if (rkOrderInSku.dueInQty > 0 && rkOrderInSku.realInQty == rkOrderInSku.dueInQty) {
                holder.realInCount.setTextColor(SSApplication.getInstance().getResources().getColor(R.color.txt_color_dark));
            } else {
                holder.realInCount.setTextColor(SSApplication.getInstance().getResources().getColor(R.color.txt_color_red));
            }
        }
        return view;
    }


    /**
     * Caches the four text views per inflated row so binding avoids repeated findViewById lookups.
     */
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
