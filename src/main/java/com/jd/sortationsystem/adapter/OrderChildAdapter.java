/*
 * Fills one row of a ListView per picked order, using a view holder kept in the row's tag so
 * recycled rows skip findViewById. Each row shows the order numbers, pick duration and item count,
 * then switches several badges on or off from the order's flags. Each badge is set in both
 * directions on every bind, because a recycled row still shows the previous order's state. A list
 * set to null, as the second constructor leaves it, gives a count of 0, so getView is never asked
 * for a row.
 */
package com.jd.sortationsystem.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jd.appbase.app.BaseApplication;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.common.CommonUtils;
import com.jd.sortationsystem.entity.PickedOrder;

import java.util.List;

/**
 * getItem returns null and getItemId returns 0, so callers get row positions only from the click
 * index, not from these methods.
 */
public class OrderChildAdapter extends BaseAdapter {

    LayoutInflater mInflater;
    List<PickedOrder> orderList;
    Context context;

    public OrderChildAdapter(Context context, List<PickedOrder> orderList){
        this.context = context;
        this.orderList = orderList;
        // Inflation uses the application context, while strings and colours come from the context
        // the caller passed in.
        mInflater = LayoutInflater.from(BaseApplication.getInstance().getApplicationContext());
    }
    /**
     * Leaves orderList null, which getCount reports as zero rows.
     */
    public OrderChildAdapter(Context context){
        this.context = context;
        mInflater = LayoutInflater.from(BaseApplication.getInstance().getApplicationContext());
    }
    @Override
    public int getCount() {
        return orderList==null?0:orderList.size();
    }
    @Override
    public Object getItem(int i) {
        return null;
    }
    @Override
    public long getItemId(int i) {
        return 0;
    }
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View convertView = view;
        MyViewHolder myViewHolder = null;
        // A new row is inflated and its holder stored in the tag only when there is nothing to
        // recycle; otherwise the holder from the tag is reused.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.layout_order_child_item, null);
            myViewHolder = new MyViewHolder(convertView);
            convertView.setTag(myViewHolder);
        } else {
            myViewHolder = (MyViewHolder) convertView.getTag();
        }

        PickedOrder order = orderList.get(i);
        if (order != null){
            myViewHolder.orderNo.setText(context.getString(R.string.orderhao, order.orderId));
            myViewHolder.orderXh.setText(context.getString(R.string.orderxiaohao, order.sOrderId));
            // The pick time text comes from CommonUtils.formatPickTime applied to pickInterval,
            // prefixed with a fixed label.
            myViewHolder.pickTimeLength.setText("拣货时长：" + CommonUtils.formatPickTime(order.pickInterval));
            myViewHolder.skuCount.setText(context.getString(R.string.totalgoodsnum, order.skuNum));

            // Only the value 1 shows the timeout badge; every other value hides it.
            if (order.timeoutIdentification == 1){
                //超时
                myViewHolder.overTimeFlag.setVisibility(View.VISIBLE);
            }else {
                myViewHolder.overTimeFlag.setVisibility(View.GONE);
            }

            if (!order.isGiftPromotion){
                //不是赠品
                myViewHolder.giftFlag.setVisibility(View.GONE);
            }else {
                //是赠品
                myViewHolder.giftFlag.setVisibility(View.VISIBLE);
            }

            // Value 1 shows the badcomment text and value 2 the badcomment2good text in the same
            // badge; any other value hides it.
            if (order.badjudge == 1){
                //差识别
                myViewHolder.badCommentFlag.setVisibility(View.VISIBLE);
                myViewHolder.badCommentFlag.setText(context.getString(R.string.badcomment));
            }else if (order.badjudge == 2) {
                myViewHolder.badCommentFlag.setVisibility(View.VISIBLE);
                myViewHolder.badCommentFlag.setText(context.getString(R.string.badcomment2good));
            } else {
                myViewHolder.badCommentFlag.setVisibility(View.GONE);
            }

            if (order.firstOrderFlag == 1){
                //首单
                myViewHolder.firstOrderFlag.setVisibility(View.VISIBLE);
            }else {
                myViewHolder.firstOrderFlag.setVisibility(View.GONE);
            }

            // Status 3 shows a "取消" (cancelled) badge with the cancel background and mid-tone
            // text, status 6 shows "妥投" (delivered) with white text, and other statuses hide the
            // badge.
            if (order.orderStatus == 3){
                myViewHolder.orderStatusFlag.setVisibility(View.VISIBLE);
                myViewHolder.orderStatusFlag.setText("取消");
                myViewHolder.orderStatusFlag.setBackgroundResource(R.drawable.bg_order_cancel);
                myViewHolder.orderStatusFlag.setTextColor(context.getResources().getColor(R.color.txt_color_mid));
            }else if (order.orderStatus == 6){
                myViewHolder.orderStatusFlag.setVisibility(View.VISIBLE);
                myViewHolder.orderStatusFlag.setText("妥投");
                myViewHolder.orderStatusFlag.setBackgroundResource(R.drawable.bg_order_tuotou);
                myViewHolder.orderStatusFlag.setTextColor(context.getResources().getColor(R.color.white));
            }else {
                myViewHolder.orderStatusFlag.setVisibility(View.GONE);
            }

            //显示标签文案
            if (order.sourceTitle != null){
                // When sourceTitle is present, its title and colours are handed to
                // CommonUtils.setThirdTip for the third_tip view; otherwise the view is hidden.
                CommonUtils.setThirdTip(myViewHolder.third,order.sourceTitle.title,order.sourceTitle.backgroundColor,order.sourceTitle.textColor);
            }else {
                myViewHolder.third.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * Caches the ten views a row binds, looked up once when the row is first inflated.
     */
    class MyViewHolder{

        TextView orderNo;
        TextView orderXh;
        TextView pickTimeLength;
        TextView skuCount;
        TextView overTimeFlag;
        TextView badCommentFlag;
        TextView firstOrderFlag;
        TextView giftFlag;
        TextView orderStatusFlag;
        TextView third;

        public MyViewHolder(View view){
            orderXh = view.findViewById(R.id.orderXhTv);
            badCommentFlag = view.findViewById(R.id.badCommentFlag);
            overTimeFlag = view.findViewById(R.id.overTimeFlag);
            orderNo = view.findViewById(R.id.orderNoTv);
            pickTimeLength = view.findViewById(R.id.pickTimeLengthTv);
            skuCount = view.findViewById(R.id.skuCountTv);
            firstOrderFlag = view.findViewById(R.id.firstOrderFlag);
            orderStatusFlag = view.findViewById(R.id.orderStatusFlag);
            giftFlag = view.findViewById(R.id.giftFlag);
            third = view.findViewById(R.id.third_tip);
        }
    }
}
