/*
 * Draws each product row of the out-of-stock list: name, stock and sellable quantities, barcode,
 * department, check mark and image. It reads the given list directly, so the screen's in-place
 * changes show after notifyDataSetChanged.
 */
package com.jd.stockmanager.news;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jd.appbase.app.BaseApplication;
import com.jd.appbase.imageloader.GlideImageLoader;
import com.jd.sortationsystem.R;

import java.util.List;

public class OutStockAdapter extends RecyclerView.Adapter {
    /**
     * The same list instance the activity fills and clears; no copy is taken.
     */
    List<ProductMessageVO> data;
    LayoutInflater mInflater;
    ProductMessageVO productVO;
    MyViewHolder mHolder;

    public OutStockAdapter(Activity activity, List<ProductMessageVO> data) {
        this.data = data;
        // The inflater is built from the application context.
        mInflater = LayoutInflater.from(BaseApplication.getInstance().getApplicationContext());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.stock_item_out_stock, null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // mHolder and productVO are overwritten on every call and only hold the row currently
        // being drawn.
        mHolder = (MyViewHolder) holder;
        productVO = data.get(position);
        if (productVO != null) {
            mHolder.skuName.setText(productVO.skuName);
            mHolder.tvCurrentQty.setText("现货 " + productVO.stockQty);
            mHolder.tvCanSaleQty.setText("可售 " + productVO.usableQty);
            // The barcode line shows upc when it is not empty, otherwise the skuId: an empty upc
            // with skuId 1001 shows "1001".
            if (!TextUtils.isEmpty(productVO.upc)) {
                mHolder.tvUpc.setText(productVO.upc + "");
            } else {
                mHolder.tvUpc.setText(productVO.skuId + "");
            }
            mHolder.tvDepartmentNo.setText("部门 " + productVO.departmentNo);
            // The check mark follows isCheck, which the activity toggles.
            if (productVO.isCheck) {
                mHolder.checkImg.setBackgroundResource(R.mipmap.ic_prepick_checked);
            } else {
                mHolder.checkImg.setBackgroundResource(R.mipmap.ic_check_normal);
            }
            // Loads skuImg into the row image, with goods_default as the placeholder.
            GlideImageLoader.getInstance().displayImage(productVO.skuImg, R.mipmap.goods_default, mHolder.goodsImg, 5);


        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return data != null ? data.size() : 0;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView checkImg, goodsImg;

        TextView skuName, tvUpc, tvCurrentQty, tvCanSaleQty, tvDepartmentNo;


        public MyViewHolder(View view) {
            super(view);
            checkImg = view.findViewById(R.id.checkImg);
            goodsImg = view.findViewById(R.id.goodsImg);

            skuName = view.findViewById(R.id.skuName);
            tvUpc = view.findViewById(R.id.tvUpc);
            tvCurrentQty = view.findViewById(R.id.tvCurrentQty);
            tvCanSaleQty = view.findViewById(R.id.tvCanSaleQty);
            tvDepartmentNo = view.findViewById(R.id.tvDepartmentNo);

        }
    }
}
