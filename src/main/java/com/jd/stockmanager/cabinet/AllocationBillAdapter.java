/*
 * Shows allocation bills as rows of the cabinet bill layout, each with the task id, the
 * out-warehouse name and the creation time. onCreateViewHolder inflates a row, and MyViewHolder
 * finds its three text views and sets the row to screen width. onBindViewHolder reads the bill at
 * that position and fills the views. The end of the task id goes through
 * CommonUtils.getTextColorSize with a red color and a 1.1 factor. The list is held by reference,
 * so edits to it appear once the adapter is notified.
 */
package com.jd.stockmanager.cabinet;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jd.appbase.utils.ScreenUtils;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.SSApplication;
import com.jd.sortationsystem.common.CommonUtils;

import java.util.List;

public class AllocationBillAdapter extends RecyclerView.Adapter {
    /**
     * May be null; getItemCount then reports zero rows.
     */
    List<AllocationBillVO> orderList;


    //==================================================================================
    //===================================数据列表适配器===================================
    //==================================================================================

    public AllocationBillAdapter(List<AllocationBillVO> list){
        orderList = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent, so the root layout params are dropped and the holder supplies
        // its own.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.stock_layout_item_cabinet_bill, null);
        return new MyViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return orderList == null ? 0 : orderList.size();
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyViewHolder viewHolder = (MyViewHolder) holder;
        // Guard so a null list never reaches get().
        if (orderList == null){
            return;
        }

        AllocationBillVO orderVO = orderList.get(position);
        if (orderVO != null) {
            // The range passed for styling covers the last three digits. For taskId 123456, len is
            // 6 and start is 3, so "456" is the range. For taskId 12, start is 0 and the whole id
            // is used.
            String taskIdStr = String.valueOf(orderVO.taskId);
            int len = taskIdStr.length();
            int start = len > 3 ? len-3 : 0;
            CharSequence text = CommonUtils.getTextColorSize(taskIdStr, start, len,
                    SSApplication.getInstance().getResources().getColor(R.color.txt_color_red), 1.1f);
            viewHolder.orderNoTv.setText(text);
            // The out-warehouse name is shown in the view named gysNameTv.
            viewHolder.gysNameTv.setText(orderVO.outWarehouseName);
            viewHolder.createTimeTv.setText(orderVO.createTime);
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView orderNoTv;
        TextView gysNameTv;
        TextView createTimeTv;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            orderNoTv = itemView.findViewById(R.id.orderNoTv);
            gysNameTv = itemView.findViewById(R.id.gysNameTv);
            createTimeTv = itemView.findViewById(R.id.createTimeTv);
            // Wrap-content height; the width is overridden to the full screen width.
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.width = ScreenUtils.getScreenWidth();
            itemView.setLayoutParams(lp);
        }
    }
}
