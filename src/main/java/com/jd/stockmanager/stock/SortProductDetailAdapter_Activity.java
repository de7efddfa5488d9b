/*
 * Binds SortingProductDetailVO rows showing the warehouse name and the due and picked quantities,
 * with two buttons that report presses to a HandleTwoIntListener as (action, position). Action 1
 * comes from okBtn and is wired only while packageStatus is not 1. Action 2 comes from closeBtn on
 * every non-null row. The listener decides what each action does.
 */
package com.jd.stockmanager.stock;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jd.sortationsystem.R;
import com.jd.stockmanager.listener.HandleTwoIntListener;

import java.util.List;

public class SortProductDetailAdapter_Activity extends RecyclerView.Adapter {

    List<SortingProductDetailVO> productDetailVOList;
    HandleTwoIntListener listener;
    /**
     * Holds the item of the row bound most recently; each bind reassigns it.
     */
    SortingProductDetailVO productDetailVO;
    private boolean isSelect[];//用来判断选中状态

    public SortProductDetailAdapter_Activity(List<SortingProductDetailVO> productDetailVOList, HandleTwoIntListener listener) {
        this.productDetailVOList = productDetailVOList;
        this.listener = listener;
        if (this.productDetailVOList != null) {
            isSelect = new boolean[this.productDetailVOList.size()];
            for (int i = 0; i < this.productDetailVOList.size(); i++) {
                isSelect[i] = false;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_item_sort_sku_detail_activity, null);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyViewHolder myHolder = (MyViewHolder) holder;
        productDetailVO = productDetailVOList.get(position);
        if (productDetailVO != null) {
            myHolder.shopNameTv.setText(productDetailVO.inWarehouseName);
            myHolder.orderQtyTv.setText(productDetailVO.dueQty + "");
            myHolder.factQtyTv.setText(productDetailVO.factQty + "");
            // A packed row gets a gray OK button with its listener removed. The removal matters
            // because recycled holders would otherwise keep an earlier row's listener.
            if (productDetailVO.packageStatus == 1) {//已打包完成
                myHolder.okBtn.setBackgroundResource(R.drawable.bg_common_btn_gray);
                myHolder.okBtn.setOnClickListener(null);
            } else {
                myHolder.okBtn.setBackgroundResource(R.drawable.bg_common_btn_green);
                // The position passed on is the one captured when this row was bound.
                myHolder.okBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onHandle(1, position);
                    }
                });
            }
            // Action 2 is wired whatever the packing state.
            myHolder.closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onHandle(2, position);
                }
            });
        }
    }

    /**
     * Flips the flag at row i and redraws all rows.
     */
    public void selectState(int i) {
        isSelect[i] = !isSelect[i];
        notifyDataSetChanged();//记得要通知一下更新
    }

    @Override
    public int getItemCount() {
        return productDetailVOList == null ? 0 : productDetailVOList.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView shopNameTv;
        TextView orderQtyTv;
        TextView factQtyTv;
        Button okBtn;
        Button closeBtn;

        public MyViewHolder(View view) {
            super(view);
            shopNameTv = view.findViewById(R.id.shopNameTv);
            orderQtyTv = view.findViewById(R.id.orderQtyTv);
            factQtyTv = view.findViewById(R.id.factQtyTv);
            okBtn = view.findViewById(R.id.okBtn);
            closeBtn = view.findViewById(R.id.closeBtn);
            // Rows fill the parent's width; the width is set here because the row is inflated
            // without a parent.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(params);
        }
    }
}
