/*
 * Shows each batch of one product as a list row with its production date, stocked quantity and an
 * editable abnormal quantity. A TextWatcher writes each edit straight into that row's
 * AbnormalSkuBatchVO, so the caller's list holds the entered values. An empty box is stored as -1.
 */
package com.jd.stockmanager.abnormal;

import android.app.Activity;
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
import com.jd.stockmanager.util.Arith;
import com.jd.stockmanager.util.ViewUtil;

import java.util.List;

public class SkuBatchAdapter extends BaseAdapter {

	LayoutInflater mInflater;

	List<AbnormalSkuBatchVO> mList;

	Activity context;

	public int skuType;

	/**
	 * The list is kept by reference, so edits made in rows land in the caller's own list objects.
	 */
	public SkuBatchAdapter(Activity context, List<AbnormalSkuBatchVO> mList, int skuType) {
		this.mList = mList;
		this.context = context;
		this.skuType = skuType;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mList != null ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int pos) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.stock_layout_item_abnormal_sku_batch, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final AbnormalSkuBatchVO entity = mList.get(position);

		// The tag is set before the new watcher is attached and before setText, so the watcher
		// always writes to the entity this recycled row now shows.
		viewHolder.abnormalCountEt.setTag(entity);
		// Recycled rows keep their old watcher. Without removing it, typing would also overwrite
		// the batch the row showed before.
		if (viewHolder.countWatcher != null) {
			viewHolder.abnormalCountEt.removeTextChangedListener(viewHolder.countWatcher);
		}
		viewHolder.abnormalCountEt.addTextChangedListener(viewHolder.countWatcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				try {
					AbnormalSkuBatchVO vo = (AbnormalSkuBatchVO) viewHolder.abnormalCountEt.getTag();
					if (!TextUtils.isEmpty(s.toString())) {
						// Non-numeric or too-large text makes parseInt throw. The empty catch
						// swallows it and leaves the previous value.
						vo.abnStockQty = Integer.parseInt(s.toString());
					} else {
						vo.abnStockQty = -1;
					}
				} catch (Exception e) {

				}
			}
		});

		viewHolder.createDateTv.setText(entity.produceDateStr);
		// skuType 1 quantities are formatted by Arith.div1000 before display; other types show the
		// raw integer.
		if (skuType == 1) {
			viewHolder.stockQtyTv.setText(Arith.div1000("" + entity.goodStockQty));
		} else {
			viewHolder.stockQtyTv.setText("" + entity.goodStockQty);
		}

		// This setText fires the watcher just attached, which stores back the same value: "5"
		// stays 5 and "" stays -1.
		if (entity.abnStockQty != -1) {
			viewHolder.abnormalCountEt.setText("" + entity.abnStockQty);
			// Moves the cursor to the end of the restored number.
			viewHolder.abnormalCountEt.setSelection(viewHolder.abnormalCountEt.getText().toString().length());
		} else {
			viewHolder.abnormalCountEt.setText("");
		}

		return convertView;
	}

	class ViewHolder {

		/**
		 * 生产日期
		 */
		public TextView createDateTv;

		/**
		 * 大板台入库数量
		 */
		public TextView stockQtyTv;

		/**
		 * 大板台异常库存数量
		 */
		public EditText abnormalCountEt;

		/**
		 * Kept per holder so the next getView on this recycled row can remove it.
		 */
		TextWatcher countWatcher;

		public ViewHolder(View view) {
			createDateTv = view.findViewById(R.id.createDateTv);
			stockQtyTv = view.findViewById(R.id.stockQtyTv);
			abnormalCountEt = view.findViewById(R.id.abnormalCountEt);
			ViewUtil.hideSoftInput(context, abnormalCountEt);
		}
	}
}
