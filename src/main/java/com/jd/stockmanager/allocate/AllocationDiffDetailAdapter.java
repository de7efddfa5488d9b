/*
 * Binds a list of AllocationBillProductVO rows to a SKU row layout, showing each product's UPC (or
 * skuId when there is no UPC), its name, its abnormal and real quantities, and a completion flag.
 * getView inflates a row only when no recycled view is offered, and stores a ViewHolder in the
 * view's tag so later binds skip the lookups. For skuType 1, quantities go through Arith.div1000
 * and the name through StringUtil.getSpan; every other type shows raw values.
 */
package com.jd.stockmanager.allocate;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.sortationsystem.R;
import com.jd.sortationsystem.SSApplication;
import com.jd.sortationsystem.common.CommonUtils;
import com.jd.sortationsystem.common.StringUtil;
import com.jd.stockmanager.util.Arith;

import java.util.List;

public class AllocationDiffDetailAdapter extends BaseAdapter {

    /**
     * Stored by reference, not copied, and getCount reads its size on every call, so changes to
     * the caller's list appear after notifyDataSetChanged; null gives zero rows.
     */
    List<AllocationBillProductVO> mlist;
    AllocationBillProductVO productVO;

    public AllocationDiffDetailAdapter(Context context,
                                       List<AllocationBillProductVO> list) {
        this.mlist = list;

    }

    @Override
    public int getCount() {
        return mlist != null ? mlist.size() : 0;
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
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.layout_item_allocation_detail_sku, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A null entry skips every setter, leaving whatever the recycled or freshly inflated view
        // already shows.
        productVO = mlist.get(position);
        if (productVO != null) {

            if (!TextUtils.isEmpty(productVO.upc)) {
                // Only the last four characters are highlighted: a 13-character UPC gives
                // fromIndex 9, so range 9 to 13 goes to getTextColorSize in red at 1.2f; a UPC of
                // four or fewer characters gives 0 and styles the whole code.
                int fromIndex = productVO.upc.length() <= 4 ? 0 : productVO.upc
                        .length() - 4;
                holder.upcCodeTv
                        .setText(CommonUtils.getTextColorSize(
                                productVO.upc,
                                fromIndex,
                                productVO.upc.length(),
                                SSApplication
                                        .getInstance()
                                        .getResources()
                                        .getColor(
                                                R.color.txt_color_red), 1.2f));
            } else {
                holder.upcCodeTv.setText(productVO.skuId + "");
            }
            if (productVO.skuType == 1) {
                holder.oughtCountTv.setText(Arith.div1000(productVO.abnormalQty));
                holder.realCountTv.setText(Arith.div1000(productVO.realQty));
                holder.skuNameTv.setText(StringUtil.getSpan(productVO.skuName));
            } else {

                holder.skuNameTv.setText(productVO.skuName);
                holder.oughtCountTv.setText(productVO.abnormalQty + "");
                holder.realCountTv.setText(productVO.realQty + "");
            }
            holder.warehouseTv.setVisibility(View.GONE);
            // realQty is tested as text, so the flag appears whenever any value is present,
            // whatever it is compared with abnormalQty. Both branches set visibility because a
            // recycled row may still show the flag from another item.
            if (!TextUtils.isEmpty(productVO.realQty)) {
                holder.completeFlag.setVisibility(View.VISIBLE);
            } else {
                holder.completeFlag.setVisibility(View.GONE);
            }


        }
        return convertView;
    }

    /**
     * Caches the child views of one inflated row so findViewById runs once per row view, not once
     * per bind.
     */
    static class ViewHolder {
        TextView skuNameTv;
        TextView upcCodeTv;
        TextView warehouseTv;
        TextView oughtCountTv;
        TextView realCountTv;
        ImageView completeFlag;

        public ViewHolder(View convertView) {
            skuNameTv = convertView.findViewById(R.id.skuNameTv);
            upcCodeTv = convertView.findViewById(R.id.upcCodeTv);
            warehouseTv = (TextView) convertView
                    .findViewById(R.id.warehouseTv);
            oughtCountTv = (TextView) convertView
                    .findViewById(R.id.oughtCountTv);
            realCountTv = convertView.findViewById(R.id.realCountTv);
            completeFlag = (ImageView) convertView
                    .findViewById(R.id.completeFlag);
        }
    }
}
