/*
 * Renders the product lines of an allocation bill. Each row shows the UPC with its last four
 * characters enlarged in red, the name, the needed quantity, the actual quantity, the cell code,
 * and a flag when the actual quantity is non-zero. For bill status 1, the recommended quantity is
 * also shown in red under the needed quantity. For skuType 1, names go through StringUtil.getSpan
 * and quantities through Arith.div1000; other products show the raw integers.
 */
package com.jd.stockmanager.allocate;

import android.content.Context;
import android.text.Html;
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

public class AllocationDetailAdapter extends BaseAdapter {
    List<AllocationBillProductVO> mlist;
    /**
     * Overwritten on every getView call, so it only holds the row currently being bound.
     */
    AllocationBillProductVO productVO;
    int status;

    public AllocationDetailAdapter(Context context, List<AllocationBillProductVO> list, int status) {
        this.mlist = list;
        this.status = status;
    }

    @Override
    public int getCount() {
        return mlist != null ? mlist.size() : 0;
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
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_allocation_detail_sku, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        productVO = mlist.get(position);
        if (productVO != null) {
            if (!TextUtils.isEmpty(productVO.upc)) {
                // For "ABCDEFG" (7 chars), start is 3 and "DEFG" is highlighted. With four
                // characters or fewer, the whole UPC is highlighted.
                int start = 0;
                String upcFinal = productVO.upc;
                if (upcFinal.length() <= 4) {
                    start = 0;
                } else {
                    start = upcFinal.length() - 4;
                }
                // UPC码后四位标红放大
                viewHolder.upcCodeTv.setText(CommonUtils.getTextColorSize(upcFinal, start, upcFinal.length(), SSApplication.getInstance().getResources().getColor(R.color.txt_color_red), 1.2f));
            } else {
                viewHolder.upcCodeTv.setText("");
            }
            if (productVO.skuType == 1) {//散件
                viewHolder.skuNameTv.setText(StringUtil.getSpan(productVO.skuName));
                // Status 1 draws two lines through HTML: the needed quantity, then the recommended
                // quantity in red brackets.
                if (1 == status) {
                    viewHolder.oughtCountTv.setText(Html.fromHtml("" + Arith.div1000(productVO.needQty) + "<br>(<font color='red' size='30'>" + Arith.div1000(productVO.recommendQty) + "</font>)"));
                } else {
                    // Outside status 1 the value is passed as a String, whereas the status 1
                    // branch passes the int. Arith.div1000 is called with both forms.
                    viewHolder.oughtCountTv.setText(Arith.div1000("" + productVO.needQty));
                }
                viewHolder.realCountTv.setText(Arith.div1000("" + productVO.factQty));
            } else { // 整件
                viewHolder.skuNameTv.setText(productVO.skuName);
                if (1 == status) {
                    viewHolder.oughtCountTv.setText(Html.fromHtml("" + productVO.needQty + "<br>(<font color='red' size='30'>" + productVO.recommendQty + "</font>)"));
                } else {
                    viewHolder.oughtCountTv.setText("" + productVO.needQty);

                }
                viewHolder.realCountTv.setText("" + productVO.factQty);
            }
            viewHolder.warehouseTv.setText(productVO.cellCode);
            // The flag shows for any non-zero factQty, including partial quantities below needQty.
            if (productVO.factQty != 0) {
                viewHolder.completeFlag.setVisibility(View.VISIBLE);
            } else {
                viewHolder.completeFlag.setVisibility(View.GONE);
            }
        }
        return view;
    }

    /**
     * Caches the row's view lookups so they run once per inflated view rather than on every bind.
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
            warehouseTv = convertView.findViewById(R.id.warehouseTv);
            oughtCountTv = convertView.findViewById(R.id.oughtCountTv);
            realCountTv = convertView.findViewById(R.id.realCountTv);
            completeFlag = convertView.findViewById(R.id.completeFlag);
        }
    }
}
