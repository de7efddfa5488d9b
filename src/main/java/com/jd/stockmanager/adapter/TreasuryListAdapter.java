/*
 * Lists Treasury entries, each with a "code:name" label and a status badge. setList replaces the
 * list only when it is given a non-empty one, so the field is never null and getCount needs no
 * null check.
 */
package com.jd.stockmanager.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jd.sortationsystem.R;
import com.jd.stockmanager.entity.Treasury;

import java.util.ArrayList;
import java.util.List;

public class TreasuryListAdapter extends BaseAdapter {
    /**
     * Starts empty, so the adapter can be attached before setList is called.
     */
    private List<Treasury> list = new ArrayList<Treasury>();


    public void setList(List<Treasury> list) {
        // A null or empty argument keeps the current list, so this method cannot clear the
        // adapter. It does not call notifyDataSetChanged, so the caller has to.
        if (list == null || list.size() == 0) {
            return;
        }
        // Keeps the caller's list reference and does not copy it.
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Treasury getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.stock_item_treasury, null);
            holder.status = (TextView) view
                    .findViewById(R.id.status);
            holder.choice_treasury = (TextView) view
                    .findViewById(R.id.choice_treasury);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        Treasury item = getItem(position);
        if (item != null) {
            // With code A1 and name Main the label is "A1:Main"; with an empty name it is just
            // "A1".
            if (TextUtils.isEmpty(item.warehouseName)) {
                holder.choice_treasury.setText(item.warehouseCode + "");
            } else {
                holder.choice_treasury.setText(item.warehouseCode + ":" + item.warehouseName);
            }

            // Only status 10 gets the "营业中" text with the blue background. Every other value shows
            // "下线中" with the outline background.
            if (item.status == 10) {
                holder.status.setText("营业中");
                holder.status.setBackgroundResource(R.drawable.bg_common_btn_blue);
            } else {
                holder.status.setText("下线中");
                holder.status.setBackgroundResource(R.drawable.stock_outline_bg);
            }
        }

        return view;
    }


    static class ViewHolder {
        public TextView status;
        public TextView choice_treasury;
    }

}
