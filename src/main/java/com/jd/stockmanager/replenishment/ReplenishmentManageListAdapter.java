/*
 * Binds replenishment orders to list rows showing id, status, department, category, quantity owed
 * and a countdown. Each countdown is the order's remainingTime minus a tick counter shared by all
 * rows, which outside code advances with addCount and clears with resetCount. Rows read the
 * counter only when bound, so the shown times change only when the list is redrawn. Binding the
 * row of an order that had time left but has run past zero sends message 11 to the handler given
 * at construction.
 */
package com.jd.stockmanager.replenishment;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jd.sortationsystem.R;
import com.jd.sortationsystem.pickorder.utils.TimeHelper;

import java.util.List;

public class ReplenishmentManageListAdapter extends BaseAdapter {
	List<ReplenishmentVO> replenishmentList;
	ReplenishmentVO myBean;
	/**
	 * Ticks elapsed since the last reset; the same value is subtracted from every order's
	 * remainingTime.
	 */
	private int count = 0;
	Handler mhander;
	public ReplenishmentManageListAdapter(List<ReplenishmentVO> replenishmentList, Handler h) {
		this.replenishmentList = replenishmentList;
		this.mhander = h;
	}

	@Override
	public int getCount() {
		// A null or empty list gives zero rows.
		if (replenishmentList != null && replenishmentList.size() > 0) {
			return replenishmentList.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public void addCount() {
		count++;
	}

	public void resetCount() {
		count = 0;
	}

	static class MyViewHolder {
		TextView TVreplenishmentId;
		TextView TVstatusDesc;
		TextView TVdepartmentDesc;
		TextView TVcategory;
		TextView TVtotalNum;
		TextView timerlog;

		public MyViewHolder(View convertview) {
			TVreplenishmentId = (TextView) convertview
					.findViewById(R.id.TVreplenishmentId);
			timerlog = convertview.findViewById(R.id.timerlog);
			TVstatusDesc = (TextView) convertview
					.findViewById(R.id.TVstatusDesc);
			TVdepartmentDesc = (TextView) convertview
					.findViewById(R.id.TVdepartmentDesc);
			TVcategory = convertview.findViewById(R.id.TVcategory);
			TVtotalNum = convertview.findViewById(R.id.TVtotalNum);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyViewHolder viewHolder;
		// A new row is inflated only when there is no recycled view; the holder rides on the
		// view's tag so recycled rows skip the view lookups.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.stock_item_replenishment_list, null);
			viewHolder = new MyViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (MyViewHolder) convertView.getTag();
		}
		myBean = replenishmentList.get(position);
		if (myBean != null) {
			viewHolder.TVreplenishmentId.setText(String.valueOf(myBean.replenishmentId));
			viewHolder.TVstatusDesc.setText(myBean.statusDesc);
			viewHolder.TVdepartmentDesc.setText("部门："+myBean.departmentDesc);
			viewHolder.TVcategory.setText("商品种类："+myBean.productCategory);
			viewHolder.TVtotalNum.setText("应补："+myBean.needTotalNum+"件");
		}
		updateTextView(viewHolder.timerlog, myBean.remainingTime);
		return convertView;
	}

	// Shows the remaining seconds, or notifies the handler once the time is up
	private void updateTextView(TextView textView, long time) {
		// Example: remainingTime 90 and count 30 shows 60; with count 95 the result is -5, so zero
		// is shown and message 11 is sent because 90 is above zero.
		long seconds = time - count;
		// Zero still shows a value; a negative time shows zero, and message 11 goes out only for
		// an order that had time left when loaded, on every bind of that row after it runs out.
		if (seconds >= 0) {
			textView.setBackgroundResource(R.drawable.bg_waitpick_red);
			textView.setText(TimeHelper.getTimeForSecond(Math.abs(seconds)));
		}else{
			textView.setText(TimeHelper.getTimeForSecond(0));
			if (time > 0) {
				mhander.sendEmptyMessage(11);
			}
		}
	}
}
