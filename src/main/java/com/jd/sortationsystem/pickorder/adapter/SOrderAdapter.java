/*
 * Shows each OrderBoughtAmount as one text line of the form "#sOrderId × skuCount" in a recycled
 * row, with the part from the multiplication sign to the end drawn in a fixed gray.
 */
package com.jd.sortationsystem.pickorder.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jd.sortationsystem.R;
import com.jd.sortationsystem.common.CommonUtils;
import com.jd.sortationsystem.entity.OrderBoughtAmount;

import java.util.ArrayList;

public class SOrderAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    /**
     * Read on every bind; a null list gives zero rows.
     */
    ArrayList<OrderBoughtAmount> boughtlist;

    public SOrderAdapter(Context context, ArrayList<OrderBoughtAmount> list) {
        this.boughtlist = list;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return boughtlist == null ? 0 : boughtlist.size();
    }

    @Override
    public Object getItem(int position) {
        return boughtlist == null ? null : boughtlist.get(position);
    }

    @Override
    public long getItemId(int id) {
        // The id is just the row position.
        return id;
    }

    class SOrderViewHolder {
        public TextView number;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SOrderViewHolder viewHolder;

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.layout_sorder_item, null);
            viewHolder = new SOrderViewHolder();
            viewHolder.number = convertView.findViewById(R.id.sorder_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SOrderViewHolder) convertView.getTag();
        }
        String str = "#" + boughtlist.get(position).sOrderId + " × " + boughtlist.get(position).skuCount;
        // The index of the multiplication sign is where the colored span starts. For sOrderId 12
        // and skuCount 3, the text is "#12 × 3", st is 4, and "× 3" is colored. Only the first
        // sign is found, so a sign inside the id would move the start.
        int st = str.indexOf("×");
        viewHolder.number.setText(CommonUtils.getTextColor(str, st, str.length(), Color.parseColor("#999999")));
        return convertView;
    }
}
