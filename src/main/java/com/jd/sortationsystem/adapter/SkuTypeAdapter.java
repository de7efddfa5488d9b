/*
 * Shows SKU category names in a list adapter that folds down to three rows when there are more
 * than three entries. A "展开" marker is inserted at index 2 of the list itself, and the row at that
 * index acts as a toggle. Tapping the toggle flips stateFlag between collapsed and expanded. It
 * then calls notifyDataSetChanged on the outer adapter passed in, not on this one.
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

import java.util.List;

public class SkuTypeAdapter extends BaseAdapter {
    List<String> mDatas;
    LayoutInflater layoutInflater;
    /**
     * The outer adapter that is refreshed when the toggle row is tapped.
     */
    BaseAdapter adapter;
    private static final int VIEW_TYPE_1 = 1;
    private static final int VIEW_TYPE_2 = 2;
    /**
     * false means collapsed, with three rows shown; true means every entry is shown.
     */
    boolean stateFlag = false;

    public SkuTypeAdapter(Context context, List<String> mDatas, BaseAdapter adapter) {
        this.mDatas = mDatas;
        this.adapter = adapter;
        // Inserts into the caller's list, so that list grows by one. Example: [A, B, C, D] becomes
        // [A, B, 展开, C, D].
        if(mDatas.size()>3){
            mDatas.add(2,"展开");
        }
        layoutInflater = LayoutInflater.from(context);
    }

    public void setSkuCategories(List<String> mDatas){
        this.mDatas = mDatas;
        // Skips the insert when index 2 already holds either marker, so passing the same list
        // again does not add a second one.
        if(this.mDatas.size()>3 && this.mDatas.get(2).equals("展开")==false&&this.mDatas.get(2).equals("收起")==false){
            this.mDatas.add(2,"展开");
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Up to three entries are shown as they are. With more, the collapsed state shows
        // positions 0 to 2 (two names and the toggle) and the expanded state shows all of them.
        // Example: [A, B, 展开, C, D] gives 3 collapsed and 5 expanded.
        return mDatas.size()<=3?mDatas.size():(!stateFlag ?3:mDatas.size());
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1, the toggle layout, is used only at position 2 when the list is long enough to
        // hold the marker. Every other row is type 0.
        if(getViewTypeCount()==VIEW_TYPE_1){
            return 0;
        }else if(getViewTypeCount()==VIEW_TYPE_2){
            if(position==2){
                return 1;
            }else{
                return 0;
            }
        }
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // Returns 1 or 2 as the number of view types, and getItemViewType compares it against its
        // own constants.
        return mDatas.size()<=3?VIEW_TYPE_1:VIEW_TYPE_2;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MyHolder myHolder;
        View view =null;
        if (convertView==null) {
            myHolder = new MyHolder();
            if(getItemViewType(position)==0){
                view = layoutInflater.inflate(R.layout.layout_sku_type_1, null);
                myHolder.rootView = view;
                myHolder.typeName = view.findViewById(R.id.skuTypeName);
            }else{
                view = layoutInflater.inflate(R.layout.layout_sku_type_2, null);
                myHolder.rootView = view;
                myHolder.typeName = view.findViewById(R.id.skuTypeName);
                myHolder.imageView = view.findViewById(R.id.imageView);
            }
            view.setTag(myHolder);
        }else{
            view = convertView;
            myHolder = (MyHolder)convertView.getTag();
        }

        if(getViewTypeCount()==VIEW_TYPE_1){
            myHolder.typeName.setText(mDatas.get(position));
        }else{
            // The marker string at index 2 is never shown itself; the label and arrow come from
            // stateFlag.
            if(position ==2){
                if(!stateFlag) {
                    myHolder.typeName.setText("展开");
                    myHolder.imageView.setImageResource(R.mipmap.ic_arrow_down);
                }else{
                    myHolder.typeName.setText("收起");
                    myHolder.imageView.setImageResource(R.mipmap.ic_arrow_up);
                }
                myHolder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Updates the holder right away, then asks the outer adapter to refresh.
                        // This adapter's own getCount changes with stateFlag.
                        if(!stateFlag) {
                            stateFlag=true;
                            myHolder.typeName.setText("收起");
                            myHolder.imageView.setImageResource(R.mipmap.ic_arrow_up);
                            adapter.notifyDataSetChanged();
                        }else{
                            stateFlag=false;
                            myHolder.typeName.setText("展开");
                            myHolder.imageView.setImageResource(R.mipmap.ic_arrow_down);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }else {
                myHolder.typeName.setText(mDatas.get(position));
            }
        }
        return view;
    }

    class MyHolder {
        View rootView;
        TextView typeName;
        ImageView imageView;
    }
}
