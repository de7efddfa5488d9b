/*
 * Provides a swipeable pager of caller-supplied fragments, one page per task in orderList, and
 * builds a custom tab view for each task. getTabView must be called once per position, in order
 * from 0, because it appends each tab's stock icon and count text to two parallel lists.
 * setOutIcons then reads those lists by index to update the tabs in place. setOrderList replaces
 * the tasks and empties both lists, so the tab views have to be built again before the icons are
 * updated. Every page is reported as changed, so a data refresh recreates all the fragments.
 */
package com.jd.sortationsystem.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.jd.sortationsystem.R;
import com.jd.sortationsystem.common.CommonUtils;
import com.jd.sortationsystem.entity.MultitaskListResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 多任务 ->有滑动效果的切换 adapter
 */
public class MultitaskInfoTabAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> fragments;
    private Context context;
    private ArrayList<MultitaskListResult.MultitaskTask> orderList;
    /**
     * Filled only by getTabView in call order, so index j holds the icon of the j-th tab built;
     * setOutIcons relies on this matching the task position.
     */
    private List<ImageView> outStockIcons;
    /**
     * Parallel to outStockIcons and filled at the same time, one count view per built tab.
     */
    private List<TextView> orderGoodsNums;

    public MultitaskInfoTabAdapter(Context context, FragmentManager fm,
                                             List<Fragment> fragments,
                                              ArrayList<MultitaskListResult.MultitaskTask> orderList) {
        super(fm);
        this.context = context;
        this.fragments = fragments;
        this.orderList = orderList;
        // The size is only an initial capacity; both lists start empty and grow as tab views are
        // built.
        this.outStockIcons = new ArrayList<>(this.orderList.size());
        this.orderGoodsNums = new ArrayList<>(this.orderList.size());
    }

    /**
     * Both view lists are reset, so any tab views built earlier are no longer reachable from
     * setOutIcons until getTabView runs again for each position.
     */
    public void setOrderList(ArrayList<MultitaskListResult.MultitaskTask> orderList) {
        this.orderList = orderList;
        this.outStockIcons = new ArrayList<>(this.orderList.size());
        this.orderGoodsNums = new ArrayList<>(this.orderList.size());
    }

    public View getTabView(int position) {
        // Inflated with no parent, so the caller decides where the tab view is attached.
        @SuppressLint("InflateParams") View view = LayoutInflater.from(context).inflate(R.layout.layout_picking_custom_tab, null);
        TextView orderIndexText = view.findViewById(R.id.orderIndexTv);
        TextView orderGoodsNum = view.findViewById(R.id.orderGoodsNumTv);
        orderGoodsNums.add(orderGoodsNum);
        ImageView outOfStockIcon = view.findViewById(R.id.outOfStockIv);
        outStockIcons.add(outOfStockIcon);
        ImageView remarkIcon = view.findViewById(R.id.remarkIv);
        ImageView bookGoodsIcon = view.findViewById(R.id.giftStockIv);
        MultitaskListResult.MultitaskTask order = orderList.get(position);
        //根据效果隐藏不同的图标
        outOfStockIcon.setVisibility(View.GONE);
        remarkIcon.setVisibility(View.GONE);
        // With pickMode 5 the tab shows orderNos as is; otherwise it gets a "#" prefix, so
        // orderNos "12" shows as "#12".
        if (CommonUtils.getSelectedStoreInfo().pickMode == 5){
            orderIndexText.setText(order.orderNos);
        }else {
            orderIndexText.setText("#" + order.orderNos);
        }
        // INVISIBLE rather than GONE keeps the count's space, so tabs with and without a count
        // keep the same layout.
        if(order.count == 0){
            orderGoodsNum.setVisibility(View.INVISIBLE);
        }else{
            orderGoodsNum.setVisibility(View.VISIBLE);
            orderGoodsNum.setText(String.format(context.getString(R.string.count_tip_1), order.count));
        }
        return view;
    }

    /**
     * outIcons[j] selects the state of tab j: 1 only makes the icon visible and keeps whatever
     * image it already has, 2 switches to the cancel image, and any other value hides it.
     */
    public void setOutIcons(int[] outIcons) {
        // The loop starts at index 1, so the first tab is never changed here, and outIcons must
        // not be longer than the number of tab views built.
        for (int j = 1; j < outIcons.length; j++) {
            if (outIcons[j] == 1) {
                outStockIcons.get(j).setVisibility(View.VISIBLE);
            } else if (outIcons[j] == 2) {
                outStockIcons.get(j).setImageResource(R.mipmap.ic_tag_cancel_tip);
                outStockIcons.get(j).setVisibility(View.VISIBLE);
            } else {
                outStockIcons.get(j).setVisibility(View.GONE);
            }
            // The count text is rewritten from the current orderList even when the count is 0, but
            // its visibility is not changed here.
            orderGoodsNums.get(j).
                    setText(String.format(context.getString(R.string.count_tip_1),
                            orderList.get(j).count));
        }
    }


    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }


    /**
     * 动态更新FragmentPager使用
     */
    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the ViewPager treat every page as removed when
        // notifyDataSetChanged runs, so all fragments are destroyed and built again from the list.
        return POSITION_NONE;
    }
    @Override
    public CharSequence getPageTitle(int position) {
        return null;
    }

    @Override
    public int getCount() {
        // The page count comes from orderList, not fragments, so fragments must have at least as
        // many entries for getItem to succeed.
        return orderList.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    public ArrayList<MultitaskListResult.MultitaskTask> getOrderList() {
        return this.orderList;
    }

}
