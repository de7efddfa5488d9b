/*
 * Binds editable SKU rows for a replenishment: product name, a code line, current and sellable
 * quantities, and an input for the quantity to add. Typed quantities are written straight back
 * into each row's SkuInfoVO, so the list passed in holds the user's input. Each recycled row keeps
 * one TextWatcher in its holder, and that watcher is swapped on every bind. The delete button
 * removes the row's item from that same list and redraws.
 */
package com.jd.stockmanager.replenishment;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.jd.sortationsystem.R;
import com.jd.sortationsystem.SSApplication;
import com.jd.sortationsystem.common.CommonUtils;
import com.jd.stockmanager.util.ViewUtil;

import java.util.List;

public class SkuAdapter extends BaseAdapter {

	List<SkuInfoVO> skuList;

	public SkuAdapter(List<SkuInfoVO> skuList) {
		this.skuList = skuList;
	}

	@Override
	public int getCount() {
		int size = 0;
		if (null != skuList) {
			size = skuList.size();
		}
		return size;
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
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.stock_layout_item_buhuo_sku, null);
			viewHolder = new ViewHolder(parent.getContext(), convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final SkuInfoVO vo = skuList.get(position);
		// An isNew value of 10 prefixes the name with a three-character tag drawn red at normal
		// size.
		if(vo.isNew == 10){
			viewHolder.skuNameTv.setText(CommonUtils.getTextColorSize("[新]" + vo.skuName, 0, 3,
					SSApplication.getInstance().getResources().getColor(R.color.red), 1.0f));
		}else{
			viewHolder.skuNameTv.setText(vo.skuName);
		}
		
		// An empty or null upc falls back to showing the skuId through the skuCode string.
		if (TextUtils.isEmpty(vo.upc)) {
			String str = SSApplication.getInstance().getApplicationContext()
					.getString(R.string.skuCode, vo.skuId);
			// Highlights the last four characters; a 12-character string colors 8 to 12, and a
			// string of four or fewer characters is colored from 0.
			viewHolder.skuUpcTv.setText(CommonUtils
					.getTextColorSize(
							str,
							str.length() > 4 ? str.length() - 4 : 0,
							str.length(),
							SSApplication
									.getInstance()
									.getApplicationContext()
									.getResources()
									.getColor(R.color.txt_color_red), 1.1f));
		} else {
			String str = SSApplication.getInstance().getApplicationContext()
					.getString(R.string.upcCode, vo.upc);
			viewHolder.skuUpcTv.setText(CommonUtils
					.getTextColorSize(
							str,
							str.length() > 4 ? str.length() - 4 : 0,
							str.length(),
							SSApplication
									.getInstance()
									.getApplicationContext()
									.getResources()
									.getColor(R.color.txt_color_red), 1.1f));
		}
		viewHolder.saleCurrentTv
				.setText(vo.currentQty + "/" + vo.canSaleQty);
		// The tag points the input at the item bound now, so the watcher writes to this row's item
		// and not to one the recycled view showed before.
		viewHolder.dueInQtyEt.setTag(vo);
		viewHolder.dueInQtyEt.clearFocus();
		final ViewHolder holder = viewHolder;
		// Drops the previous bind's watcher; otherwise every bind of a recycled view would stack
		// one more listener on it.
		if (viewHolder.qtyWatcher != null) {
			viewHolder.dueInQtyEt.removeTextChangedListener(viewHolder.qtyWatcher);
		}
		viewHolder.dueInQtyEt.addTextChangedListener(viewHolder.qtyWatcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String update = holder.dueInQtyEt.getText().toString();
				int dueInQty = 0;
				try {
					// Empty, non-numeric or out-of-range text leaves 0; for example "" gives 0 and
					// "12" gives 12.
					dueInQty = Integer.parseInt(update);
				} catch (Exception e) {
				}
				((SkuInfoVO) holder.dueInQtyEt.getTag()).dueInQty = dueInQty;// 数据
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		viewHolder.dueInQtyEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {

			}
		});
		// The first row takes focus so typing goes to its quantity input.
		if(position == 0){
			viewHolder.dueInQtyEt.requestFocus();
			viewHolder.dueInQtyEt.setFocusable(true);
		}
		// Must stay after the tag is set: setText fires the watcher, which writes this value back
		// into vo, with 0 for empty text.
		if (vo.dueInQty > 0)
			viewHolder.dueInQtyEt.setText(vo.dueInQty + "");
		else
			viewHolder.dueInQtyEt.setText("");
		
		// Puts the cursor after the restored quantity.
		viewHolder.dueInQtyEt.setSelection(viewHolder.dueInQtyEt.getText().length());
		viewHolder.deleteBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Uses the index captured at bind time; notifyDataSetChanged rebinds the shown
				// rows, giving each click listener its new index.
				skuList.remove(position);
				notifyDataSetChanged();
			}
		});
		// Reset to hidden on every bind, recycled views included.
		viewHolder.rightSlideView.setVisibility(View.GONE);
		return convertView;
	}

	/**
	 * Caches a row's views plus its current watcher so the next bind can detach it.
	 */
	static class ViewHolder {
		TextView skuNameTv;
		TextView skuUpcTv;
		TextView saleCurrentTv;
		EditText dueInQtyEt;
		TextWatcher qtyWatcher;
		TextView deleteBtn;
		View rightSlideView;

		public ViewHolder(Context mContext, View root) {
			skuNameTv = root.findViewById(R.id.skuNameTv);
			skuUpcTv = root.findViewById(R.id.upcCodeTv);
			saleCurrentTv = root.findViewById(R.id.saleCurrentTv);
			dueInQtyEt = root.findViewById(R.id.dueInQtyEt);
			
			// Casts the parent's context, so the list must sit in an Activity context.
			ViewUtil.hideSoftInput((Activity) mContext, dueInQtyEt);//不弹出键盘
			deleteBtn = root.findViewById(R.id.deleteBtn);
			rightSlideView = root.findViewById(R.id.rightSlideView);
		}
	}
}
