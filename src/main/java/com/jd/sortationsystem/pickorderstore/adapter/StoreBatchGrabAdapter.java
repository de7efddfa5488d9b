/*
 * Shows the goods of one category as checkable rows and records which rows are picked for a batch
 * accept, grouped by the category id set through setCategoryId. Each row is identified by a text
 * key built from its skuId, orderIds, skuCount and rows; checking a box adds that key under the
 * current category, unchecking removes it, and allOperation does the same for all rows at once.
 * The caller reads the result with getGrabList and is told of each user change through
 * OnCheckedChangeListener.
 */
package com.jd.sortationsystem.pickorderstore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.appbase.imageloader.GlideImageLoader;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.listener.OnCheckedChangeListener;
import com.jd.sortationsystem.pickorderstore.entity.GrabCategoryEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 批量抢单 adapter
 */
public class StoreBatchGrabAdapter extends BaseAdapter {

    Context mcontext;
    private ArrayList<GrabCategoryEntity> mList;
    OnCheckedChangeListener onCheckedChangeListener;//选择状态变化回调

    /**
     * Maps a category id to the keys of its checked rows; other categories' keys stay when the
     * current category changes, so a selection survives switching away and back.
     */
    private HashMap<String, List<String>> grablList = new HashMap<String, List<String>>();
    /**
     * Selections are filed under whatever id is set here when they are made, so the id must be set
     * before the rows of a new category are checked.
     */
    private String categoryId = "";//当前的类目

    private LayoutInflater inflater;

    public StoreBatchGrabAdapter(Context context, ArrayList<GrabCategoryEntity> list,
                                 OnCheckedChangeListener onCheckedChangeListener) {
        this.mcontext = context;
        this.mList = list;
        this.onCheckedChangeListener = onCheckedChangeListener;

        inflater = LayoutInflater.from(mcontext);
    }

    /**
     *
     * @return 得到拣货清单
     */
    public HashMap<String, List<String>> getGrabList() {
        return grablList;
    }

    public void setCategoryId(String id) {
        this.categoryId = id;
    }

    public void clearGrabList() {
        if (grablList != null) {
            grablList.clear();
        }
    }

    /**
     * Needs mList set; it checks or unchecks all rows only in the map, so the caller must redraw
     * the list for the boxes to follow.
     */
    public void allOperation(boolean ison) {

        int size = mList.size();
        for (int i = 0; i < size; i++) {

            String totaldata = getTotalData(mList.get(i));
            if (ison) {
                // Adding skips keys already present, so calling with true twice leaves one copy of
                // each key.
                if (grablList.containsKey(categoryId)) {
                    if (!grablList.get(categoryId).contains(totaldata)) {
                        grablList.get(categoryId).add(totaldata);
                    }
                } else {
                    List<String> list = new ArrayList<String>();
                    list.add(totaldata);
                    grablList.put(categoryId, list);
                }
            } else {

                if (grablList.containsKey(categoryId)) {
                    if (grablList.get(categoryId).contains(totaldata)) {
                        grablList.get(categoryId).remove(totaldata);
                    }
                }
            }

        }
    }

    /**
     * Joins the four fields with ';': skuId 101, orderIds 9001, skuCount 2 and rows 3 give
     * "101;9001;2;3". Rows with the same four values share one key and are checked or unchecked
     * together.
     */
    private String getTotalData(GrabCategoryEntity categoryEntity) {
        return categoryEntity.skuId + ";" + categoryEntity.orderIds + ";" + categoryEntity.skuCount + ";" + categoryEntity.rows;
    }

    /**
     * Does not redraw; the caller calls notifyDataSetChanged after swapping the list.
     */
    public void setmList(ArrayList<GrabCategoryEntity> mList) {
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

    /**
     * Two view types, checked (0) and unchecked (1), keep recycled rows in separate pools by
     * selection state; both types inflate the same layout.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {

        String totaldata = getTotalData(mList.get(position));
        if (grablList.get(categoryId) != null && grablList.get(categoryId).contains(totaldata)) {
            return 0;
        } else {
            return 1;
        }
    }


    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {

        Holder holder = null;
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.layout_batch_grab_listitem, viewGroup, false);
            holder = new Holder();
            holder.icon = convertView.findViewById(R.id.goods_icon);
            holder.name = convertView.findViewById(R.id.goods_name);
            holder.price = convertView.findViewById(R.id.goods_price);
            holder.count = convertView.findViewById(R.id.goods_count);
            holder.storeflag = convertView.findViewById(R.id.check_store);
            holder.cangFlag = convertView.findViewById(R.id.fs_flag);
            holder.contentlayout = convertView.findViewById(R.id.contentLayout);

            convertView.setTag(holder);

        } else {
            holder = (Holder) convertView.getTag();
        }

        // The listener is set before setChecked below, so that call fires it on a recycled row;
        // the isPressed check ignores such code-driven changes and lets only a user's touch change
        // the map and notify the caller.
        holder.storeflag.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!buttonView.isPressed())
                    return;

                String totaldata = getTotalData(mList.get(i));

                if (isChecked) {
                    if (grablList.containsKey(categoryId)) {
                        if (!grablList.get(categoryId).contains(totaldata)) {
                            grablList.get(categoryId).add(totaldata);
                        }
                    } else {
                        List<String> list = new ArrayList<String>();
                        list.add(totaldata);
                        grablList.put(categoryId, list);
                    }

                } else {

                    if(grablList.containsKey(categoryId) && grablList.get(categoryId).contains(totaldata) ){
                        grablList.get(categoryId).remove(totaldata);
                    }
                }

                if (onCheckedChangeListener != null) {
                    onCheckedChangeListener.onCheckedChanged();
                }
            }
        });

        // Box state comes from the map, not from the view, so a recycled checkbox always shows
        // this row's selection.
        String totaldata = getTotalData(mList.get(i));
        if (grablList.get(categoryId) != null && grablList.get(categoryId).contains(totaldata)) {

            holder.storeflag.setChecked(true);
        } else {

            holder.storeflag.setChecked(false);
        }

        if(mList.get(i).isMark == 1 ){
            holder.cangFlag.setVisibility(View.VISIBLE);
        }else{
            holder.cangFlag.setVisibility(View.GONE);
        }


        holder.name.setText(mList.get(i).skuName);
        // skuPrice is in fen, so 1299 is shown as "¥12.99".
        holder.price.setText("\u00A5" + String.format("%.2f", (Double.valueOf(mList.get(i).skuPrice) / 100)));
        holder.count.setText("x" + mList.get(i).skuCount);
        GlideImageLoader.getInstance().displayImage(mList.get(i).getIconUrl(),R.mipmap.ic_default_goods_img,holder.icon,10);
        return convertView;
    }

    class Holder {
        ImageView icon;
        TextView name;
        TextView price;
        TextView count;
        CheckBox storeflag; //门店  
        ImageView cangFlag;
        LinearLayout contentlayout;

    }
}
