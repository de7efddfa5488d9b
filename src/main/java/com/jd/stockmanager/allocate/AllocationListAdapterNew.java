/*
 * Renders WarehouseInVO rows into list items, inflating each row view once and caching its text
 * views in a holder kept in the view's tag, so recycled rows skip findViewById. What a row shows
 * depends on the order's status: 3, 2 and 52 each set their own labels, colors and visibility,
 * while the set flag, bill type label and time are bound for every non-null entry.
 */
package com.jd.stockmanager.allocate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jd.sortationsystem.R;
import com.jd.sortationsystem.SSApplication;
import com.jd.stockmanager.rk_instorage.entity.WarehouseInVO;

import java.util.List;

public class AllocationListAdapterNew extends BaseAdapter {

    Context context;
    /**
     * Kept as the caller's list rather than a copy, so the caller's later changes appear after
     * notifyDataSetChanged.
     */
    List<WarehouseInVO> rkOrderList;
    LayoutInflater layoutInflater;


    public AllocationListAdapterNew(Context context, List<WarehouseInVO> targetList) {
        super();
        this.context = context;
        this.rkOrderList = targetList;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {

        // A null list shows no rows.
        return rkOrderList != null ? rkOrderList.size() : 0;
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
        MyViewHolder holdView;
        if (convertView == null) {
            // Inflating with a null parent ignores the layout parameters set on the item layout's
            // root.
            convertView = layoutInflater.inflate(R.layout.stock_layout_item_rk_order, null);
            holdView = new MyViewHolder(convertView);
            convertView.setTag(holdView);
        } else {
            // A recycled view brings back the holder stored in its tag when it was first inflated.
            holdView = (MyViewHolder) convertView.getTag();
        }
        WarehouseInVO vo = rkOrderList.get(position);
        // A null entry skips all binding.
        if (vo != null) {
            holdView.rkOrderNo.setText(String.valueOf(vo.warehouseInId));
            holdView.skuNum.setText("商品种类：" + vo.skuNum);
            // Branches set visibility both ways because recycled views keep what an earlier row
            // set. Status 3 hides the status label and names the supplier; status 2 shows a dark
            // status label and names the warehouse.
            if (vo.status == 3) {
                holdView.orderStatusTv.setVisibility(View.GONE);
                holdView.skuNum.setVisibility(View.VISIBLE);
                holdView.skuNum.setText("商品种类：" + vo.skuNum);
                holdView.dueInCount.setText(context.getString(R.string.dueInCount, vo.totalQty));
                holdView.realInCount.setText(context.getString(R.string.realInCount, vo.realInCount));
                holdView.gysName.setText(vo.supplierName);
            } else if (vo.status == 2) {
                holdView.orderStatusTv.setVisibility(View.VISIBLE);
                holdView.skuNum.setVisibility(View.VISIBLE);
                holdView.skuNum.setText("商品种类：" + vo.skuNum);
                holdView.orderStatusTv.setTextColor(SSApplication.getInstance().getResources().getColor(R
                        .color.txt_color_dark));
                holdView.orderStatusTv.setText(vo.statusName);
                holdView.dueInCount.setText(context.getString(R.string.dueInCount, vo.totalQty));
                holdView.realInCount.setText(context.getString(R.string.realInCount, vo.realInCount));
                holdView.gysName.setText(vo.warehouseName);
            } else if (vo.status == 52) {
                // Status 52 shows a red status label, hides the goods-type line and reuses
                // totalQty and realInCount as the difference kind and quantity counts.
                holdView.orderStatusTv.setVisibility(View.VISIBLE);
                holdView.skuNum.setVisibility(View.GONE);
                holdView.orderStatusTv.setTextColor(SSApplication.getInstance().getResources().getColor(R
                        .color.txt_color_red));
                holdView.orderStatusTv.setText(vo.statusName);
                holdView.dueInCount.setText("差异种类：" + vo.totalQty);
                holdView.realInCount.setText("差异数量：" + vo.realInCount);
                holdView.gysName.setText(vo.warehouseName);
            }

            // Visibility is set on both paths so a recycled row never keeps an earlier row's flag.
            if (vo.setFlag) {
                holdView.setFlag.setVisibility(View.VISIBLE);
            } else {
                holdView.setFlag.setVisibility(View.GONE);
            }
            // Only bill type 20 shows its type name.
            if (vo.billType == 20) {
                holdView.allocatebillType.setText(vo.billTypeName);
                holdView.allocatebillType.setVisibility(View.VISIBLE);
            } else {
                holdView.allocatebillType.setVisibility(View.GONE);
            }
            holdView.yyTime.setText(vo.bespeakTime);
        }


        return convertView;
    }

    /**
     * 列表项视图缓存
     */
    static class MyViewHolder {
        TextView rkOrderNo;
        TextView skuNum;
        TextView orderStatusTv;
        TextView dueInCount;
        TextView realInCount;
        TextView gysName;
        TextView setFlag;
        TextView yyTime;
        TextView allocatebillType;

        /**
         * Looks up every row widget once per inflated view; later binds use these fields.
         */
        public MyViewHolder(View v) {
            this.rkOrderNo = v.findViewById(R.id.rkOrderNoTv);
            this.setFlag = v.findViewById(R.id.setFlag);
            this.allocatebillType = v.findViewById(R.id.allocatebillType);
            this.orderStatusTv = v.findViewById(R.id.orderStatusTv);
            this.skuNum = v.findViewById(R.id.goodsTypesTv);
            this.dueInCount = v.findViewById(R.id.dueInCountTv);
            this.realInCount = v.findViewById(R.id.realInCountTv);
            this.gysName = v.findViewById(R.id.gysNameTv);
            this.yyTime = v.findViewById(R.id.yyTimeTv);
        }
    }

}
