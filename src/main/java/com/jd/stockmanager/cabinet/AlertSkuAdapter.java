/*
 * Shows a list of AllocationProductVO items as rows of the cabinet alert layout, one row per list
 * entry. onCreateViewHolder inflates a row, and MyViewHolder finds its four text views and
 * stretches the row to screen width. onBindViewHolder then fills those views from the product at
 * that position. Each row shows the SKU name, then the UPC or else the SKU id with factQty, then
 * dueQty, and finally dueQty minus factQty.
 */
package com.jd.stockmanager.cabinet;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jd.appbase.utils.ScreenUtils;
import com.jd.sortationsystem.R;

import java.util.List;

public class AlertSkuAdapter  extends RecyclerView.Adapter{
    /**
     * Kept by reference, not copied, so later changes to the caller's list show after the adapter
     * is notified; a null list gives zero rows.
     */
    List<AllocationProductVO> productVOList;
    LayoutInflater layoutInflater;
    public AlertSkuAdapter(Context context, List<AllocationProductVO> list){
        productVOList = list;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With no parent passed, the layout's root params are not applied, which is why
        // MyViewHolder sets its own params.
        View view = layoutInflater.inflate(R.layout.stock_layout_item_cabinet_alert,null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyViewHolder myViewHolder = (MyViewHolder)holder;
        AllocationProductVO productVO = productVOList.get(position);
        if (productVO != null){
            myViewHolder.skuNameTv.setText("sku:"+productVO.skuName);
            // Falls back to the SKU id when upc is null or empty; appending to the empty string
            // turns a skuId of 1001 into "1001".
            String upcOrSkuId = "";
            if (!TextUtils.isEmpty(productVO.upc)){
                upcOrSkuId = productVO.upc;
            }else{
                upcOrSkuId += productVO.skuId;
            }
            myViewHolder.dueQtyTv.setText(upcOrSkuId+"  线上库存【"+productVO.factQty+"】");
            myViewHolder.factQtyTv.setText("填入数量【"+productVO.dueQty+"】");
            // For example, dueQty 5 and factQty 3 show "多余2"; a dueQty below factQty gives a
            // negative number.
            myViewHolder.diffQtyTv.setText("多余"+ (productVO.dueQty-productVO.factQty));
        }
    }

    @Override
    public int getItemCount() {
        return productVOList != null? productVOList.size() : 0;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    class MyViewHolder extends RecyclerView.ViewHolder{
        TextView skuNameTv;
        TextView dueQtyTv;
        TextView factQtyTv;
        TextView diffQtyTv;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            skuNameTv = itemView.findViewById(R.id.skuNameTv);
            dueQtyTv = itemView.findViewById(R.id.dueQtyTv);
            factQtyTv = itemView.findViewById(R.id.factQtyTv);
            diffQtyTv = itemView.findViewById(R.id.diffQtyTv);
            // Wrap-content height with the width forced to the full screen width.
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.width = ScreenUtils.getScreenWidth();
            itemView.setLayoutParams(lp);
        }
    }
}
