/*
 * Lists SKU records in a RecyclerView as single-choice radio rows, each showing the SKU name above
 * its ID. The adapter keeps one selected position, which the caller sets with setClickPosition and
 * reads with getClickPosition. Binding checks only the row at that position, so a new selection
 * appears once rows are bound again.
 */
package com.jd.stockmanager.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.jd.appbase.utils.ScreenUtils;
import com.jd.sortationsystem.R;
import com.jd.stockmanager.rk_instorage.entity.SkuBaseInfoVO;

import java.util.List;

public class MutiPrintProductAdapter extends RecyclerView.Adapter {
    List<SkuBaseInfoVO> productList;

    /**
     * -1 matches no adapter position, so no row is checked until a position is set.
     */
    private int clickPosition = -1;

    public void setClickPosition(int position) {
        clickPosition = position;
    }

    public int getClickPosition() {
        return clickPosition;
    }

    public MutiPrintProductAdapter(List<SkuBaseInfoVO> productList) {
        this.productList = productList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the holder gives the row its own layout params below.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.stock_layout_item_product, null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;

        SkuBaseInfoVO product = productList.get(position);
        if (product != null) {
            myViewHolder.radioButton.setText(product.skuName + "\n" + product.skuId);
            // Both branches are needed because holders are reused: a recycled row would otherwise
            // keep its previous checked state.
            if (clickPosition == position) {
                myViewHolder.radioButton.setChecked(true);
            } else {
                myViewHolder.radioButton.setChecked(false);
            }
        }


    }

    @Override
    public int getItemCount() {
        return productList == null ? 0 : productList.size();
    }
    @Override
    public long getItemId(int position) {
        return 0;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        RadioButton radioButton;

        public MyViewHolder(View view) {
            super(view);
            radioButton = view.findViewById(R.id.radioBtn);

            // Each row is stretched to the full screen width, while its height wraps its content.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.width = ScreenUtils.getScreenWidth();

            view.setLayoutParams(layoutParams);
        }
    }
}
