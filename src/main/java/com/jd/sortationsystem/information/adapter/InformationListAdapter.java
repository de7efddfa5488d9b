package com.jd.sortationsystem.information.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jd.sortationsystem.R;
import com.jd.sortationsystem.information.model.InformationList;

import java.util.List;

/**
 * 消息列表: one row per notice with its title, time and summary. An unread notice (ir false) carries
 * a red mark.
 */
public class InformationListAdapter extends BaseAdapter {
    List<InformationList.NlstBean> mDatas;
    LayoutInflater layoutInflater;

    public InformationListAdapter(Context context, List<InformationList.NlstBean> mDatas) {
        this.mDatas = mDatas;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public InformationList.NlstBean getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_information_list, parent, false);
            holder = new ViewHolder();
            holder.unreadV = convertView.findViewById(R.id.informationItemUnreadV);
            holder.titleTv = convertView.findViewById(R.id.informationItemTitleTv);
            holder.timeTv = convertView.findViewById(R.id.informationItemTimeTv);
            holder.desTv = convertView.findViewById(R.id.informationItemDesTv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        InformationList.NlstBean information = mDatas.get(position);
        holder.titleTv.setText(information.title);
        holder.timeTv.setText(information.time);
        holder.desTv.setText(information.des);
        holder.unreadV.setVisibility(information.ir ? View.INVISIBLE : View.VISIBLE);
        return convertView;
    }

    class ViewHolder {
        View unreadV;
        TextView titleTv;
        TextView timeTv;
        TextView desTv;
    }
}
