/*
 * Binds pack-pick orders to RecyclerView rows showing the orders they contain, their item count, a
 * countdown or overdue time, and a pack state. Each row is forced to the screen width minus twice
 * DPPXUtils.dip2px(context, 10), and a tap reports the row's current adapter position to the
 * OnItemClickListener. Times arrive in milliseconds in persistTime, whose sign picks between
 * remaining and overdue text. The absolute value is formatted as minutes:seconds.
 */
package com.jd.sortationsystem.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jd.appbase.app.BaseApplication;
import com.jd.appbase.utils.DPPXUtils;
import com.jd.appbase.utils.ScreenUtils;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.entity.PackPickOrder;
import com.jd.sortationsystem.listener.OnItemClickListener;

import java.util.List;

public class PackOrderAdapter extends RecyclerView.Adapter{

    LayoutInflater mInflater;
    Context context;
    List<PackPickOrder> data;
    OnItemClickListener clickListener;

    public PackOrderAdapter(Context context, List<PackPickOrder> orderList, OnItemClickListener clickListener){
        this.context = context;
        this.data = orderList;
        this.clickListener = clickListener;
        mInflater = LayoutInflater.from(BaseApplication.getInstance().getApplicationContext());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the holder supplies its own layout params below.
        View view  = mInflater.inflate(R.layout.layout_item_assgin_order, null);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder myViewHolder = (MyViewHolder)holder;

        PackPickOrder packPickOrder = data.get(position);
        if (packPickOrder != null){
            myViewHolder.orderXhTv.setText("包含订单：" + packPickOrder.sOrderId);
            myViewHolder.skuNumTv.setText(context.getString(R.string.totalgoodsnum, packPickOrder.skuCount));
            // The sign is handled by the label, so only the magnitude is formatted: -125000 ms
            // shows as overdue "02:05".
            long time = Math.abs(packPickOrder.persistTime);
            String showTime = getTimeText(time);
            // Only a positive value counts as remaining time in green; zero and negative values
            // show the overdue label in red.
            if (packPickOrder.persistTime > 0){
                myViewHolder.timeTv.setText(Html.fromHtml("剩余时间：" + "<font color = \"#47b34f\">" + showTime + "</font>"));
            }else {
                myViewHolder.timeTv.setText(Html.fromHtml("超时时间：" + "<font color = \"#ff5757\">" + showTime + "</font>"));
            }
            // packType 0 clears the state text and 1 shows "分单中" (splitting orders); any other
            // value leaves the text a recycled row already had.
            if (packPickOrder.packType == 0){
                myViewHolder.stateTv.setText("");
            }else if (packPickOrder.packType == 1){
                myViewHolder.stateTv.setText("分单中");
            }
        }
    }

    @Override
    public int getItemCount() {
        return data==null?0:data.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder{

        TextView orderXhTv;
        TextView timeTv;
        TextView skuNumTv;
        TextView stateTv;

        public MyViewHolder(View view){
            super(view);
            orderXhTv = view.findViewById(R.id.orderXhTv);
            timeTv = view.findViewById(R.id.timeTv);
            skuNumTv = view.findViewById(R.id.skuNumTv);
            stateTv = view.findViewById(R.id.stateTv);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // For example, on a 1080 px wide screen where dip2px(context, 10) returns 30, the row
            // is 1080 − 60 = 1020 px wide.
            layoutParams.width = ScreenUtils.getScreenWidth() - DPPXUtils.dip2px(context, 10) * 2;
            view.setLayoutParams(layoutParams);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(clickListener != null){
                        // getAdapterPosition is read at tap time, so it gives the row's current
                        // position; it can be RecyclerView.NO_POSITION (-1) while the row is being
                        // removed.
                        clickListener.onClick(getAdapterPosition());
                    }
                }
            });
        }
    }

    /**
     * 将毫秒转换为 分:秒 文案
     */
    private String getTimeText(long millis) {
        // Whole minutes and the leftover whole seconds, so 125000 ms gives 2 and 5; milliseconds
        // below a full second are dropped.
        int minute = (int) (millis / 60000);
        int sceond = (int) ((millis % 60000) / 1000);
        return getTimeText(minute, sceond);
    }


    /**
     * 获取倒计时时间文案
     *
     * @param minute
     * @param second
     */
    private String getTimeText(int minute, int second) {
        // %02d pads to two digits but does not cap the width, so 100 minutes prints as "100:00".
        String minuteText = String.format("%02d", minute);
        String secondText = String.format("%02d", second);
        return minuteText + ":" + secondText;
    }
}
