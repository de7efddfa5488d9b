/*
 * Pages one fragment per order and builds custom tab views whose icons and counts can be updated
 * later by index. getTabView inflates a tab and appends its count text and its two icon views to
 * three parallel lists. setOutIcons addresses those lists by tab index, so tabs must be built in
 * position order. setOrderList clears the lists, so the tabs need rebuilding after it.
 */
package com.jd.sortationsystem.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.jd.sortationsystem.R;
import com.jd.sortationsystem.entity.Order;

import java.util.ArrayList;
import java.util.List;

public class SplitTabFragmentAdapter extends FragmentPagerAdapter {
    private List<Order> orderList;
    private List<ImageView> outStockIcons;
    private List<ImageView> noteIcons;
    private List<TextView> orderGoodsNums;
    private List<Fragment> fragments;
    private Context context;

    /**
     * fragments needs an entry for every order position, because getCount comes from orderList
     * while getItem reads fragments.
     */
    public SplitTabFragmentAdapter(Context context, FragmentManager fm, List<Fragment> fragments, List<Order> orderList) {
        super(fm);
        this.context = context;
        this.fragments = fragments;
        this.orderList = orderList;
        outStockIcons = new ArrayList<>(this.orderList.size());
        orderGoodsNums = new ArrayList<>(this.orderList.size());
        noteIcons = new ArrayList<>(this.orderList.size());
    }

    public void setOrderList(List<Order> orderList) {
        this.orderList = orderList;
        outStockIcons = new ArrayList<>(this.orderList.size());
        orderGoodsNums = new ArrayList<>(this.orderList.size());
        noteIcons = new ArrayList<>(this.orderList.size());
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return null;
    }
    
    @Override
    public int getCount() {
        return orderList.size();
    }

    /**
     * Each call appends to the lists, so building a tab twice shifts the later indices.
     */
    public View getTabView(int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_picking_custom_tab, null);
        TextView orderIndexTv = view.findViewById(R.id.orderIndexTv);
        TextView orderGoodsNumTv = view.findViewById(R.id.orderGoodsNumTv);
        orderGoodsNums.add(orderGoodsNumTv);
        ImageView outOfStockIv = view.findViewById(R.id.outOfStockIv);

        outStockIcons.add(outOfStockIv);
        ImageView remarkIv = view.findViewById(R.id.remarkIv);



        noteIcons.add(remarkIv);

        Order order = orderList.get(position);
        orderIndexTv.setText("#" + order.sOrderId);
        orderGoodsNumTv.setText(String.format(context.getString(R.string.count_tip_1), order.skuCount));

        return view;
    }

    /**
     * types[i] applies to the i-th tab built. A value of 2 shows the cancel tag in the
     * out-of-stock slot, 3 shows the completed tag in the note slot, and any other value hides
     * both. A tab must already be built for every index in types.
     */
    public void setOutIcons(int[] types) {
        for (int i = 0; i < types.length; i++) {
            int type = types[i];
            if(type == 2){
                outStockIcons.get(i).setImageResource(R.mipmap.ic_tag_cancel_tip);
                outStockIcons.get(i).setVisibility(View.VISIBLE);
            }else if(type == 3){
                noteIcons.get(i).setImageResource(R.mipmap.ic_tag_wancheng_tip);
                noteIcons.get(i).setVisibility(View.VISIBLE);
            }else {
                outStockIcons.get(i).setVisibility(View.INVISIBLE);
                noteIcons.get(i).setVisibility(View.INVISIBLE);
            }

            // The count text is refreshed from orderList on every pass, whatever the type.
            orderGoodsNums.get(i).setText(String.format(context.getString(R.string.count_tip_1), orderList.get(i).skuCount));
        }
    }
}
