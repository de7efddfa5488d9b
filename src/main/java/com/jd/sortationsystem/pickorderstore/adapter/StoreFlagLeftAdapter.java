/*
 * Draws a list of category names and highlights the one whose position was last passed to
 * setSelectState, starting at position 0. Each bind resets the selection marker, background and
 * text color, so recycled rows never keep a previous row's highlight.
 */
package com.jd.sortationsystem.pickorderstore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.sortationsystem.R;
import com.jd.sortationsystem.pickorderstore.entity.SkuCategoryResult;

import java.util.ArrayList;

/**
 * 抢单页面左侧类目adapter
 */
public class StoreFlagLeftAdapter extends BaseAdapter {

    Context mcontext;
    private ArrayList<SkuCategoryResult> mList;
    /**
     * Position of the highlighted row; with the default 0 the first row is highlighted until
     * setSelectState picks another.
     */
    private int currentposition = 0;
    private LayoutInflater inflater;

    /**
     * Does not redraw and keeps currentposition, so the highlight stays on the same index of the
     * new list; call notifyDataSetChanged or setSelectState afterwards.
     */
    public void setmList(ArrayList<SkuCategoryResult> list) {
        this.mList = list;
    }

    public StoreFlagLeftAdapter(Context context, ArrayList<SkuCategoryResult> list) {
        this.mcontext = context;
        this.mList = list;
        inflater = LayoutInflater.from(mcontext);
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
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        Holder holder = null;
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.layout_category_left_listitem, viewGroup, false);
            holder = new Holder();
            holder.completeImg = convertView.findViewById(R.id.img_complet);
            holder.selectedImg = convertView.findViewById(R.id.img_selected_flag);
            holder.name = convertView.findViewById(R.id.category_name);
            holder.contentlayout = convertView.findViewById(R.id.contentLayout);


            convertView.setTag(holder);

        } else {
            holder = (Holder) convertView.getTag();
        }

        holder.selectedImg.setVisibility(View.INVISIBLE);
        holder.name.setText(mList.get(i).skuCategoryName);

        // Selected row gets the marker, a white background and blue text; all others get no
        // marker, a gray background and mid-tone text.
        if (currentposition == i) {
            holder.selectedImg.setVisibility(View.VISIBLE);
            holder.contentlayout.setBackgroundColor(mcontext.getResources().getColor(R.color.white));
            holder.name.setTextColor(mcontext.getResources().getColor(R.color.txt_color_blue));

        } else {

            holder.selectedImg.setVisibility(View.INVISIBLE);
            holder.contentlayout.setBackgroundColor(mcontext.getResources().getColor(R.color.bg_color_gray2));
            holder.name.setTextColor(mcontext.getResources().getColor(R.color.txt_color_mid));
        }
        // The completion icon is hidden for every row whatever the data holds.
        holder.completeImg.setVisibility(View.GONE);
        return convertView;
    }

    /**
     * Stores the new position and redraws, so the old row loses its highlight and the new one
     * gains it in the same pass.
     */
    public void setSelectState(int i) {
        this.currentposition = i;
        notifyDataSetChanged();
    }

    class Holder {
        ImageView completeImg;
        View selectedImg;
        TextView name;
        LinearLayout contentlayout;
    }


}
