package com.jd.sortationsystem.datanew;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jd.sortationsystem.R;

import java.util.List;

/**
 * Statistics board cells for the grid in the list header: value with its unit, and the title
 * below.
 */
public class DataBoardAdapter extends BaseAdapter {
    Activity mcontext;
    List<ZbInfo> list;

    public DataBoardAdapter(Activity mcontext, List<ZbInfo> list) {
        this.mcontext = mcontext;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_data_board, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ZbInfo item = list.get(position);
        holder.boardValue.setText(item.value);
        holder.boardUnit.setText(item.unit);
        holder.boardTitle.setText(item.title);
        return convertView;
    }

    static final class ViewHolder {
        public ViewHolder(View view) {
            this.boardValue = view.findViewById(R.id.boardValue);
            this.boardUnit = view.findViewById(R.id.boardUnit);
            this.boardTitle = view.findViewById(R.id.boardTitle);
        }

        public TextView boardValue;
        public TextView boardUnit;
        public TextView boardTitle;
    }
}
