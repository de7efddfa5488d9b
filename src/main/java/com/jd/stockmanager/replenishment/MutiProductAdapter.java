/*
 * Backs a RecyclerView of radio buttons, one per SkuInfoVO, each labelled with the product name
 * and skuId on two lines. Single selection is kept as one index, clickPosition, which callers set
 * and read; each bind checks only the row at that index.
 */
package com.jd.stockmanager.replenishment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.jd.appbase.utils.ScreenUtils;
import com.jd.sortationsystem.R;

import java.util.List;

public class MutiProductAdapter extends RecyclerView.Adapter{

    List<SkuInfoVO> productList;
    /**
     * Index of the selected row; -1 while nothing is selected.
     */
    private int clickPosition = -1;

    public MutiProductAdapter(List<SkuInfoVO> list){
        this.productList = list;
    }

    public void setClickPosition(int position){
        clickPosition = position;
    }

    public int getClickPosition(){
        return clickPosition;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.stock_layout_item_product,null);
        return new MyViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        MyViewHolder myViewHolder = (MyViewHolder)holder;
        SkuInfoVO myBean = productList.get(position);
        if(myBean != null){
            myViewHolder.radioButton.setText(myBean.skuName + "\n" + myBean.skuId);
            // Both branches are needed because rows are recycled: a holder last checked for
            // another position must be cleared explicitly.
            if(clickPosition == position){
                myViewHolder.radioButton.setChecked(true);
            }else{
                myViewHolder.radioButton.setChecked(false);
            }
        }
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return productList != null ? productList.size() : 0;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        RadioButton radioButton;
        public MyViewHolder(View view){
            super(view);
            radioButton = view.findViewById(R.id.radioBtn);
            // The row is inflated without a parent, so its layout's own params are not applied;
            // its width is forced to the full screen width here instead.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.width = ScreenUtils.getScreenWidth();
            view.setLayoutParams(params);
        }
    }
}
