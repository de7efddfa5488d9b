/*
 * A ListView adapter for orders waiting to be grabbed. getView reuses views through a ViewHolder
 * stored in the view tag. It fills the order number, whose format depends on
 * CommonUtils.getTypeMode, a remaining or overdue time badge, the pick deadline, a group of tag
 * flags, two highlighted counts, a nested SKU category grid and a source tip. The grab button
 * reports the row position to the listener.
 */
package com.jd.sortationsystem.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jd.sortationsystem.R;
import com.jd.sortationsystem.common.CommonUtils;
import com.jd.sortationsystem.entity.WaitingOrder;
import com.jd.sortationsystem.listener.OnWaitingOrderClickListener;
import com.jd.sortationsystem.widget.MyGridViewNoScoll;

import java.util.List;

public class GrabOrderAdapter extends BaseAdapter {
    private List<WaitingOrder> mDatas;
    private LayoutInflater mInflater;
    Context context;
    OnWaitingOrderClickListener clickListener;
    /**
     * Handed to each SkuTypeAdapter created for a row's category grid.
     */
    GrabOrderAdapter adapter = this;

    public GrabOrderAdapter(Context context,List<WaitingOrder> datas, OnWaitingOrderClickListener clickListener) {
        this.context = context;
        mDatas = datas;
        this.clickListener = clickListener;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int i) {
        return mDatas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        View view;
        ViewHolder holder;
        // A new row is inflated and its holder stored in the tag; a recycled row reads the holder
        // back, so every field below must be reset per order.
        if (convertView == null) {
            view = mInflater.inflate(R.layout.layout_item_grab_order, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        // Set on every bind, so the click reports this row's current position rather than the one
        // the view was first created for.
        holder.grabOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(clickListener != null){
                    clickListener.grabOrder(position);
                }
            }
        });
        final WaitingOrder order = mDatas.get(position);
        if(order != null){
            // Mode 3 shows the order numbers with a "#" prefix at 20sp and reveals the pick area;
            // other modes show the single order number.
            if (CommonUtils.getTypeMode() == 3){
                holder.orderXhTv.setText("#" + order.orderNos);
                holder.orderXhTv.setTextSize(20);
                holder.pickAreaId.setVisibility(View.VISIBLE);
                holder.pickAreaTv.setVisibility(View.VISIBLE);
                holder.pickAreaTv.setText(order.pickingAreaName);
            }else{
                holder.orderXhTv.setText("订单：" + order.orderNo);
            }
            // The absolute time is formatted, and the sign selects a green "剩余" or red "超时" badge;
            // zero counts as overdue.
            String time = getTimeText(Math.abs(order.remainderTime));
            if(order.remainderTime > 0){
                holder.remainTimeTv.setBackgroundResource(R.mipmap.icon_green_message);
                holder.remainTimeTv.setText(Html.fromHtml("剩余" + time));
            }else{
                holder.remainTimeTv.setBackgroundResource(R.mipmap.icon_red_message);
                holder.remainTimeTv.setText(Html.fromHtml("超时" + time));
            }

            // Cleared when empty so a reused row does not show another order's deadline.
            if(!TextUtils.isEmpty(order.pickDeadlineTime)){
                holder.preDeliverTimeTv.setText("最晚拣货完成时间："+ order.pickDeadlineTime);
            }else{
                holder.preDeliverTimeTv.setText("");
            }
            // isShow records whether any tag is visible. Each visible tag also shows viewGrpFlag,
            // and the group is hidden afterwards if none was.
            boolean isShow = false;
            // Next-day arrival takes precedence over fixed-time arrival; e.g. morrowArriveTag 0
            // with fixedArrive 1 shows "定时达" and sets isShow.
            if(order.morrowArriveTag == 1){
                holder.dsdFlag.setVisibility(View.VISIBLE);
                holder.viewGrpFlag.setVisibility(View.VISIBLE);
                holder.dsdFlag.setText("次日达");
                isShow = true;
            }else if(order.fixedArrive != 1){
                holder.dsdFlag.setVisibility(View.GONE);
            }else{
                holder.dsdFlag.setVisibility(View.VISIBLE);
                holder.viewGrpFlag.setVisibility(View.VISIBLE);
                holder.dsdFlag.setText("定时达");
                isShow = true;
            }
            if(order.firstOrderFlag == 0){
                holder.firstOrderFlag.setVisibility(View.GONE);
            }else{
                holder.firstOrderFlag.setVisibility(View.VISIBLE);
                holder.viewGrpFlag.setVisibility(View.VISIBLE);
                isShow = true;
            }
            if(!order.isGiftPromotion){
                holder.giftFlag.setVisibility(View.GONE);
            }else{
                holder.giftFlag.setVisibility(View.VISIBLE);
                holder.viewGrpFlag.setVisibility(View.VISIBLE);
                isShow = true;
            }
            if(!order.isGroupon){
                holder.assembleFlag.setVisibility(View.GONE);
            }else{
                holder.assembleFlag.setVisibility(View.VISIBLE);
                holder.viewGrpFlag.setVisibility(View.VISIBLE);
                isShow = true;
            }

            // Mode 3 fills the same two string resources with typeNum and count, other modes with
            // totalAmount and goodsAmount, highlighted in red at 1.2x size.
            if (CommonUtils.getTypeMode() == 3){
                holder.goodsCount.setText(CommonUtils.getSpannableStringColorSize(context.getString(R.string.store_total_tip,order.typeNum),context.getResources().getColor(R.color.txt_color_red),1.2f));
                holder.totalCount.setText(CommonUtils.getSpannableStringColorSize(context.getString(R.string.store_goods_tip,order.count),context.getResources().getColor(R.color.txt_color_red),1.2f));
            }else{
                holder.goodsCount.setText(CommonUtils.getSpannableStringColorSize(context.getString(R.string.store_total_tip,order.totalAmount),context.getResources().getColor(R.color.txt_color_red),1.2f));
                holder.totalCount.setText(CommonUtils.getSpannableStringColorSize(context.getString(R.string.store_goods_tip,order.goodsAmount),context.getResources().getColor(R.color.txt_color_red),1.2f));
            }

            // Only hides the group, since each tag branch above may already have shown it.
            if(!isShow){
                holder.viewGrpFlag.setVisibility(View.GONE);
            }

            // The holder keeps its SkuTypeAdapter across binds and refreshes its categories. With
            // no categories the adapter is dropped and the grid gets null, which empties it.
            if(order.skuCategories!= null && order.skuCategories.size() > 0){
                if(holder.typeAdapter == null){
                    holder.typeAdapter = new SkuTypeAdapter(context,order.skuCategories,adapter);
                }else{
                    holder.typeAdapter.setSkuCategories(order.skuCategories);
                }
                holder.gridView.setAdapter(holder.typeAdapter);
            }else{
                holder.typeAdapter = null;
                holder.gridView.setAdapter(holder.typeAdapter);
            }

            if(order.sourceTitle != null){
                CommonUtils.setThirdTip(holder.third,order.sourceTitle.title,order.sourceTitle.backgroundColor,order.sourceTitle.textColor);
            }else{
                holder.third.setVisibility(View.GONE);
            }

        }
        return view;
    }

    /**
     * Splits milliseconds into whole minutes and leftover seconds, e.g. 185500 gives 3 and 5.
     */
    private String getTimeText(long millisUntilFinished) {
        return getTimeText((int)(millisUntilFinished / (1000 * 60)), (int)(millisUntilFinished % (1000 * 60) / 1000));
    }

    /**
     * Only one unit is shown: bold minutes once at least a minute is left, otherwise bold seconds.
     * For example 3 min 5 s gives "<b>03</b>分钟" and 0 min 45 s gives "<b>45</b>秒".
     */
    private String getTimeText(int minute, int second) {
        String timeText = "";
        if(minute == 0){
            timeText = "<b>"+ String.format("%02d",second) + "</b>" + "秒";
        }else {
            timeText ="<b>"+ String.format("%02d",minute) + "</b>" + "分钟" ;
        }
        return timeText;
    }

    /**
     * Caches the row's views and its nested SKU adapter, and is stored in the row view's tag for
     * reuse.
     */
    class ViewHolder{
        TextView orderXhTv;
        TextView remainTimeTv;
        TextView preDeliverTimeTv;
        TextView dsdFlag;
        TextView firstOrderFlag;
        TextView grabOrder;
        TextView giftFlag;
        TextView assembleFlag;
        MyGridViewNoScoll gridView;
        TextView totalCount;
        TextView goodsCount;
        SkuTypeAdapter typeAdapter;
        View viewGrpFlag;
        TextView pickAreaId;
        TextView pickAreaTv;
        TextView third;

        public ViewHolder(View view){
            orderXhTv = view.findViewById(R.id.orderXhTv);
            remainTimeTv = view.findViewById(R.id.timeTv);
            preDeliverTimeTv = view.findViewById(R.id.preDeliverTimeTv);
            dsdFlag = view.findViewById(R.id.dsdFlagTv);
            firstOrderFlag = view.findViewById(R.id.firstOrderFlag);
            grabOrder = view.findViewById(R.id.grabOrder);
            giftFlag = view.findViewById(R.id.giftFlag);
            assembleFlag = view.findViewById(R.id.assembleFlag);
            gridView = view.findViewById(R.id.gridView);
            viewGrpFlag = view.findViewById(R.id.viewGrpFlag);
            totalCount = view.findViewById(R.id.tv_total_count);
            goodsCount = view.findViewById(R.id.tv_goods_count);
            pickAreaId = view.findViewById(R.id.pickAreaId);
            pickAreaTv = view.findViewById(R.id.pickAreaTv);
            third = view.findViewById(R.id.third_tip);
        }
    }
}
