/*
 * Renders inventory-difference rows: warehouse name, inventory number, counted and difference
 * quantities, creation time, a fixed pending-review status and a countdown. The countdown shows
 * leftTime minus count seconds. The owning screen raises count through addCount on each timer tick
 * and clears it with resetCount when new data arrives, so a single counter advances every row at
 * once.
 */
package com.jd.stockmanager.inventory;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jd.sortationsystem.R;
import com.jd.stockmanager.listener.MyListener;
import com.jd.stockmanager.rk_instorage.entity.CommodityInventory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class InventoryDiffListAdapter extends BaseAdapter {

    private Context context;
    private List<CommodityInventory> list;
    /**
     * Ticks since the last reset; each tick takes 1000 ms off every row's leftTime.
     */
    private int count = 0;

    public InventoryDiffListAdapter(Context context) {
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
     * A null list is ignored and the previous rows stay. A non-null list is kept by reference, not
     * copied.
     */
    public void setList(List<CommodityInventory> list) {
        if (list == null) {
            return;
        }
        this.list = list;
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
        // The position doubles as the id, so ids change when the list changes.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Inflates a row only when there is no recycled view; recycled rows reuse the ViewHolder
        // kept in their tag.
        if (convertView == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            convertView = layoutInflater.inflate(R.layout.stock_item_inventory_checklist, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        CommodityInventory commodityInventory = getItem(position);
        if (null != commodityInventory) {
            viewHolder.wareNameTv.setText(commodityInventory.warehouseName);
            viewHolder.inventoryNoTv.setText("盘点单号:"+commodityInventory.inventoryNo);
            viewHolder.checkNumTv.setText("已盘:" + commodityInventory.skuNum + "件" +" 差异:"+commodityInventory.skuCheckNum +"件");
            if (!TextUtils.isEmpty(commodityInventory.createTime)) {
                viewHolder.applyTimeTv.setText(commodityInventory.createTime);
            } else {
                viewHolder.applyTimeTv.setText("");
            }
            viewHolder.status.setText("待审核");
            viewHolder.timeTv.setVisibility(View.VISIBLE);
            // A leftTime of 0 shows a dashed placeholder and skips the countdown.
            if (0 == commodityInventory.leftTime) {
                viewHolder.timeTv.setText("--:--:--");
            } else {
               updateTextView(viewHolder.timeTv, commodityInventory.leftTime);
            }
        }
        return convertView;
    }

    private void updateTextView(TextView timeTv, long leftTime) {
        // Example: leftTime 3,725,000 ms and count 5 give 3,720,000 ms, formatted as "01:02:00".
        // The GMT zone keeps the device's offset out, and HH wraps at 24 hours, so 90,000,000 ms
        // shows "01:00:00".
        long showTime = leftTime - count * 1000;
        if (showTime > 0) {
            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
            TimeZone targetTimeZone = TimeZone.getTimeZone("GMT+00:00");
            formatter.setTimeZone(targetTimeZone);
            timeTv.setText(formatter.format(showTime));
        } else {
            // Zero or negative remaining time is shown as 00:00:00.
            timeTv.setText("00:00:00");
        }
    }

    public void setListener(MyListener listener) {

    }

    /**
     * Caches the views of one stock_item_inventory_checklist row.
     */
    static class ViewHolder {
        public TextView wareNameTv;//仓库名
        public TextView inventoryNoTv;//盘点单号
        public TextView applyTimeTv;//盘点时间
        public TextView checkNumTv;//盘点数量
        public TextView status;//状态
        public TextView timeTv;//倒计时
        public ViewHolder(View view) {
            wareNameTv = view.findViewById(R.id.wareNameTv);
            inventoryNoTv = view.findViewById(R.id.inventoryNoTv);
            applyTimeTv = view.findViewById(R.id.applyTimeTv);
            checkNumTv = view.findViewById(R.id.checkNumTv);
            status = view.findViewById(R.id.status);
            timeTv = view.findViewById(R.id.timeTv);
        }
    }
}
