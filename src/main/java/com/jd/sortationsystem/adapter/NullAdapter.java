/*
 * Always reports one disabled row that shows an empty-list image and tip, built from the resource
 * ids given to the constructor; getItem returns null because the row has no data.
 */
package com.jd.sortationsystem.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.sortationsystem.R;

/**
 * 列表无数据时显示的一行：图标和提示文字
 */
public class NullAdapter extends BaseAdapter {
    Context mContext;
    int imgRes;
    int tipRes;

    public NullAdapter(Context context, int imgRes, int tipRes) {
        this.mContext = context;
        this.imgRes = imgRes;
        this.tipRes = tipRes;
    }

    @Override
    public int getCount() {
        return 1;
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
    public boolean isEnabled(int position) {
        // The row is disabled, so it is not clickable and the list does not select it.
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_null_data, parent, false);
        }
        ImageView nullImg = convertView.findViewById(R.id.nullImg);
        TextView nullTip = convertView.findViewById(R.id.nullTip);
        // 调用方在类型未知时传 -1 或 0，此时不显示
        if (imgRes > 0) {
            nullImg.setImageResource(imgRes);
        }
        // Clearing the tip keeps a recycled row from showing earlier text; the image has no such
        // else branch, so a non-positive imgRes keeps whatever the row already shows.
        if (tipRes > 0) {
            nullTip.setText(tipRes);
        } else {
            nullTip.setText("");
        }
        return convertView;
    }
}
