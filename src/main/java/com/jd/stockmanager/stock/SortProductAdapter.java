/*
 * Binds SortingProductVO items to rows that show the product name, the UPC with its last four
 * characters highlighted, the picked quantity, and a mask image for items already handled. The
 * list is held by reference, so the caller changes it and then notifies the adapter; a null list
 * shows zero rows.
 */
package com.jd.stockmanager.stock;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jd.appbase.utils.ScreenUtils;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.common.CommonUtils;

import java.util.List;

public class SortProductAdapter extends RecyclerView.Adapter {

    List<SortingProductVO> productVOList;
    Context context;
    LayoutInflater layoutInflater;

    public SortProductAdapter(Context context, List<SortingProductVO> productVOList) {
        this.context = context;
        this.productVOList = productVOList;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflating with a null parent drops the layout params of the row XML root; MyViewHolder
        // sets its own width instead.
        View view = layoutInflater.inflate(R.layout.stock_layout_item_sort_sku, null);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyViewHolder myHolder = (MyViewHolder) holder;
        SortingProductVO sortingProductVO = productVOList.get(position);
        if (sortingProductVO != null) {
            myHolder.skuNameTv.setText(sortingProductVO.skuName);
            //upc码处理，末4位高亮
            if (!TextUtils.isEmpty(sortingProductVO.upc)) {
                String upcCode = sortingProductVO.upc;//商品编码
                // Highlight range: for "0123456789" (length 10), start is 6 and end is 10, so
                // "6789" is drawn red at 1.1x size; a UPC of 4 or fewer characters is highlighted
                // whole.
                int start = 0;
                if (upcCode.length() > 4) {
                    start = upcCode.length() - 4;
                }
                int end = upcCode.length();
                int color = context.getResources().getColor(R.color.txt_color_red);
                float proportion = 1.1f;
                CharSequence spannableString = CommonUtils.getTextColorSize(upcCode, start, end, color, proportion);
                myHolder.upcCodeTv.setText(spannableString);
                myHolder.upcCodeTv.setVisibility(View.VISIBLE);
            } else {
                // Rows are recycled, so the hidden state is reset here; otherwise an earlier row's
                // UPC would still show.
                myHolder.upcCodeTv.setText("");
                myHolder.upcCodeTv.setVisibility(View.GONE);
            }

            // Appending "" turns the int into text; setText with a bare int would treat it as a
            // string resource id.
            myHolder.factCountTv.setText(sortingProductVO.factQty + "");

            // An alreadyStatus of 1 shows the mask; any other value hides it, which also resets
            // recycled rows.
            if (sortingProductVO.alreadyStatus == 1) {//已操作
                myHolder.maskImg.setVisibility(View.VISIBLE);
            } else {
                myHolder.maskImg.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public int getItemCount() {
        return productVOList == null ? 0 : productVOList.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView skuNameTv, upcCodeTv, factCountTv;
        ImageView maskImg;//已操作遮罩

        public MyViewHolder(View view) {
            super(view);
            skuNameTv = view.findViewById(R.id.skuNameTv);
            upcCodeTv = view.findViewById(R.id.upcCodeTv);
            factCountTv = view.findViewById(R.id.factCountTv);
            maskImg = view.findViewById(R.id.img_mask);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Forces each row to the full screen width in pixels, because the inflated view has no
            // parent params.
            params.width = ScreenUtils.getScreenWidth();
            view.setLayoutParams(params);
        }
    }
}
