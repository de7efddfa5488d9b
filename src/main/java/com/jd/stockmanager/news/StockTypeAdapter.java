/*
 * Shows each SkuLevelVO as one text cell and serves both the stock type and the sales level grids.
 * A checked item gets blue text on a light background and an unchecked one dark text on a grey
 * background. The adapter keeps the caller's list rather than a copy, so the caller flips isCheck
 * and calls notifyDataSetChanged to repaint.
 */
package com.jd.stockmanager.news;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jd.sortationsystem.R;
import com.jd.sortationsystem.entity.SkuLevelVO;

import java.util.List;

public class StockTypeAdapter extends BaseAdapter {
    List<SkuLevelVO> list;
    LayoutInflater layoutInflater;
    /**
     * Scratch field that getView reassigns on every call; it carries no state between calls.
     */
    SkuLevelVO item;
    Activity mcontext;

    public StockTypeAdapter(Activity context, List<SkuLevelVO> list) {
        this.layoutInflater = LayoutInflater.from(context);

        this.list = list;
        this.mcontext = context;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty rather than failing.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, which matches how the activity's click listeners index
        // their lists.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // A fresh cell is inflated only when no recycled view is given; a recycled one carries its
        // ViewHolder in the tag.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_outstock_filter, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        item = list.get(position);
        if (item != null) {
            holder.tvName.setText(item.name);
            // Both text colour and background are set in each branch, so a recycled cell never
            // keeps the other state's look.
            if (item.isCheck) { //选中状态
                holder.tvName.setTextColor(mcontext.getResources().getColor(com.jd.appbase.R.color.color_blue_FF1D81FC));
                holder.tvName.setBackgroundResource(R.drawable.bg_outstockfilter_eaf3ff);
            } else {
                holder.tvName.setTextColor(mcontext.getResources().getColor(R.color.txt_color_dark));
                holder.tvName.setBackgroundResource(R.drawable.bg_outstockfilter_fafafa);
            }
        }
        return convertView;
    }


    static class ViewHolder {
        TextView tvName;

        public ViewHolder(View view) {
            tvName = view.findViewById(R.id.nameTv);
        }
    }
}
