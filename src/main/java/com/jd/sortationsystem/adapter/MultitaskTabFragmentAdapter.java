/*
 * Pairs each task in orderList with a caller-supplied fragment in a FragmentPagerAdapter, which
 * keeps created fragments in the FragmentManager. It also builds a custom tab view per task.
 * getTabView appends each tab's stock icon and count text to parallel lists, in call order, and
 * setOutIcons later updates them by index. Unlike a state pager, it does not override
 * getItemPosition, so after notifyDataSetChanged the pages that already exist stay as they are.
 * setOrderList clears the view lists, so the tabs must be rebuilt before the icons are updated
 * again.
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
import androidx.fragment.app.FragmentPagerAdapter;

import com.jd.sortationsystem.R;
import com.jd.sortationsystem.common.CommonUtils;
import com.jd.sortationsystem.entity.MultitaskListResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 多任务切换 adapter
 */
public class MultitaskTabFragmentAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;
    private Context context;
    private ArrayList<MultitaskListResult.MultitaskTask> orderList;
    /**
     * Index j is the icon of the j-th tab built by getTabView, which must match task position j
     * for setOutIcons to update the right tab.
     */
    private List<ImageView> outStockIcons;
    private List<TextView> orderGoodsNums;

    public MultitaskTabFragmentAdapter(Context context, FragmentManager fm,
                                       List<Fragment> fragments,
                                       ArrayList<MultitaskListResult.MultitaskTask> orderList) {
        super(fm);
        this.context = context;
        this.fragments = fragments;
        this.orderList = orderList;
        // The size is only a capacity hint; the lists stay empty until tab views are built.
        this.outStockIcons = new ArrayList<>(this.orderList.size());
        this.orderGoodsNums = new ArrayList<>(this.orderList.size());
    }

    /**
     * The new task list also drops all references to earlier tab views, and the count reported by
     * getCount changes with it.
     */
    public void setOrderList(ArrayList<MultitaskListResult.MultitaskTask> orderList) {
        this.orderList = orderList;
        this.outStockIcons = new ArrayList<>(this.orderList.size());
        this.orderGoodsNums = new ArrayList<>(this.orderList.size());
    }

    public View getTabView(int position) {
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
        // pickMode 5 shows orderNos unchanged; any other mode prefixes "#", for example "#7".
        if (CommonUtils.getSelectedStoreInfo().pickMode == 5) {
            orderIndexText.setText(order.orderNos);
        } else {
            orderIndexText.setText("#" + order.orderNos);
        }
        // INVISIBLE keeps the space the count takes in the tab, so the layout does not shift
        // between tasks with and without items.
        if (order.count == 0) {
            orderGoodsNum.setVisibility(View.INVISIBLE);
        } else {
            orderGoodsNum.setVisibility(View.VISIBLE);
            orderGoodsNum.setText(String.format(context.getString(R.string.count_tip_1), order.count));
        }
        return view;
    }

    /**
     * Value 1 sets the out-of-stock mark, 2 sets the cancel image, and anything else hides the
     * icon, so each call fully restates every tab it touches.
     */
    public void setOutIcons(int[] outIcons) {
        // Starts at index 1, leaving tab 0 untouched; outIcons may be no longer than the number of
        // tabs built since the last setOrderList.
        for (int j = 1; j < outIcons.length; j++) {
            if (outIcons[j] == 1) {
                outStockIcons.get(j).setImageResource(R.mipmap.ic_left_quehuo_mark);
                outStockIcons.get(j).setVisibility(View.VISIBLE);
            } else if (outIcons[j] == 2) {
                outStockIcons.get(j).setImageResource(R.mipmap.ic_tag_cancel_tip);
                outStockIcons.get(j).setVisibility(View.VISIBLE);
            } else {
                outStockIcons.get(j).setVisibility(View.GONE);
            }
            // The count text is refreshed from orderList for each touched tab; its visibility set
            // by getTabView is left as is.
            orderGoodsNums.get(j).
                    setText(String.format(context.getString(R.string.count_tip_1),
                            orderList.get(j).count));
        }
    }


    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }


    @Override
    public CharSequence getPageTitle(int position) {
        return null;
    }

    @Override
    public int getCount() {
        // getItem indexes fragments with positions below this count, so the fragment list must be
        // at least as long as orderList.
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
