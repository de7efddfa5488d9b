/*
 * Shows one line of text per Treasury: the warehouse name, or the warehouse code when the name is
 * empty. getItem indexes the list directly, so positions must be below getCount. getItemId returns
 * the position itself.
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

import java.util.List;

public class StoreListAdapter extends BaseAdapter {
    private List<Treasury> list;

    public StoreListAdapter(List<Treasury> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list shows as empty instead of throwing.
        return list != null ? list.size() : 0;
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
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.stock_adapter_store_listitem, null);
            holder.choice_treasury = (TextView) view
                    .findViewById(R.id.choice_treasury);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        Treasury item = getItem(position);
        if (item != null) {
            // The empty-name case falls back to the code. Concatenating with "" turns the code
            // into text whatever its type.
            if (TextUtils.isEmpty(item.warehouseName)) {
                holder.choice_treasury.setText(item.warehouseCode + "");
            } else {
                holder.choice_treasury.setText(item.warehouseName);
            }
        }
        return view;
    }


    static class ViewHolder {
        public TextView choice_treasury;
    }

}
