/*
 * Binds each PickingProductVO to one row of the pick item layout. A row shows the SKU name, the
 * UPC with its last four characters highlighted, the cell code, the due quantity with the
 * recommended quantity on a second line, the actual quantity, and a mask image for items with
 * alreadyStatus 1. The list is held by reference, so the caller changes it and then notifies this
 * adapter.
 */
package com.jd.stockmanager.stock;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jd.appbase.utils.ScreenUtils;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.SSApplication;
import com.jd.sortationsystem.common.CommonUtils;

import java.util.List;

public class PickProductAdapter extends RecyclerView.Adapter {
    Context context;
    LayoutInflater layoutInflater;
    List<PickingProductVO> productVOList;
    SpannableString spString;
    ForegroundColorSpan foreSpan;
    BackgroundColorSpan backSpan;

    public PickProductAdapter(Context context, List<PickingProductVO> productVOList) {
        this.context = context;
        this.productVOList = productVOList;
        this.layoutInflater = LayoutInflater.from(context);
        // The white text and red background colours are resolved once, from the application's
        // resources, when the adapter is built.
        foreSpan = new ForegroundColorSpan(SSApplication.getInstance().getResources().getColor(R.color.white));
        backSpan = new BackgroundColorSpan(SSApplication.getInstance().getResources().getColor(R.color.txt_color_red));
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView skuNameTv;
        TextView upcCodeTv;
        TextView cellCodeTv;
        TextView dueCountTv;
        TextView factCountTv;
        ImageView maskImg;

        public MyViewHolder(View itemView) {
            super(itemView);
            skuNameTv = itemView.findViewById(R.id.skuNameTv);
            upcCodeTv = itemView.findViewById(R.id.upcCodeTv);
            cellCodeTv = itemView.findViewById(R.id.cellCodeTv);
            dueCountTv = itemView.findViewById(R.id.dueCountTv);
            factCountTv = itemView.findViewById(R.id.factCountTv);
            maskImg = itemView.findViewById(R.id.img_mask);

            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Forces every row to the full screen width. The row was inflated without a parent, so
            // it has no layout params of its own.
            params.width = ScreenUtils.getScreenWidth();
            itemView.setLayoutParams(params);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating with a null parent drops the root layout params from the XML. MyViewHolder
        // replaces them.
        View itemView = layoutInflater.inflate(R.layout.stock_layout_item_pick_sku, null);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int position) {
        MyViewHolder mviewholder = (MyViewHolder) viewholder;
        PickingProductVO pickingProduct = productVOList.get(position);
        if (pickingProduct != null) {
            mviewholder.skuNameTv.setText(pickingProduct.skuName);
            if (!TextUtils.isEmpty(pickingProduct.upc)) {
                String upcCode = pickingProduct.upc;
                int upcLen = upcCode.length();
                // Highlights the last four characters in red at 1.1 times the size. For example, a
                // 13-character UPC gets the range 9 to 13. A UPC of four or fewer characters is
                // highlighted whole.
                SpannableString spCode = CommonUtils.getTextColorSize(upcCode, (upcLen <= 4 ? 0 : (upcLen - 4)), upcLen,
                        context.getResources().getColor(R.color.txt_color_red), 1.1f);
                mviewholder.upcCodeTv.setText(spCode);
                mviewholder.upcCodeTv.setVisibility(View.VISIBLE);
            } else {
                // Clearing and hiding the UPC matters because holders are recycled. Without it, a
                // row with no UPC would show the previous item's code.
                mviewholder.upcCodeTv.setText("");
                mviewholder.upcCodeTv.setVisibility(View.GONE);
            }
            mviewholder.cellCodeTv.setText(pickingProduct.cellCode);
            String dueQty = String.valueOf(pickingProduct.dueQty);
            // With dueQty 5 and recommendQty 3 the text is "5\n(3)". The spans start at index 1,
            // so the newline and "(3)" are drawn at 12 dp in white on red, while "5" keeps its
            // normal style.
            spString = new SpannableString(dueQty + "\n(" + pickingProduct.recommendQty + ")");
            spString.setSpan(new AbsoluteSizeSpan(12, true), dueQty.length(),
                    spString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spString.setSpan(foreSpan, dueQty.length(),
                    spString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spString.setSpan(backSpan, dueQty.length(),
                    spString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mviewholder.dueCountTv.setText(spString);
            // Concatenating with "" turns the int into a String. Passing a bare int to setText
            // would be taken as a string resource id.
            mviewholder.factCountTv.setText("" + pickingProduct.factQty);
            // Only alreadyStatus 1 shows the mask; every other value hides it, so recycled rows
            // are reset.
            if (pickingProduct.alreadyStatus == 1) {
                mviewholder.maskImg.setVisibility(View.VISIBLE);
            } else {
                mviewholder.maskImg.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return productVOList != null ? productVOList.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

}
