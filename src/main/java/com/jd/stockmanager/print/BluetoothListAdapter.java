/*
 * Feeds a list of device entries to a list view, showing each entry's name and a connection label.
 * On every bind it reads two shared values: the saved device from CommonUtils.getBlueToothInfo()
 * and the global CommonParameter.bluetoothConnectState. Only the row whose address matches the
 * saved device reflects that state; every other row shows not connected. The owning screen redraws
 * rows by calling notifyDataSetChanged after either value changes.
 */
package com.jd.stockmanager.print;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jd.sortationsystem.R;
import com.jd.sortationsystem.SSApplication;
import com.jd.sortationsystem.common.CommonParameter;
import com.jd.sortationsystem.common.CommonUtils;

import java.util.List;

public class BluetoothListAdapter extends BaseAdapter {

    /**
     * Holds the same list object the caller passed in, so entries the caller adds appear after
     * notifyDataSetChanged.
     */
    List<BlueToothEntity > mList = null;

    public BluetoothListAdapter(Context context, List<BlueToothEntity> list) {
        this.mList = list;
    }


    @Override
    public int getCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.stock_list_item_bluetooth, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BlueToothEntity entity = mList.get(position);
        if (entity != null) {
            // Example: with saved address AA and bluetoothConnectState 2, the AA row reads 连接中 and
            // every other row reads 未连接 in gray. The comparison calls equals on entity.address, so
            // each entry needs a non-null address.
            holder.name.setText(entity.name);
            // 状态：1 已连接，2 连接中，其它为未连接
            if (CommonUtils.getBlueToothInfo() != null && entity.address.equals(CommonUtils.getBlueToothInfo().address)) {
                if (CommonParameter.bluetoothConnectState == 1) {
                    holder.state.setText("已连接");
                    holder.state.setTextColor(SSApplication.getInstance().getResources().getColor(R.color.txt_color_blue));
                } else if (CommonParameter.bluetoothConnectState == 2) {
                    holder.state.setText("连接中");
                    holder.state.setTextColor(SSApplication.getInstance().getResources().getColor(R.color.txt_color_m));
                } else {
                    holder.state.setText("未连接");
                    holder.state.setTextColor(SSApplication.getInstance().getResources().getColor(R.color.txt_color_gray));
                }
            } else {
                holder.state.setText("未连接");
                holder.state.setTextColor(SSApplication.getInstance().getResources().getColor(R.color.txt_color_gray));
            }
        }

        return convertView;
    }

    /**
     * Keeps the row's two text views in the view's tag, so a recycled row skips the findViewById
     * lookups.
     */
    static class ViewHolder {
        TextView name;
        TextView  state;

        public ViewHolder(View convertView) {
            name = convertView.findViewById(R.id.name_b);
            state = convertView.findViewById(R.id.state_b);
        }
    }


}
