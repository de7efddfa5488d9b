/*
 * A RecyclerView adapter for suspended pick orders. Each row shows the order id, the SKU count and
 * an mm:ss time that is green when time remains and red when overdue, plus first-order, gift and
 * source tags. The call button dials the order's phone number through CommonUtils, and the picking
 * button reports the row position to the listener. Rows are forced to the screen width minus 10dp
 * on each side.
 */
package com.jd.sortationsystem.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jd.appbase.app.BaseApplication;
import com.jd.appbase.utils.DPPXUtils;
import com.jd.appbase.utils.ScreenUtils;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.common.CommonUtils;
import com.jd.sortationsystem.entity.SuspendPickOrder;
import com.jd.sortationsystem.listener.OnItemClickListener;

import java.util.List;

public class DelayOrderAdapter extends RecyclerView.Adapter {
    Context context;
    OnItemClickListener clickListener;
    LayoutInflater mInflater;
    List<SuspendPickOrder> suspendPickOrderList;

    public DelayOrderAdapter(Context context,List<SuspendPickOrder> suspendPickOrderList,OnItemClickListener clickListener){
        this.context = context;
        this.suspendPickOrderList = suspendPickOrderList;
        this.clickListener = clickListener;
        // The inflater comes from the application context, while the passed context is used for
        // strings, the call action and dp conversion.
        mInflater = LayoutInflater.from(BaseApplication.getInstance().getApplicationContext());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Inflated with no parent, so the XML root's layout params are lost; MyViewHolder sets its
        // own width for that reason.
        View view = mInflater.inflate(R.layout.layout_item_delay_order,null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        MyViewHolder holder = (MyViewHolder)viewHolder;
        final SuspendPickOrder suspendPickOrder = suspendPickOrderList.get(position);
        // A null entry leaves the recycled row showing whatever it held before.
        if(suspendPickOrder != null){
            holder.orderXhTv.setText("订单号：" + suspendPickOrderList.get(position).sOrderId);
            holder.skuNumTv.setText(context.getString(R.string.totalgoodsnum,suspendPickOrder.skuCount));
            // The absolute value shows elapsed overdue time too, and the sign picks label and
            // colour; e.g. persistTime -125000 gives "02:05" in red after 超时时间, and zero counts as
            // overdue.
            String time = getTimeText(Math.abs(suspendPickOrder.persistTime));
            if(suspendPickOrder.persistTime > 0){
                holder.timeTv.setText(Html.fromHtml("剩余时间：<font color = \"#47b34f\">" +time+"</font>"));
            }else{
                holder.timeTv.setText(Html.fromHtml("超时时间：<font color = \"#ff5757\">" +time+"</font>"));
            }
            // Each flag is set in both branches because holders are reused across orders.
            if(suspendPickOrder.isFirstOrder == 1){
                holder.firstOrderFlag.setVisibility(View.VISIBLE);
            }else{
                holder.firstOrderFlag.setVisibility(View.GONE);
            }
            if(!suspendPickOrder.isGiftPromotion){
                holder.giftFlag.setVisibility(View.GONE);
            }else{
                holder.giftFlag.setVisibility(View.VISIBLE);
            }
            holder.callBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CommonUtils.callAction(context,suspendPickOrder.phoneNo);
                }
            });

            holder.pickingBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(clickListener != null){
                        // The listener receives the position captured when this row was bound.
                        clickListener.onClick(position);
                    }
                }
            });

            // Without a sourceTitle the tip view is hidden so a reused row does not keep a
            // previous order's tip.
            if(suspendPickOrder.sourceTitle != null){
                CommonUtils.setThirdTip(holder.third, suspendPickOrder.sourceTitle.title,suspendPickOrder.sourceTitle.backgroundColor,suspendPickOrder.sourceTitle.textColor);
            }else{
                holder.third.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public int getItemCount() {
        return suspendPickOrderList.size();
    }

    /**
     * Splits milliseconds into whole minutes and leftover seconds, e.g. 185500 gives 3 and 5,
     * shown as "03:05". Minutes are not wrapped at 60, so 100 minutes prints "100:00".
     */
    private String getTimeText(long millisUntilFinished) {
        return getTimeText((int)(millisUntilFinished / (1000 * 60)), (int)(millisUntilFinished % (1000 * 60) / 1000));
    }

    private String getTimeText(int minute, int second) {
        return String.format("%02d", minute)+ ":"+String.format("%02d",second);
    }

    class MyViewHolder extends RecyclerView.ViewHolder{
        TextView orderXhTv;
        TextView timeTv;
        TextView skuNumTv;
        Button callBtn;
        Button pickingBtn;
        TextView firstOrderFlag;
        TextView giftFlag;
        TextView assembleFlag;
        TextView third;

        public MyViewHolder(final View view) {
            super(view);
            orderXhTv = view.findViewById(R.id.orderXhTv);
            timeTv = view.findViewById(R.id.timeTv);
            skuNumTv = view.findViewById(R.id.skuNumTv);
            callBtn = view.findViewById(R.id.callBtn);
            pickingBtn = view.findViewById(R.id.pickingBtn);
            firstOrderFlag = view.findViewById(R.id.firstOrderFlag);
            giftFlag = view.findViewById(R.id.giftFlag);
            assembleFlag = view.findViewById(R.id.assembleFlag);
            third = view.findViewById(R.id.third_tip);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            // The full screen width minus 20dp, applied once per created holder.
            params.width = ScreenUtils.getScreenWidth() - DPPXUtils.dip2px(context,10) * 2;
            view.setLayoutParams(params);
        }

    }
}
