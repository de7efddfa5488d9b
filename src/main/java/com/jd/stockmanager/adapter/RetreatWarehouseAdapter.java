/*
 * Backs a ListView of SKUs to return, with one editable quantity per row, and writes what the user
 * types straight into each SkuInfoVO's factReturnQty. getView binds the name, the ID and
 * current/sellable stock, then tags the EditText with its position. It attaches a fresh
 * TextWatcher that reads that tag, so edits land on the item the row currently shows. The watcher
 * caps input at canReturnQty, and the delete button removes the row's item from the shared list
 * and refreshes the list.
 */
package com.jd.stockmanager.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.jd.appbase.widget.MyToast;
import com.jd.sortationsystem.R;
import com.jd.stockmanager.replenishment.SkuInfoVO;
import com.jd.stockmanager.util.ConvertDataUtils;
import com.jd.stockmanager.util.ViewUtil;

import java.util.List;

public class RetreatWarehouseAdapter extends BaseAdapter {

    List<SkuInfoVO> skuList;

    public RetreatWarehouseAdapter(List<SkuInfoVO> skuList) {
        this.skuList = skuList;

    }

    @Override
    public int getCount() {
        return skuList != null ? skuList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.stock_item_retreatwarehouse_sku, null);
            // The holder constructor casts this context to Activity, so the list must be inflated
            // from an Activity context.
            holder = new ViewHolder(parent.getContext(), convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        SkuInfoVO skuInfoVO = skuList.get(position);

        holder.skuNameTv.setText(skuInfoVO.skuName);
        holder.skuUpcTv.setText("" + skuInfoVO.skuId);
        holder.refundableTv.setText(skuInfoVO.currentQty + "/" + skuInfoVO.canSaleQty);

        // The watcher looks up its item through this tag at edit time, so the tag must be set
        // before the setText below fires the watcher.
        holder.dueInQtyEt.setTag(position);
        holder.dueInQtyEt.clearFocus();
        final ViewHolder finalHolder = holder;
        // Without removing the previous watcher, every rebind of a reused row would stack another
        // one, and a single edit would run the check and show the toast repeatedly.
        if (holder.qtyWatcher != null) {
            holder.dueInQtyEt.removeTextChangedListener(holder.qtyWatcher);
        }
        holder.qtyWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int returnCount = ConvertDataUtils.convertToInt(s, 0);
                SkuInfoVO skuInfoVO = skuList.get((int) finalHolder.dueInQtyEt.getTag());
                // Example: canReturnQty is 5 and the user types 1 then 2; "12" parses to 12, which
                // is more than 5, so the toast shows and the last character is deleted, leaving
                // "1" and factReturnQty 1.
                if (returnCount > skuInfoVO.canReturnQty) {//校验退货数是否大于可退数
                    showMessage();
                    try {
                        // Editing the Editable inside afterTextChanged runs this watcher again on
                        // the shortened text, which is then checked again.
                        s.delete(s.length() - 1, s.length());
                    } catch (Exception ex) {
                    }
                    returnCount = ConvertDataUtils.convertToInt(s, 0);
                }

                skuInfoVO.factReturnQty = returnCount;
            }
        };
        holder.dueInQtyEt.addTextChangedListener(holder.qtyWatcher);

        if (position == 0) {
            holder.dueInQtyEt.requestFocus();
            holder.dueInQtyEt.setFocusable(true);
        }

        // The new watcher is already attached, so setting the stored value here writes the parsed
        // value back to factReturnQty; a value of zero or less shows an empty field.
        if (skuInfoVO.factReturnQty > 0) {
            holder.dueInQtyEt.setText(skuInfoVO.factReturnQty + "");
        } else {
            holder.dueInQtyEt.setText("");
        }
        // Puts the cursor after any restored quantity.
        holder.dueInQtyEt.setSelection(holder.dueInQtyEt.getText().length());

        holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skuList.remove(position);
                notifyDataSetChanged();
            }
        });

        holder.rightSlideView.setVisibility(View.GONE);

        return convertView;
    }

    private void showMessage() {
        MyToast.getInstance().alertToast("退货数不能大于可退数");
    }

    static class ViewHolder {
        TextView skuNameTv;
        TextView skuUpcTv;
        TextView refundableTv;
        EditText dueInQtyEt;
        TextWatcher qtyWatcher;
        TextView deleteBtn;
        View rightSlideView;

        public ViewHolder(Context mContext, View convertView) {
            skuNameTv = convertView.findViewById(R.id.skuNameTv);
            skuUpcTv = convertView.findViewById(R.id.upcCodeTv);
            refundableTv = convertView.findViewById(R.id.refundableTv);
            dueInQtyEt = convertView.findViewById(R.id.dueInQtyEt);
            ViewUtil.hideSoftInput((Activity) mContext, dueInQtyEt);
            deleteBtn = convertView.findViewById(R.id.deleteBtn);
            rightSlideView = convertView.findViewById(R.id.rightSlideView);
        }
    }
}
