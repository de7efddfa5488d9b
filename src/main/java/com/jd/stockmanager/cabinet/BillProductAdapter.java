/*
 * Binds a list of AllocationProductVO lines to RecyclerView rows showing the product name, an
 * identifier and the due quantity. The adapter holds the list by reference and only reads it, and
 * getItemCount treats a null list as empty. Each row is inflated without a parent and then given
 * explicit screen-wide layout params in MyViewHolder.
 */
package com.jd.stockmanager.cabinet;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jd.appbase.utils.ScreenUtils;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.common.CommonUtils;

import java.util.List;

public class BillProductAdapter extends RecyclerView.Adapter{
    Context context;
    LayoutInflater layoutInflater;
    List<AllocationProductVO> productVOList;

    public BillProductAdapter(Context context, List<AllocationProductVO> list){
        this.context = context;
        this.productVOList = list;
        layoutInflater = LayoutInflater.from(context);
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the layout params of the layout's root, which is why
        // MyViewHolder sets its own.
        View view = layoutInflater.inflate(R.layout.stock_layout_item_sort_sku,null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder myViewHolder = (MyViewHolder)holder;
        AllocationProductVO productVO = productVOList.get(position);
        if(productVO != null){
            myViewHolder.skuNameTv.setText(productVO.skuName);
            if(!TextUtils.isEmpty(productVO.upc)){
                String upcText = productVO.upc;
                // Marks the last four characters of the UPC: for "6901234567892" (13 characters),
                // start is 9. A UPC of four or fewer characters is marked whole, starting from 0.
                int start = (upcText.length() > 4) ? upcText.length() - 4 : 0;
                myViewHolder.upcCodeTv.setText(CommonUtils.getTextColorSize(upcText,start,upcText.length(), context.getResources().getColor(R.color.txt_color_red),1.1f));
                myViewHolder.upcCodeTv.setVisibility(View.VISIBLE);
            }else{
                // Without a UPC, the numeric skuId is shown in the same view.
                myViewHolder.upcCodeTv.setText("" + productVO.skuId);
            }
            // The count view shows the due quantity, not factQty.
            myViewHolder.factCountTv.setText("" + productVO.dueQty);
        }
    }



    @Override
    public int getItemCount() {
        return productVOList != null ? productVOList.size() : 0;
    }

    @Override
    public long getItemId(int i) {
        // Every position reports id 0.
        return 0;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView skuNameTv;
        TextView upcCodeTv;
        TextView factCountTv;

        public MyViewHolder(View itemView) {
            super(itemView);
            skuNameTv = itemView.findViewById(R.id.skuNameTv);
            upcCodeTv = itemView.findViewById(R.id.upcCodeTv);
            factCountTv = itemView.findViewById(R.id.factCountTv);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            // Each row takes the full screen width, while its height wraps the content.
            layoutParams.width = ScreenUtils.getScreenWidth();
            itemView.setLayoutParams(layoutParams);
        }
    }
}
