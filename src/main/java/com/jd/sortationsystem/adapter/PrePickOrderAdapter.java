/*
 * Binds a list of GrabedOrder entries to RecyclerView rows, each with a checkbox, and keeps each
 * position's checked state in a static map that starts with every position checked. When an empty
 * view has been set and the list is empty, the adapter reports one item of the empty type and
 * shows that view instead of rows. Binding a row shows the order's remaining or overdue time and
 * its tag badges, and hooks up the checkbox. Checkbox clicks are written back into the map before
 * the listener is notified, and isCkeckedAll reads the same map to tell whether every order is
 * selected.
 */
package com.jd.sortationsystem.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jd.appbase.app.BaseApplication;
import com.jd.appbase.utils.ScreenUtils;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.common.CommonUtils;
import com.jd.sortationsystem.entity.GrabedOrder;
import com.jd.sortationsystem.listener.OnCheckedChangeListener;

import java.util.HashMap;
import java.util.List;

public class PrePickOrderAdapter extends RecyclerView.Adapter {
    List<GrabedOrder> data;
    LayoutInflater mInflater;
    private int ITEM_TYPE_NORMAL = 0;
    private int ITEM_TYPE_HEADER = 1;
    private int ITEM_TYPE_FOOTER = 2;
    private int ITEM_TYPE_EMPTY = 3;
    private View mEmptyView;
    OnCheckedChangeListener onCheckedChangeListener;
    /**
     * Static, so every instance of this adapter reads and writes the same map, and constructing a
     * new adapter replaces it. Keys are list positions, not order ids.
     */
    private static HashMap<Integer,Boolean> isSelected;
    public PrePickOrderAdapter(Context context, List<GrabedOrder> data, OnCheckedChangeListener onCheckedChangeListener) {
        this.data = data;
        this.onCheckedChangeListener= onCheckedChangeListener;
        // Inflation uses the application context; the context argument is not used.
        mInflater = LayoutInflater.from(BaseApplication.getInstance().getApplicationContext());
        // Must run after data is assigned, because it sizes the map from data.
        initDate();
    }

    /**
     * Puts true for positions 0 to size-1, so a list of 3 orders starts as {0=true, 1=true,
     * 2=true}. Orders added to data later get no entry until this runs again.
     */
    private void initDate() {
        isSelected = new HashMap<Integer,Boolean>();
        for (int i = 0; i < data.size(); i++) {
            getIsSelected().put(i, true);
        }
    }

    public  HashMap<Integer,Boolean> getIsSelected() {
        return isSelected;
    }


    public  void setIsSelected(HashMap<Integer, Boolean> isSelected) {
        PrePickOrderAdapter.isSelected = isSelected;
    }

    @Override
    public int getItemViewType(int position) {
        // Only an empty list with an empty view set gets the empty type. The header and footer
        // constants are never returned.
        if (mEmptyView !=null && data.size()==0)
            return ITEM_TYPE_EMPTY;
        return ITEM_TYPE_NORMAL;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = null;
        if (viewType == ITEM_TYPE_EMPTY && mEmptyView !=null ){
            view = mEmptyView;
            view.setTag("empty");
        } else {
            view = mInflater.inflate(R.layout.layout_item_prepick_order, null);
        }
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, int position) {
        final MyViewHolder holder = (MyViewHolder) holder1;
        // The empty holder gets no binding, so none of its looked-up fields are touched.
        if(getItemViewType(position)==ITEM_TYPE_EMPTY){
            return;
        }
        GrabedOrder order = data.get(position);
        if(order !=null){
            holder.orderXhTv.setText("订单："+order.sOrderId);
            holder.skuNumTv.setText(order.skuCount+"件");

            // persistTime is treated as milliseconds, because getTimeText divides it by 60*1000.
            // The sign picks the label and color, and the absolute value gives the amount.
            // Example: -90000 shows the red background with 超时 and <b>01</b>分钟. A value of zero
            // falls into the overdue branch.
            long absPersistTime = Math.abs(order.persistTime);
            String timeText = getTimeText(absPersistTime);
            if(order.persistTime>0){
                holder.timeTv.setBackgroundResource(R.mipmap.icon_green_message);
                holder.timeTv.setText(Html.fromHtml("剩余"+timeText));
            }else{
                holder.timeTv.setBackgroundResource(R.mipmap.icon_red_message);
                holder.timeTv.setText(Html.fromHtml("超时" + timeText));
            }
            if(!TextUtils.isEmpty(order.pickDeadlineTime)){
                holder.preDeliverTimeTv.setText("最晚拣货完成时间：" + order.pickDeadlineTime);
            }else{
                holder.preDeliverTimeTv.setText("");
            }
            // Positions with no map entry, such as rows added after construction, are not set
            // here, so the checkbox keeps the state of the recycled view.
            if(position<getIsSelected().size()){
                holder.checkBox.setChecked(getIsSelected().get(position));
            }

            // Any of the four badges sets showTag. The badge container is hidden only when none of
            // them is shown.
            boolean showTag = false;
            if (order.fixedArrive == 0) {
                holder.dsdFlag.setVisibility(View.GONE);
            } else {
                holder.dsdFlag.setVisibility(View.VISIBLE);
                holder.viewGrpFlag.setVisibility(View.VISIBLE);
                showTag = true;
            }
            if (order.isFirstOrder == 0) {
                holder.firstOrderFlag.setVisibility(View.GONE);
            } else {
                holder.firstOrderFlag.setVisibility(View.VISIBLE);
                holder.viewGrpFlag.setVisibility(View.VISIBLE);
                showTag = true;
            }

            if (!order.isGiftPromotion) {
                holder.giftFlag.setVisibility(View.GONE);
            } else {
                holder.giftFlag.setVisibility(View.VISIBLE);
                holder.viewGrpFlag.setVisibility(View.VISIBLE);
                showTag = true;
            }

            if (!order.isGroupon) {
                holder.assembleFlag.setVisibility(View.GONE);
            } else {
                holder.assembleFlag.setVisibility(View.VISIBLE);
                holder.viewGrpFlag.setVisibility(View.VISIBLE);
                showTag = true;
            }

            if(!showTag){
                holder.viewGrpFlag.setVisibility(View.GONE);
            }
            // A click listener does not fire on the setChecked call above, so binding never writes
            // into the map and only user taps do. The position stored is the one captured when the
            // row was bound.
            holder.checkBox.setOnClickListener(new View.OnClickListener() {// 记录勾选状态并通知监听器
                @Override
                public void onClick(View v) {
                    getIsSelected().put(position, holder.checkBox.isChecked());
                    if(onCheckedChangeListener !=null){
                        onCheckedChangeListener.onCheckedChanged();
                    }
                }
            });

            // With a source title, CommonUtils styles the badge from its text and colors. Without
            // one, the badge is hidden.
            if(order.sourceTitle !=null){
                CommonUtils.setThirdTip(holder.third,order.sourceTitle.title,order.sourceTitle.backgroundColor,order.sourceTitle.textColor);
            }else{
                holder.third.setVisibility(View.GONE);
            }
        }

    }

    /**
     * 检查是否全选
     */
    public boolean isCkeckedAll (){
        boolean result = false;
        // A null or empty list counts as not all checked. Otherwise the loop returns false at the
        // first unchecked position.
        if(data == null || data.size()==0){
            return result;
        }
        for (int i = 0; i < data.size(); i++) {
            if(!getIsSelected().get(i)){
                return false;
            }
        }
        result = true;
        return result;
    }

    @Override
    public int getItemCount() {
        int count = data == null ? 0 : data.size();
        // The empty view adds its one slot only when data is empty, which matches getItemViewType.
        if (mEmptyView != null && count == 0) {
            count++;
        }
        return count;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;
        TextView orderXhTv;
        TextView timeTv;
        TextView skuNumTv;
        TextView preDeliverTimeTv;
        TextView dsdFlag;
        TextView firstOrderFlag;
        TextView giftFlag;
        TextView assembleFlag;
        TextView third;
        View viewGrpFlag;
        public MyViewHolder(View view) {
            super(view);
            checkBox = view.findViewById(R.id.checkbox);
            orderXhTv = view.findViewById(R.id.orderXhTv);
            timeTv = view.findViewById(R.id.timeTv);
            skuNumTv = view.findViewById(R.id.skuNumTv);
            preDeliverTimeTv = view.findViewById(R.id.preDeliverTimeTv);
            dsdFlag = view.findViewById(R.id.dsdFlagTv);
            firstOrderFlag = view.findViewById(R.id.firstOrderFlag);
            giftFlag = view.findViewById(R.id.giftFlag);
            assembleFlag = view.findViewById(R.id.assembleFlag);
            viewGrpFlag = view.findViewById(R.id.viewGrpFlag);
            third = view.findViewById(R.id.third_tip);

            // The row is inflated without a parent, so it is given new params: full screen width
            // and wrap-content height.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.width = ScreenUtils.getScreenWidth();
            view.setLayoutParams(layoutParams);
        }
    }

    /**
     * Truncates to whole minutes and leftover seconds. Example: 125000 ms gives minute 2 and
     * seconds 5.
     */
    private String getTimeText(long persistTime) {
        int minute = (int) (persistTime / ( 60 * 1000));
        int seconds = (int) ((persistTime % ( 60 * 1000)) / 1000);
        return getTimeText(minute, seconds);
    }

    private String getTimeText(int minute, int seconds) {
        // Minutes are shown whenever they are nonzero, so seconds appear only under one minute.
        // Example: 125000 ms shows <b>02</b>分钟 and 45000 ms shows <b>45</b>秒. The bold tags are
        // rendered by Html.fromHtml in the binder.
        if (minute != 0) {
            return "<b>" + String.format("%02d", minute) + "</b>分钟";
        }
        return "<b>" + String.format("%02d", seconds) + "</b>秒";
    }

    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
        // Refreshes so that getItemCount and getItemViewType pick up the empty slot.
        notifyDataSetChanged();
    }

}
