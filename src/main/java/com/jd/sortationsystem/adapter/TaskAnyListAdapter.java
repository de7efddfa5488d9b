/*
 * Binds a list of WaitingOrder objects to the rows of a pick-task list and passes taps on each
 * row's check image to an OnTaskAnyClickListener. getView reuses inflated rows through a
 * ViewHolder kept in the view tag, so each bind has to set or reset every widget it changes.
 * CommonUtils.isTaskType chooses between two display modes. Task mode shows the task number, the
 * pick area and the type and item counts. The other mode shows the real order number and amount
 * fields. Time left or overdue, delivery tags, an SKU category grid and a source tip are then
 * filled from the same order.
 */
package com.jd.sortationsystem.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.sortationsystem.R;
import com.jd.sortationsystem.common.CommonUtils;
import com.jd.sortationsystem.entity.WaitingOrder;
import com.jd.sortationsystem.listener.OnTaskAnyClickListener;
import com.jd.sortationsystem.widget.MyGridViewNoScoll;

import java.util.List;

/**
 * 任意拣货任务模块,订单列表适配器类
 *
 */
public class TaskAnyListAdapter extends BaseAdapter{

    /**
     * Stored as the reference passed in, and getCount and getView read it directly, so a caller
     * that changes the list must call notifyDataSetChanged for the rows to match.
     */
    private List<WaitingOrder> mDatas ;
    Context context;
    /**
     * May be null, in which case tapping the check image does nothing.
     */
    OnTaskAnyClickListener clickListener;
    private LayoutInflater mInflater;
    TaskAnyListAdapter adapter=this;


    public TaskAnyListAdapter(Context context, List<WaitingOrder> mDatas,OnTaskAnyClickListener listener) {
        super();
        this.context=context;
        this.mDatas = mDatas;
        this.clickListener=listener;
        this.mInflater = LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Fetched before the holder work so the click listener below can capture this row's order;
        // a null entry still gets a listener but skips all field binding.
        final WaitingOrder order =mDatas.get(position);
        if (convertView == null) {
           convertView = mInflater.inflate(R.layout.layout_item_task_order, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Replaced on every bind, because a recycled view would otherwise report the position and
        // order it showed before. It passes the requested state, the inverse of isSelected.
        // Nothing here flips isSelected, so the image changes only after the listener updates the
        // data and the row is bound again.
        holder.checkTakeCb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickListener!=null){
                    clickListener.taskClick(position,!order.isSelected);
                }
            }
        });
        if(order!=null){
            if(order.isSelected){
                holder.checkTakeCb.setImageResource(R.mipmap.ic_prepick_checked);
            }else{
                holder.checkTakeCb.setImageResource(R.mipmap.ic_check_normal);
            }

            if(CommonUtils.isTaskType()){//新模式；订单编号是整个任务的编号
                holder.orderXhTv.setText("#" + order.orderNos);
                holder.orderXhTv.setTextSize(20);
                //显示拣货区域信息
                holder.pickAreaId.setVisibility(View.VISIBLE);
                holder.pickAreaTv.setVisibility(View.VISIBLE);
                holder.pickAreaTv.setText(order.pickingAreaName);
            }else{//老模式,返回的是真实订单信息
                holder.orderXhTv.setText("订单：" + order.orderNo);
            }
            //判断拣货时间是否超时
            // The sign is dropped here. Whether the time is remaining or overdue is decided from
            // remainderTime below, so getTimeText only ever receives a non-negative value.
            long absRemainderTime = Math.abs(order.remainderTime);  //剩余或超时时间取绝对值，毫秒值
            // Example: remainderTime -125000 becomes 125000 ms, which is 2 minutes and 5 seconds,
            // so the badge reads 超时 followed by a bold 02分钟 on red.
            String timeText=getTimeText(absRemainderTime);

            // Only values above zero count as remaining; exactly 0 takes the red overdue branch
            // and shows 00秒. Html.fromHtml turns the <b> tags from getTimeText into bold text.
            if (order.remainderTime > 0) {
                holder.remainTimeTv.setBackgroundResource(R.drawable.bg_prepick_green);
                holder.remainTimeTv.setText(Html.fromHtml("剩余"+timeText));
            } else {
                holder.remainTimeTv.setBackgroundResource(R.drawable.bg_prepick_red);
                holder.remainTimeTv.setText(Html.fromHtml("超时"+timeText));
            }

            // Set to an empty string when missing so a recycled row does not keep another order's
            // deadline.
            if(!TextUtils.isEmpty(order.pickDeadlineTime)){//拣货截止时间
                holder.preDeliverTimeTv.setText("最晚拣货完成时间："+order.pickDeadlineTime);
            }else{
                holder.preDeliverTimeTv.setText("");
            }

            //-----------------------标签显示-------------------------------------------

            boolean isFlag = false;//是否显示整个标签区域的一个标志，满足其一就需要显示标签区域信息
            // 次日达 takes precedence over 定时达: when both flags are 1, only 次日达 shows, because one
            // text view holds both.
            if (order.morrowArriveTag == 1) {//次日达
                holder.dsdFlag.setVisibility(View.VISIBLE);
                holder.viewGrpFlag.setVisibility(View.VISIBLE);
                holder.dsdFlag.setText("次日达");
                isFlag = true;
            } else if (order.fixedArrive == 1) {//定时达
                holder.dsdFlag.setVisibility(View.VISIBLE);
                holder.viewGrpFlag.setVisibility(View.VISIBLE);
                holder.dsdFlag.setText("定时达");
                isFlag = true;
            } else {
                holder.dsdFlag.setVisibility(View.GONE);
            }

            // 首次单标记 0：不是首次单，其他：首次单
            if (order.firstOrderFlag == 0) {
                holder.firstOrderFlag.setVisibility(View.GONE);
            } else {
                holder.firstOrderFlag.setVisibility(View.VISIBLE);
                holder.viewGrpFlag.setVisibility(View.VISIBLE);
                isFlag = true;
            }

            if (!order.isGiftPromotion) {
                holder.giftFlag.setVisibility(View.GONE);
            } else {
                holder.giftFlag.setVisibility(View.VISIBLE);
                holder.viewGrpFlag.setVisibility(View.VISIBLE);
                isFlag = true;
            }

            if (!order.isGroupon) {
                holder.assembleFlag.setVisibility(View.GONE);
            } else {
                holder.assembleFlag.setVisibility(View.VISIBLE);
                holder.viewGrpFlag.setVisibility(View.VISIBLE);
                isFlag = true;
            }

            if(CommonUtils.isTaskType()){//new
                // Task mode fills these two views from typeNum and count, the other mode from
                // totalAmount and goodsAmount. Each text comes from a resource template, coloured
                // red and scaled by 1.2.
                holder.goodsCount.setText(CommonUtils.getSpannableStringColorSize(context.getString(R.string.store_total_tip,order.typeNum),context.getResources().getColor(R.color.txt_color_red),1.2f));
                holder.totalCount.setText(CommonUtils.getSpannableStringColorSize(context.getString(R.string.store_goods_tip,order.count),context.getResources().getColor(R.color.txt_color_red),1.2f));
            }else{
                holder.goodsCount.setText(CommonUtils.getSpannableStringColorSize(context.getString(R.string.store_total_tip,order.totalAmount),context.getResources().getColor(R.color.txt_color_red),1.2f));
                holder.totalCount.setText(CommonUtils.getSpannableStringColorSize(context.getString(R.string.store_goods_tip,order.goodsAmount),context.getResources().getColor(R.color.txt_color_red),1.2f));
            }


            // Each visible tag forces viewGrpFlag to VISIBLE, but none of them hides it, so on a
            // recycled row this check alone hides the tag group when the order has no tags.
            if (!isFlag) {
                holder.viewGrpFlag.setVisibility(View.GONE);
            }
            //商品分类列表
            if(order.skuCategories!=null&&order.skuCategories.size()>0){
                // One SkuTypeAdapter stays with each row view and only has its categories swapped
                // on later binds.
                if( holder.typeAdapter==null){
                    holder.typeAdapter = new SkuTypeAdapter(context, order.skuCategories,adapter);
                }else{
                    holder.typeAdapter.setSkuCategories(order.skuCategories);
                }
                holder.gridView.setAdapter(holder.typeAdapter);
            }else {
                // A null adapter empties the grid, so a recycled row drops the previous order's
                // categories.
                holder.typeAdapter=null;
                holder.gridView.setAdapter(holder.typeAdapter);
            }

            //来源标签
            if(order.sourceTitle!=null){
                CommonUtils.setThirdTip(holder.third, order.sourceTitle.title, order.sourceTitle.backgroundColor, order.sourceTitle.textColor);
            }else{
                // Only this branch hides the tip itself; when sourceTitle is present, setThirdTip
                // receives the title and both colours.
                holder.third.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    /**
     * Splits a non-negative millisecond count into whole minutes and leftover seconds; for
     * example, 61000 gives 1 minute and 1 second.
     */
    private String getTimeText(long times) {
        int minute = (int)(times/ (60 * 1000));  //得到分钟

        int second = (int)(times % (60 * 1000) / 1000);//不足1分钟的秒数

        return getTimeText(minute,second);
    }

    /**
     * Shows only one unit: any nonzero minute count drops the seconds, so 1 minute 59 seconds
     * reads 01分钟. The number is zero-padded to at least two digits.
     */
    private String getTimeText(int minute, int second) {//固定两位显示
        if (minute!=0){//显示分钟，否则显示秒
            return "<b>" + String.format("%02d",minute) + "</b>分钟";
        }else{
            return "<b>" + String.format("%02d",second) + "</b>秒";
        }
    }


    /**
     * 因为我们在ViewHolder里面我们已经取得TextView的句柄了，
     * 所以当要改变的时候就不用在此findViewById，提高了效率
     */
    class ViewHolder {
        TextView orderXhTv; // 订单拼单流水号
        TextView remainTimeTv;//剩余时间
        TextView preDeliverTimeTv;//最晚拣货完成时间
        TextView dsdFlag;//次日达,定时达标签
        TextView firstOrderFlag;//首单标签
        TextView giftFlag;//赠品单标签
        TextView assembleFlag;//拼团标签
        MyGridViewNoScoll gridView;//分类信息
        SkuTypeAdapter typeAdapter;
        View viewGrpFlag;//标签ViewGroup
        TextView totalCount;
        TextView goodsCount;
        TextView pickAreaTv;//拣货区域
       TextView pickAreaId;//拣货区域ID
       ImageView checkTakeCb;//拣货单选择框
        TextView third;
        /**
         * Each view is looked up once, when the row is inflated; typeAdapter starts null and is
         * created on the first bind that has categories.
         */
        public ViewHolder(View convertView) {

            orderXhTv = convertView.findViewById(R.id.orderXhTv);
            remainTimeTv = convertView.findViewById(R.id.timeTv);
            preDeliverTimeTv = convertView.findViewById(R.id.preDeliverTimeTv);
            dsdFlag = convertView.findViewById(R.id.dsdFlagTv);
            firstOrderFlag = convertView.findViewById(R.id.firstOrderFlag);
            giftFlag = convertView.findViewById(R.id.giftFlag);
            assembleFlag = convertView.findViewById(R.id.assembleFlag);
            gridView = convertView.findViewById(R.id.gridView);
            viewGrpFlag = convertView.findViewById(R.id.viewGrpFlag);
            totalCount = convertView.findViewById(R.id.tv_total_count);
            goodsCount = convertView.findViewById(R.id.tv_goods_count);
            pickAreaTv = convertView.findViewById(R.id.pickAreaTv);
            pickAreaId = convertView.findViewById(R.id.pickAreaId);
            checkTakeCb = convertView.findViewById(R.id.checkTakeCb);
            third=convertView.findViewById(R.id.third_tip);
        }
    }


}
