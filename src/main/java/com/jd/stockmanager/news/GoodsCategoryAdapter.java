/*
 * Feeds a list of SkuCategoryInfoVO items to a list-style view, one text row per item showing
 * categoryName1. Each row is inflated once and reused through the ViewHolder stored in its tag. An
 * item's isCheck flag picks the highlighted text colour and background resources, otherwise the
 * plain ones, so the rows show the selection as it stands each time they are bound.
 */
package com.jd.stockmanager.news;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jd.sortationsystem.R;
import com.jd.stockmanager.entity.SkuCategoryInfoVO;

import java.util.List;

public class GoodsCategoryAdapter extends BaseAdapter {
    LayoutInflater layoutInflater;
    List<SkuCategoryInfoVO> list;
    SkuCategoryInfoVO item;
    Activity   mcontext;
    public   GoodsCategoryAdapter(Activity context, List<SkuCategoryInfoVO> list) {
        layoutInflater = LayoutInflater.from(context);
        this.list = list;
        this.mcontext=context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view shows no rows instead of throwing.
        return list !=null? list.size():0;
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
        ViewHolder listViewItem = null;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_outstock_filter, null);

            listViewItem = new ViewHolder(convertView);
            convertView.setTag(listViewItem);
        }else {
            listViewItem = (ViewHolder) convertView.getTag();
        }
        // item is a shared field overwritten on every call, so it only holds the row bound last.
        item=list.get(position);
        if(item !=null){
            listViewItem.tvName.setText(item.categoryName1);
            // Both text colour and background are set in each branch because a recycled row still
            // shows the style of the item it last displayed.
            if(item.isCheck){
                listViewItem.tvName.setTextColor(mcontext.getResources().getColor(com.jd.appbase.R.color.color_blue_FF1D81FC));
                listViewItem.tvName.setBackgroundResource(R.drawable.bg_outstockfilter_eaf3ff);
            }else{
                listViewItem.tvName.setTextColor(mcontext.getResources().getColor(R.color.txt_color_dark));
                listViewItem.tvName.setBackgroundResource(R.drawable.bg_outstockfilter_fafafa);

            }
        }

        return convertView;
    }

    static class  ViewHolder{
        TextView tvName;
        public ViewHolder(View itemView) {
            tvName = itemView.findViewById(R.id.nameTv);
        }
    }
}
