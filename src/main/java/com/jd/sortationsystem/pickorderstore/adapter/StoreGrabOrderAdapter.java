/*
 * Builds the rows of a list of orders waiting to be grabbed. Each row shows the order number, the
 * time left or overdue, the latest pick deadline, a group of tags, five highlighted counts, a
 * pick-state label and a grid of SKU categories. getView inflates or recycles a row and binds its
 * cached ViewHolder from the WaitingOrder at that position. It forwards taps on the row body to
 * OnWaitingOrderClickListener.grabOrder with the position. Rows are recycled, so the tag and label
 * branches set both the shown case and the cleared case.
 */
package com.jd.sortationsystem.pickorderstore.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.sortationsystem.R;
import com.jd.sortationsystem.adapter.SkuTypeAdapter;
import com.jd.sortationsystem.common.CommonUtils;
import com.jd.sortationsystem.entity.WaitingOrder;
import com.jd.sortationsystem.listener.OnWaitingOrderClickListener;
import com.jd.sortationsystem.widget.MyGridViewNoScoll;

import java.util.List;

/**
 * 待抢单列表适配器
 * 
 */
public class StoreGrabOrderAdapter extends BaseAdapter {

	/**
	 * Backing list; getCount and getItem expect it to be non-null.
	 */
	private List<WaitingOrder> mDatas;
	Context context;
	OnWaitingOrderClickListener clickListener;

	private LayoutInflater mInflater;
	
	/**
	 * Reference to this list adapter, passed to each SkuTypeAdapter created for a row's grid.
	 */
	StoreGrabOrderAdapter adapter=this;
	/**
	 * 包含一个上下文和list的构造方法
	 * */
	public StoreGrabOrderAdapter(Context context, List<WaitingOrder> mDatas,
			OnWaitingOrderClickListener clickListener) {
		this.context = context;
		this.mDatas = mDatas;
		this.clickListener = clickListener;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * 获取ListView 将要显示的数据项个数
	 * */
	public int getCount() {
		return mDatas.size();
	}

	/**
	 * 获取某个数据项
	 * */
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	/**
	 * 获取某个数据项的id
	 * */
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 获取某个数据项的样子 可以通过position 获取某个数据项的id
	 * */
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;

		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.layout_store_grab_order_item, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Rebound on every call so a recycled row reports its current position rather than the one
		// it was built for. With a null listener, taps do nothing.
		viewHolder.totallayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				if (clickListener != null) {
					clickListener.grabOrder(position);
				}
			}
		});

			WaitingOrder order = mDatas.get(position);
			if (order != null) {

				viewHolder.orderXhTv.setText("订单：" + order.orderNo);
				// The sign of remainderTime picks the colour and the prefix, while the text always
				// shows the magnitude. For example, 90 gives green 剩余 followed by the formatted
				// 90, and -90 gives red 超时 followed by the same formatted 90. Zero counts as
				// overdue.
				String allTime = CommonUtils.getTimeText(Math
						.abs(order.remainderTime));
				
				if ( order.remainderTime > 0) {
					viewHolder.remainTimeTv
							.setBackgroundResource(R.drawable.bg_prepick_green);
					viewHolder.remainTimeTv.setText(Html.fromHtml("剩余"
							+ allTime));
				} else {
					viewHolder.remainTimeTv
							.setBackgroundResource(R.drawable.bg_prepick_red);
					viewHolder.remainTimeTv.setText(Html.fromHtml("超时"
							+ allTime));
				}
				if (!TextUtils.isEmpty(order.pickDeadlineTime)) {
					viewHolder.preDeliverTimeTv.setText("最晚拣货完成时间："
							+ order.pickDeadlineTime);
				} else {
					// Cleared so a recycled row does not keep another order's deadline.
					viewHolder.preDeliverTimeTv.setText("");
				}

				// Set when any tag in viewGrpFlag is shown. Each tag that shows also makes the
				// container visible, and the container is hidden at the end only if no tag did.
				boolean shouldShowReg = false;

				// Next-day delivery takes precedence over timed delivery. Both share the dsdFlag
				// view, so an order with both shows only 次日达.
				if (order.morrowArriveTag == 1) {// 1标识次日达
					viewHolder.dsdFlag.setVisibility(View.VISIBLE);
					viewHolder.viewGrpFlag.setVisibility(View.VISIBLE);
					viewHolder.dsdFlag.setText("次日达");
					shouldShowReg = true;
				} else {
					if (order.fixedArrive == 1) {
						viewHolder.dsdFlag.setVisibility(View.VISIBLE);
						viewHolder.viewGrpFlag.setVisibility(View.VISIBLE);
						viewHolder.dsdFlag.setText("定时达");
						shouldShowReg = true;
					} else {
						viewHolder.dsdFlag.setVisibility(View.GONE);
					}
				}

				// Each count is inserted into its string resource and passed to CommonUtils with
				// the red colour and a 1.2 size factor.
				viewHolder.goodsCount.setText(CommonUtils.getSpannableStringColorSize(context.getString(R.string.store_total_tip, order.totalAmount),context.getResources().getColor(R.color.txt_color_red),1.2f));
				viewHolder.totalCount.setText(CommonUtils.getSpannableStringColorSize(context.getString(R.string.store_goods_tip, order.goodsAmount),context.getResources().getColor(R.color.txt_color_red),1.2f));
				viewHolder.alreadyJieCount.setText(CommonUtils.getSpannableStringColorSize(context.getString(R.string.store_jie_tip, order.grapAmount),context.getResources().getColor(R.color.txt_color_red),1.2f));
				viewHolder.alreadyJianCount.setText(CommonUtils.getSpannableStringColorSize(context.getString(R.string.store_jian_tip, order.pickedAmount),context.getResources().getColor(R.color.txt_color_red),1.2f));
				viewHolder.outStoreCount.setText(CommonUtils.getSpannableStringColorSize(context.getString(R.string.store_out_tip, order.lackAmount),context.getResources().getColor(R.color.txt_color_red),1.2f));


				if (order.firstOrderFlag == 0) {
					viewHolder.firstOrderFlag.setVisibility(View.GONE);
				} else {
					viewHolder.firstOrderFlag.setVisibility(View.VISIBLE);
					viewHolder.viewGrpFlag.setVisibility(View.VISIBLE);
					shouldShowReg = true;
				}

				if (!order.isGiftPromotion) {
					viewHolder.giftFlag.setVisibility(View.GONE);
				} else {
					viewHolder.giftFlag.setVisibility(View.VISIBLE);
					viewHolder.viewGrpFlag.setVisibility(View.VISIBLE);
					shouldShowReg = true;
				}

				if (!order.isGroupon) {
					viewHolder.assembleFlag.setVisibility(View.GONE);
				} else {
					viewHolder.assembleFlag.setVisibility(View.VISIBLE);
					viewHolder.viewGrpFlag.setVisibility(View.VISIBLE);
					shouldShowReg = true;
				}

				// These two tags set neither shouldShowReg nor viewGrpFlag; each one's visibility
				// depends only on its own flag.
				if (order.orderLackFlag == 0) {
					viewHolder.outStoreFlag.setVisibility(View.GONE);
				} else {
					viewHolder.outStoreFlag.setVisibility(View.VISIBLE);
				}

				if (order.orderFinishFlag == 0) {
					viewHolder.pickFinishFlag.setVisibility(View.GONE);
				} else {
					viewHolder.pickFinishFlag.setVisibility(View.VISIBLE);
				}

				// Hides a container left visible by a previous order when this order has none of
				// its tags.
				if (!shouldShowReg) {
					viewHolder.viewGrpFlag.setVisibility(View.GONE);
				}

				setState(viewHolder.order_state, order.skuPickFlag, order.orderId);

				// The holder keeps one SkuTypeAdapter and gives it the new categories on reuse
				// instead of creating another. When categories are null or empty, the grid gets a
				// null adapter so that old categories disappear.
				if (order.skuCategories != null && order.skuCategories.size() > 0){
					if (viewHolder.typeAdapter == null){
						viewHolder.typeAdapter = new SkuTypeAdapter(context,order.skuCategories,adapter);
					}else {
						viewHolder.typeAdapter.setSkuCategories(order.skuCategories);
					}
					viewHolder.gridView.setAdapter(viewHolder.typeAdapter);
				}else {
					viewHolder.typeAdapter = null;
					viewHolder.gridView.setAdapter(viewHolder.typeAdapter);
				}

			}

		
		return convertView;
	}

	class ViewHolder {

		private TextView totalCount;
		private TextView goodsCount;
		private TextView remainTimeTv;
		private TextView orderXhTv;
		private TextView preDeliverTimeTv;
		private TextView alreadyJianCount;
		private TextView alreadyJieCount;
		private TextView outStoreCount;
		private TextView dsdFlag;
		private TextView firstOrderFlag;
		private TextView giftFlag;
		private TextView assembleFlag;
		private TextView outStoreFlag;
		private TextView pickFinishFlag;
		private TextView order_state;
		private LinearLayout totallayout;
		private View viewGrpFlag;
		private MyGridViewNoScoll gridView;
		private SkuTypeAdapter typeAdapter;

		/**
		 * Looks up each row view once. typeAdapter starts null and is created by getView the first
		 * time this row has categories.
		 */
		public ViewHolder(View convertView) {
			orderXhTv = convertView.findViewById(R.id.orderXhTv);
			remainTimeTv = convertView.findViewById(R.id.timeTv);
			preDeliverTimeTv = (TextView) convertView
					.findViewById(R.id.preDeliverTimeTv);
			dsdFlag = convertView.findViewById(R.id.dsdFlagTv);
			firstOrderFlag = (TextView) convertView
					.findViewById(R.id.firstOrderFlag);
			giftFlag = convertView.findViewById(R.id.giftFlag);
			assembleFlag = (TextView) convertView
					.findViewById(R.id.assembleFlag);
			gridView = convertView.findViewById(R.id.gridView);
			viewGrpFlag = convertView.findViewById(R.id.viewGrpFlag);
			outStoreFlag = (TextView) convertView
					.findViewById(R.id.outStoreFlag);
			pickFinishFlag = (TextView) convertView
					.findViewById(R.id.pickFinishFlag);
			order_state = convertView.findViewById(R.id.order_state);
			totallayout = convertView.findViewById(R.id.frontView);
			totalCount = convertView.findViewById(R.id.tv_total_count);
			goodsCount = convertView.findViewById(R.id.tv_goods_count);
			alreadyJieCount = convertView.findViewById(R.id.tv_already_jie);
			alreadyJianCount = convertView.findViewById(R.id.tv_already_jian);
			outStoreCount = convertView.findViewById(R.id.tv_outstore_count);
		}

	}

	/**
	 * Maps skuPickFlag to a label: 1 means accepted and 2 means picked. Any other value shows
	 * "viewed" if orderId is found by CommonUtils.isExitInAllreadyLook; otherwise
	 * the text is cleared, so a recycled row never keeps an old label.
	 */
	private void setState(TextView tv, int state, String orderId) {

		switch (state) {
		case 1:
			tv.setText("已接单");
			break;
		case 2:
			tv.setText("已拣货");
			break;
		default:
			if (CommonUtils.isExitInAllreadyLook(orderId)) {
				tv.setText("已查看");
			} else {
				tv.setText("");
			}

			break;
		}
	}
}
