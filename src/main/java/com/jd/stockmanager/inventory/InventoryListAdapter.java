/*
 * Renders inventory task rows, where the numeric status picks the count labels, the status colour
 * and whether a countdown is shown. Countdowns show leftTime minus count seconds. The owner raises
 * count through addCount and clears it with resetCount. When a row's countdown reaches zero, the
 * listener set through setListener is called with 0, so the owner can react, for example by
 * reloading.
 */
package com.jd.stockmanager.inventory;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jd.sortationsystem.R;
import com.jd.sortationsystem.SSApplication;
import com.jd.sortationsystem.pickorder.utils.TimeHelper;
import com.jd.stockmanager.listener.MyListener;
import com.jd.stockmanager.rk_instorage.entity.CommodityInventory;

import java.util.ArrayList;
import java.util.List;

public class InventoryListAdapter extends BaseAdapter {

    private Context context;
    private List<CommodityInventory> list;
    private MyListener listener;
    /**
     * Ticks since the last reset; each tick takes 1000 ms off leftTime when a countdown row is
     * drawn.
     */
    private int count = 0;

    public InventoryListAdapter(Context context) {
        this.context = context;
        this.list = new ArrayList<CommodityInventory>();
    }

    public void addCount() {
        this.count++;
    }

    public void resetCount() {
        this.count = 0;
    }

    /**
     * A null list is ignored, keeping the previous rows; otherwise the list is held by reference.
     */
    public void setList(List<CommodityInventory> list) {
        if (list == null) {
            return;
        }
        this.list = list;
    }

    public void setListener(MyListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return this.list.size();
    }

    @Override
    public CommodityInventory getItem(int position) {
        return this.list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Inflates only when there is no recycled view; recycled views keep their ViewHolder in
        // the tag.
        if (convertView == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            convertView = layoutInflater.inflate(R.layout.stock_item_inventory, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        CommodityInventory commodityInventory = getItem(position);
        if (null != commodityInventory) {
            // Concatenating with "" turns inventoryNo into text whatever its type.
            viewHolder.no.setText("" + commodityInventory.inventoryNo);
            if (!TextUtils.isEmpty(commodityInventory.statusName)) {
                viewHolder.status.setText(commodityInventory.statusName);
            } else {
                viewHolder.status.setText("");
            }
            if (!TextUtils.isEmpty(commodityInventory.inventoryRangeName)) {
                viewHolder.location.setText(commodityInventory.inventoryRangeName);
            } else {
                viewHolder.location.setText("");
            }
            // Statuses 0, 1, 3 and 5 have their own count text and status colour; other statuses
            // clear the count text and use the default colour. Statuses 1 and 5
            // share labels but differ in colour.
            if (commodityInventory.status == 1) {
                viewHolder.num.setText("应核:" + commodityInventory.skuNum + "件 已核:" + commodityInventory.skuCheckNum + "件");
                viewHolder.status.setTextColor(SSApplication.getInstance().getResources().getColor(R.color.txt_color_green));
            } else if (commodityInventory.status == 0) {//待盘点
                viewHolder.num.setText("应盘:" + commodityInventory.skuNum + "件 已盘:" + commodityInventory.skuCheckNum + "件");
                viewHolder.status.setTextColor(SSApplication.getInstance().getResources().getColor(R.color.txt_color_blue));
            } else if (commodityInventory.status == 3) {
                viewHolder.num.setText("已盘:" + commodityInventory.skuNum + "件 差异:" + commodityInventory.skuCheckNum+"件");
                viewHolder.status.setTextColor(SSApplication.getInstance().getResources().getColor(R.color.txt_color_red));
            }else if (commodityInventory.status == 5) {
                viewHolder.num.setText("应核:" + commodityInventory.skuNum + "件 已核:" + commodityInventory.skuCheckNum + "件");
                viewHolder.status.setTextColor(SSApplication.getInstance().getResources().getColor(R.color.txt_color_orange));
            } else {
                viewHolder.num.setText("");
                viewHolder.status.setTextColor(viewHolder.defaultStatusColor);
            }
            if (!TextUtils.isEmpty(commodityInventory.createTime)) {
                viewHolder.date.setText(commodityInventory.createTime);
            } else {
                viewHolder.date.setText("");
            }
            // Only status 3 rows show the countdown; other rows hide it, so a recycled view does
            // not keep an old countdown.
            if (commodityInventory.status == 3) {
                viewHolder.timerlog.setVisibility(View.VISIBLE);
                updateTextView(viewHolder.timerlog, commodityInventory.leftTime);
            } else {
                viewHolder.timerlog.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    private void updateTextView(TextView timerlog, long leftTime) {
        // Example: leftTime 10,000 ms and count 12 give -2,000, so zero is shown and the listener
        // fires. This happens each time such a row is bound, not just once.
        long showTime = leftTime - count * 1000;
        if (showTime > 0) {
            // Both branches set the same background; only the text differs.
            timerlog.setBackgroundResource(R.drawable.bg_waitpick_green);
            timerlog.setText("剩余时间:" + TimeHelper.getTimeText(Math.abs(showTime)));
        } else {
            timerlog.setBackgroundResource(R.drawable.bg_waitpick_green);
            timerlog.setText("剩余时间:" + TimeHelper.getTimeText(0));
            if (listener != null) {
                listener.onHandle(0);
            }
        }
    }

    /**
     * Caches one stock_item_inventory row's views, plus the status view's original text colours.
     */
    static class ViewHolder {
        public TextView status;//状态
        public TextView no;//盘点单号
        public TextView location;//库位
        public TextView num;//数量
        public TextView date;//日期
        public TextView timerlog;
        /**
         * Read at inflation, before any status colour is applied, so rows with other statuses can
         * be given back their original colour.
         */
        public ColorStateList defaultStatusColor;

        public ViewHolder(View view) {
            status = view.findViewById(R.id.status);
            no = view.findViewById(R.id.no);
            location = view.findViewById(R.id.location);
            num = view.findViewById(R.id.num);
            date = view.findViewById(R.id.date);
            timerlog = view.findViewById(R.id.timerlog);
            defaultStatusColor = status.getTextColors();
        }
    }
}
