/*
 * Shows every order of one pick order as a tab in the shared view pager. The pick order arrives as
 * JSON in the "pickOrder" extra; initView builds one fragment per order, hands them with the
 * orders to TabFragmentAdapter, and gives each tab a custom view from the adapter. Tabs for orders
 * other than the first whose yn is 1 get state 2 in orderstate, which the adapter receives as tab
 * icons. Selecting a tab moves the pager, refreshes an OrderFragment's data on non-first tabs and
 * recolors the first tab's indicator.
 */
package com.jd.sortationsystem.pickorder.window;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.jd.appbase.utils.GsonUtil;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.adapter.TabFragmentAdapter;
import com.jd.sortationsystem.entity.PickOrder;
import com.jd.sortationsystem.pickorder.fragment.OrderFragment;
import com.jd.sortationsystem.pickorder.fragment.PickOrderFragment;

public class PickingInfomationActivity extends BasePickingActivity {

    TabFragmentAdapter tabFragmentAdapter;
    TextView tabAllCount;
    int currentindex = 0;

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        po = GsonUtil.jsonToObject(PickOrder.class, intent.getStringExtra("pickOrder"));
    }

    @Override
    protected void initData() {
        initView();
        setTopTitle(getString(R.string.order_info));

    }

    public void initView() {
        // With no pick order or no orders, nothing is built: no adapter, no tab listeners and no
        // count text.
        if (po == null || po.orders == null || po.orders.isEmpty()) {
            return;
        }
        // One zero-filled slot per order; zero is the default state, and handleTabState may raise
        // some slots to 2.
        orderstate = new int[po.orders.size()];
        handleTabState();

        //加载fragment
        if (fragments != null) {

            if (getSupportFragmentManager().getFragments() != null
                    && getSupportFragmentManager().getFragments().size() > 0)
                getSupportFragmentManager().getFragments().clear();
            // Existing fragments are destroyed and dropped first, so a repeated initView does not
            // append a second set of pages.
            for (Fragment fragment : fragments) {
                fragment.onDestroy();
            }
            fragments.clear();

        }
        // A flag of 1 picks the picking-order page, anything else the plain order page; e.g. flags
        // [1, 0, 0] give [PickOrderFragment, OrderFragment, OrderFragment].
        for (int i = 0; i < po.orders.size(); i++) {

            if (po.orders.get(i).isPickingOrder == 1) {
                PickOrderFragment fragment = PickOrderFragment.newInstance(po.orders.get(i), true);
                fragments.add(fragment);
            } else {
                OrderFragment fragment = OrderFragment.newInstance(po.orders.get(i), true);
                fragments.add(fragment);
            }
        }

        if (tabFragmentAdapter != null) {
            tabFragmentAdapter = null;
        }
        tabFragmentAdapter = new TabFragmentAdapter(this, getSupportFragmentManager(),
                fragments, po.orders);

        mViewPager.setAdapter(tabFragmentAdapter);
        // The offscreen limit equals the page count, so every page stays alive and switching tabs
        // does not rebuild fragments.
        mViewPager.setOffscreenPageLimit(fragments.size());
        tabFragmentAdapter.notifyDataSetChanged();
        tabAllCount = findViewById(R.id.tab_all_count);
        // The count text uses the first order's skuCount; the empty check above guarantees index 0
        // exists.
        tabAllCount.setText(String.format(
                getString(R.string.count_tip_1), po.orders.get(0).skuCount));

        mTablayout.setupWithViewPager(mViewPager);
        for (int i = 0; i < mTablayout.getTabCount(); i++) {
            // Custom views are set after setupWithViewPager, because that call creates the tabs
            // from the adapter's pages.
            mTablayout.getTabAt(i).setCustomView(tabFragmentAdapter.getTabView(i));
        }
        mTablayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        mTablayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                currentindex = tab.getPosition();
                mViewPager.setCurrentItem(currentindex);

                if (currentindex != 0) {
                    // Every non-first tab is treated as an OrderFragment, so a PickOrderFragment
                    // is expected only at index 0.
                    OrderFragment orderFragment = (OrderFragment) fragments.get(currentindex);
                    orderFragment.initData();
                }

                if (currentindex == 0) {
                    firstIndicator.setBackgroundColor(getResources().getColor(R.color.txt_color_blue));
                } else {
                    firstIndicator.setBackgroundColor(getResources().getColor(R.color.white));
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
        });

        // The first tab's own layout has a click handler that jumps the pager back to page 0.
        firstLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentindex = 0;
                mViewPager.setCurrentItem(currentindex);
            }
        });

        setTabState();

    }

    private void setTabState() {
        // set all of tab state
        tabFragmentAdapter.setOutIcons(orderstate);
    }

    /**
     * Starts at index 1, so the first tab is never marked; e.g. yn values [1, 1, 0] give
     * orderstate [0, 2, 0].
     */
    private void handleTabState() {
        int n = po.orders.size();
        for (int i = 1; i < n; i++) {
            if (po.orders.get(i).yn == 1) {
                orderstate[i] = 2;
            }
        }
    }

    @Override
    protected void goBack() {
        super.goBack();
    }

    /**
     * Skips super, so nothing, including fragment state, is written to the bundle.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is routed to goBack and consumed so the default back handling does not run.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
