/*
 * Shows Product items as single-choice radio rows, each with skuName and skuId on two lines, and
 * checks only the row at clickPosition. The selection is set and read from outside the adapter.
 * Changing it does not redraw rows until they are bound again.
 */
package com.jd.stockmanager.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.jd.appbase.utils.ScreenUtils;
import com.jd.sortationsystem.R;
import com.jd.stockmanager.entity.Product;

import java.util.List;

public class MutiProductAdapter extends RecyclerView.Adapter {
    List<Product> productList;

    /**
     * -1 leaves every row unchecked because positions start at 0.
     */
    private int clickPosition = -1;

    public void setClickPosition(int position) {
        clickPosition = position;
    }

    public int getClickPosition() {
        return clickPosition;
    }

    public MutiProductAdapter(List<Product> productList) {
        this.productList = productList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // No parent is passed, so the layout params set in the holder decide the row size.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.stock_layout_item_product, null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;

        Product product = productList.get(position);
        // A null entry is skipped, leaving the reused radio button with whatever text and checked
        // state it last had.
        if (product != null) {
            myViewHolder.radioButton.setText(product.skuName + "\n" + product.skuId);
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

            // The row width is the full screen width, and the height wraps its content.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.width = ScreenUtils.getScreenWidth();

            view.setLayoutParams(layoutParams);
        }
    }
}
