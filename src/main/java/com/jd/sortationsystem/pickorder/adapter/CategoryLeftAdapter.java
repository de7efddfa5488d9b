/*
 * Backs the left-hand category list, with one row per SkuCategory showing its name, a completion
 * mark and a highlight on the selected row. The marks come from a position-keyed status map
 * supplied through setFinishindex. setSelectState moves the highlight and refreshes the list.
 * setmList and setFinishindex replace data without refreshing.
 */
package com.jd.sortationsystem.pickorder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.sortationsystem.R;
import com.jd.sortationsystem.entity.SkuCategory;

import java.util.ArrayList;
import java.util.HashMap;

public class CategoryLeftAdapter extends BaseAdapter {
    Context mcontext;
    private LayoutInflater inflater;
    private ArrayList<SkuCategory> mList;
    /**
     * Maps a category position to a status: 1 shows the out-of-stock mark, 2 the complete mark,
     * and any other value or a missing key hides it.
     */
    private HashMap<Integer, Integer> finishindex = new HashMap<Integer, Integer>();
    /**
     * Position of the highlighted row, starting at the first row.
     */
    private int currentposition = 0;

    public CategoryLeftAdapter(Context mcontext, ArrayList<SkuCategory> mList) {
        super();
        this.mcontext = mcontext;
        this.mList = mList;
        inflater = LayoutInflater.from(mcontext);
    }

    /**
     * Keeps the caller's map by reference and does not refresh, so the caller must notify the list
     * itself.
     */
    public void setFinishindex(HashMap<Integer, Integer> index) {
        this.finishindex = index;
    }


    /**
     * Does not call notifyDataSetChanged, so visible rows keep the old data until something
     * refreshes the list.
     */
    public void setmList(ArrayList<SkuCategory> mList) {
        this.mList = mList;

    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList == null ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.layout_category_left_listitem, parent, false);
            holder = new Holder();
            holder.completeImg = (ImageView) convertView
                    .findViewById(R.id.img_complet);
            holder.selectedImg = convertView.findViewById(R.id.img_selected_flag);
            holder.name = convertView.findViewById(R.id.category_name);
            holder.contentlayout = convertView.findViewById(R.id.contentLayout);
            convertView.setTag(holder);
        } else
            holder = (Holder) convertView.getTag();

        // Every branch sets the mark's visibility, so a recycled row never keeps the mark of
        // another category.
        if (finishindex.containsKey(position)) {
            if (finishindex.get(position) == 1) {
                holder.completeImg.setImageResource(R.mipmap.ic_left_quehuo_mark);
                holder.completeImg.setVisibility(View.VISIBLE);
            } else if (finishindex.get(position) == 2) {
                holder.completeImg.setImageResource(R.mipmap.ic_left_complatemark);
                holder.completeImg.setVisibility(View.VISIBLE);
            } else {
                holder.completeImg.setVisibility(View.GONE);
            }
        } else
            holder.completeImg.setVisibility(View.GONE);

        holder.selectedImg.setVisibility(View.INVISIBLE);
        holder.name.setText(mList.get(position).categoryName);
        // The selected row gets a white background, blue text and a visible flag. The other rows
        // revert to a gray background and mid-tone text.
        if (currentposition == position) {
            holder.selectedImg.setVisibility(View.VISIBLE);
            holder.contentlayout.setBackgroundColor(mcontext.getResources().getColor(R.color.white));
            holder.name.setTextColor(mcontext.getResources().getColor(R.color.txt_color_blue));
        } else {
            holder.selectedImg.setVisibility(View.INVISIBLE);
            holder.contentlayout.setBackgroundColor(mcontext.getResources().getColor(R.color.bg_color_gray2));
            holder.name.setTextColor(mcontext.getResources().getColor(R.color.txt_color_mid));
        }
        return convertView;
    }

    /**
     * notifyDataSetChanged rebinds every visible row, so the old highlight is removed and the new
     * one drawn in one pass.
     */
    public void setSelectState(int position) {
        this.currentposition = position;
        notifyDataSetChanged();
    }

    class Holder {
        ImageView completeImg;
        TextView name;
        View selectedImg;
        LinearLayout contentlayout;
    }
}
