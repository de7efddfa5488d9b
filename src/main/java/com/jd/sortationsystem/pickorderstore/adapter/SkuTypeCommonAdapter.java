/*
 * Backs a list of category names with one TextView row each, recycling rows through a holder kept
 * in the view's tag.
 */
package com.jd.sortationsystem.pickorderstore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jd.sortationsystem.R;

import java.util.List;

/**
 * Category cells for an order's detail page. Unlike SkuTypeAdapter, every category is shown and
 * there is no expand/collapse toggle.
 */
public class SkuTypeCommonAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied; a null list shows no rows.
     */
    List<String> mDatas;
    LayoutInflater layoutInflater;

    public SkuTypeCommonAdapter(Context context, List<String> mDatas) {
        this.mDatas = mDatas;
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the list and redraws. Later edits to the same list show only after another notify.
     */
    public void setSkuCategories(List<String> mDatas) {
        this.mDatas = mDatas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyHolder myHolder;
        View view;
        // A new row is inflated only when there is no recycled view. A recycled view already
        // carries its holder in the tag, so findViewById runs once per row view.
        if (convertView == null) {
            view = layoutInflater.inflate(R.layout.layout_sku_type_1, null);
            myHolder = new MyHolder();
            myHolder.typeName = view.findViewById(R.id.skuTypeName);
            view.setTag(myHolder);
        } else {
            view = convertView;
            myHolder = (MyHolder) convertView.getTag();
        }
        // Set on every call because a recycled row still shows its previous name.
        myHolder.typeName.setText(mDatas.get(position));
        return view;
    }

    class MyHolder {
        TextView typeName;
    }
}
