/*
 * Fills each row of a withdrawal-history list from a WithdrawCashContent: the date, a coloured
 * status text and the amount rounded to two decimals. Rows are recycled through a ViewHolder
 * stored in the view tag, and every bind overwrites all three texts.
 */
package com.jd.sortationsystem.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jd.sortationsystem.R;
import com.jd.sortationsystem.common.CommonUtils;
import com.jd.sortationsystem.entity.WithdrawCashContent;

import java.math.BigDecimal;
import java.util.List;

/**
 * 提现历史,子布局适配器
 *
 */
public class TxHistoryChildAdapter extends BaseAdapter {
    Context context;
    List<WithdrawCashContent> mList;
    LayoutInflater layoutInflater;

    public TxHistoryChildAdapter(Context context, List<WithdrawCashContent> mList) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        this.mList=mList;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so no rows are requested.
        return mList!=null?mList.size():0;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder=null;
        if(convertView==null){
            convertView=layoutInflater.inflate(R.layout.layout_item_tx_history, null);
            holder=new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder)convertView.getTag();
        }
        WithdrawCashContent content=mList.get(position);
        if(content!=null){
            //时间
            holder.timeTv.setText(""+content.withdrawDate);
            // Only 0 and 2 have their own text and colour; every other status value is shown as
            // 提现失败 in red.
            if(content.withdrawStatus==0){//提现中
                holder.stateTv.setText("提现中");
                holder.stateTv.setTextColor(context.getResources().getColor(R.color.txt_color_dark));
            }else if(content.withdrawStatus==2){
                holder.stateTv.setText("提现成功");
                holder.stateTv.setTextColor(context.getResources().getColor(R.color.color_green));
            }else{
                holder.stateTv.setText("提现失败");
                holder.stateTv.setTextColor(context.getResources().getColor(R.color.txt_color_red));
            }
            //金额
            holder.moneyTv.setText(formatMoney(content.account));
        }
        return convertView;
    }

    class ViewHolder{
        TextView timeTv;//提现时间
        TextView moneyTv;//提现金额
        TextView stateTv;//提现状态；提现成功、提现失败、提现中

        public ViewHolder(View view){
            timeTv=view.findViewById(R.id.dateTv);
            moneyTv=view.findViewById(R.id.moneyTv);
            stateTv=view.findViewById(R.id.stateTv);
        }
    }

    /**
     * Rounds half up to two decimal places before converting to double; for example, 12.345
     * becomes 12.35. CommonUtils.formatNumber2Point then decides the final text.
     */
    public String formatMoney(BigDecimal money){
        return CommonUtils.formatNumber2Point(money.setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue());
    }
}
