/*
 * Shows today's picked orders with metrics through OrderBaseFragment, using time type 1 and order
 * page type 2. It refreshes once the fragment is both started and visible to the user, tracked by
 * two flags set from onStart and setUserVisibleHint. A pull-to-refresh resets paging and calls
 * dataStatistics(1), and load-more calls queryPickedOrderList(1, 2) for the page held in
 * pageIndex.
 */
package com.jd.sortationsystem.datanew;

import android.os.Bundle;
import android.view.View;

import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.jd.sortationsystem.R;

/**
 * @Description: 今日拣货订单
 */

public class TodayFragment extends OrderBaseFragment {
    private boolean isStarted = false;
    private boolean isVisible = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_today_new;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        midHintTxtLeft.setText("今日拣货订单");
        // This tab has no all-orders entry, so the header link is hidden and gets no click
        // listener.
        viewGrpAllOrder.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    @Override
    public void onStart() {
        super.onStart();
        isStarted = true;
        // Refreshes on every start while visible, for example when the user returns to the screen.
        if (isVisible && isStarted) {
            autoRefresh();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        if (isStarted && isVisible) {
            // Clearing isStarted stops further visibility changes from refreshing again until the
            // next onStart.
            isStarted = false;
            autoRefresh();
        }
    }

    private void initData() {
        ptrFrameLayout.setLoadMoreEnable(false);
        ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                isRefresh = true;
                pageIndex = 1;
                // Time type 1; inside dataStatistics it maps to order page type 2, the same pair
                // the load-more call below uses.
                dataStatistics(1);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }
        });

        ptrFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                isRefresh = false;
                queryPickedOrderList(1, 2);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
