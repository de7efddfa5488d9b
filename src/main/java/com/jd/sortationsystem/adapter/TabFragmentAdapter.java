/*
 * Pages one fragment per order and builds matching custom tabs showing the order id, item count,
 * note and gift icons, and a source badge. getTabView appends each tab's count text and
 * out-of-stock icon to two lists in build order. setOutIcons later updates those entries by the
 * same index. Orders with isPickingOrder == 1 get a tab whose text is hidden and whose icons are
 * gone. setOrderList replaces the orders and clears the tracked views.
 */
package com.jd.sortationsystem.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.jd.sortationsystem.R;
import com.jd.sortationsystem.common.CommonUtils;
import com.jd.sortationsystem.entity.Order;

import java.util.ArrayList;
import java.util.List;

public class TabFragmentAdapter extends FragmentPagerAdapter {
    private List<Order> orderList;
    private List<ImageView> outStockIcons;
    private List<TextView> orderGoodsNums;
    private List<Fragment> fragments;
    private Context context;

    public TabFragmentAdapter(Context context, FragmentManager fm, List<Fragment> fragments, List<Order> orderList) {
        super(fm);
        this.context = context;
        this.fragments = fragments;
        this.orderList = orderList;
        outStockIcons = new ArrayList<>(this.orderList.size());
        orderGoodsNums = new ArrayList<>(this.orderList.size());
    }

    public void setOrderList(List<Order> orderList) {
        this.orderList = orderList;
        outStockIcons = new ArrayList<>(this.orderList.size());
        orderGoodsNums = new ArrayList<>(this.orderList.size());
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
     * Each tab must be built once, in position order, so that list index matches position.
     */
    public View getTabView(int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_picking_custom_tab, null);
        TextView orderIndexTv = view.findViewById(R.id.orderIndexTv);
        TextView orderGoodsNumTv = view.findViewById(R.id.orderGoodsNumTv);
        orderGoodsNums.add(orderGoodsNumTv);
        ImageView outOfStockIv = view.findViewById(R.id.outOfStockIv);

        outStockIcons.add(outOfStockIv);
        ImageView remarkIv = view.findViewById(R.id.remarkIv);

        ImageView giftStockIv = view.findViewById(R.id.giftStockIv);
        TextView third = view.findViewById(R.id.third_tip);

        Order order = orderList.get(position);
        if(order.isPickingOrder==1){
            outOfStockIv.setVisibility(View.GONE);
            remarkIv.setVisibility(View.GONE);
            orderIndexTv.setVisibility(View.INVISIBLE);
            orderGoodsNumTv.setVisibility(View.INVISIBLE);
        } else {

            orderIndexTv.setText("#" + order.sOrderId);
            orderGoodsNumTv.setText(String.format(context.getString(R.string.count_tip_1), order.skuCount));

            // The note and gift icons are only ever turned on here, never off. Otherwise they keep
            // the visibility set in the layout.
            if (order.notes != null && !order.notes.isEmpty()) {
                remarkIv.setVisibility(View.VISIBLE);
            }
            if (order.isContainGift==1){
                giftStockIv.setVisibility(View.VISIBLE);
            }
        }

        // setThirdTip is always called, with empty text and colors when there is no source title,
        // instead of hiding the view directly.
        if (order.sourceTitle!=null){
            CommonUtils.setThirdTip(third,order.sourceTitle.title,order.sourceTitle.backgroundColor,order.sourceTitle.textColor);
        }else {
            CommonUtils.setThirdTip(third,"","","");
        }

        return view;
    }

    public void setOutIcons(int[] types) {
        // Starts at index 1, so this method never touches position 0. A value of 1 shows the
        // shortage mark, 2 shows the cancel tag, and anything else sets the icon to GONE. Example:
        // {0, 1, 0} shows the shortage mark on tab 1 and hides tab 2's icon.
        for (int i = 1; i < types.length; i++) {
            int type = types[i];
            if(type == 1) {
                outStockIcons.get(i).setImageResource(R.mipmap.ic_left_quehuo_mark);
                outStockIcons.get(i).setVisibility(View.VISIBLE);
            }else if(type == 2){
                outStockIcons.get(i).setImageResource(R.mipmap.ic_tag_cancel_tip);
                outStockIcons.get(i).setVisibility(View.VISIBLE);
            }else {
                outStockIcons.get(i).setVisibility(View.GONE);
            }
            // The count is re-rendered from orderList for each position handled.
            orderGoodsNums.get(i).setText(String.format(context.getString(R.string.count_tip_1), orderList.get(i).skuCount));
        }
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only defers to FragmentPagerAdapter, which detaches the fragment rather than destroying
        // it.
        super.destroyItem(container, position, object);
    }
}
