/*
 * Binds SortingProductDetailVO rows, each showing the warehouse name on a RadioButton and the due
 * and picked quantities, with a per-row checked flag kept in isSelect. selectState toggles one
 * flag and redraws all rows. The flag array is sized once, from the list given to the constructor,
 * and stays null when that list is null.
 */
package com.jd.stockmanager.stock;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jd.appbase.utils.DPPXUtils;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.SSApplication;

import java.util.List;

public class SortProductDetailAdapter extends RecyclerView.Adapter {

    List<SortingProductDetailVO> productDetailVOList;
    /**
     * Indexed by adapter position and sized in the constructor, so it holds one flag for each row
     * the list had at that time.
     */
    private boolean isSelect[];//用来判断选中状态

    public SortProductDetailAdapter(List<SortingProductDetailVO> productDetailVOList) {
        this.productDetailVOList = productDetailVOList;
        if (this.productDetailVOList != null) {
            // New Java boolean arrays already start false; the loop only states that starting
            // value explicitly.
            isSelect = new boolean[this.productDetailVOList.size()];
            for (int i = 0; i < this.productDetailVOList.size(); i++) {
                isSelect[i] = false;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.stock_layout_item_sort_sku_detail, null);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyViewHolder myHolder = (MyViewHolder) holder;
        SortingProductDetailVO productDetailVO = productDetailVOList.get(position);
        if (productDetailVO != null) {
            myHolder.shopNameTv.setText(productDetailVO.inWarehouseName);
            myHolder.orderQtyTv.setText(productDetailVO.dueQty + "");
            myHolder.factQtyTv.setText(productDetailVO.factQty + "");
            // The checked state is read from isSelect rather than from the RadioButton, so
            // recycled rows show their own row's state.
            if (isSelect[position]) {
                myHolder.shopNameTv.setChecked(true);
            } else {
                myHolder.shopNameTv.setChecked(false);
            }
        }
    }

    /**
     * Flips the flag at row i, so two calls return the row to its earlier state. Other rows are
     * not cleared, so several rows can be checked at once.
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
        RadioButton shopNameTv;
        TextView orderQtyTv, factQtyTv;

        public MyViewHolder(View view) {
            super(view);
            shopNameTv = view.findViewById(R.id.shopNameTv);
            orderQtyTv = view.findViewById(R.id.orderQtyTv);
            factQtyTv = view.findViewById(R.id.factQtyTv);

            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Each row gets a fixed width of 260 dp, converted to pixels through the application
            // context.
            params.width = DPPXUtils.dip2px(SSApplication.getInstance().getApplicationContext(), 260.0F);
            view.setLayoutParams(params);
        }
    }
}
