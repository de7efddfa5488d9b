/*
 * Shows this month's exception orders, a grid of metrics above orders grouped by date, loaded
 * through OrderBaseFragment with time type 3. A pull-to-refresh resets paging and calls
 * dataStatistics(3), which loads the first order page once the metrics arrive. Load-more fetches
 * later pages with queryPickedOrderList(3, 1). The tab refreshes itself the first time it becomes
 * visible. After a ChangeStoreEvent it refreshes again on its next showing, using an EventBus
 * subscription held from onCreate to onDestroy.
 */
package com.jd.sortationsystem.datanew;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.listener.ChangeStoreEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * @Description: 本月异常单
 */

public class MonthFragment extends OrderBaseFragment {
    /**
     * One-shot flag: the first visible refresh clears it and ChangeStoreEvent sets it again, so a
     * store change reloads this tab when it is next shown rather than at once.
     */
    private boolean isAutoRefresh = true;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_today_new;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        midHintTxtLeft.setText("本月异常单");
        viewGrpAllOrder.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    private void assginListenerToViews() {
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.viewGrpAllOrder) {
                    Intent intent = new Intent(getActivity(), AllOrderActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    // Type 3 matches this fragment's month time type; WeekFragment sends 2.
                    intent.putExtra("AllOrderType", 3);
                    getActivity().startActivity(intent);
                }
            }
        };
        viewGrpAllOrder.setOnClickListener(clickListener);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
        // Must run after initView, which finds viewGrpAllOrder in the list header.
        assginListenerToViews();
    }

    @Override
    public void setUserVisibleHint(boolean userVisibleHint) {
        super.setUserVisibleHint(userVisibleHint);
        if (userVisibleHint && isAutoRefresh) {
            isAutoRefresh = false;
            autoRefresh();
        }
    }

    private void initData() {
        ptrFrameLayout.setLoadMoreEnable(false);
        ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                isRefresh = true;
                // Page 1 together with isRefresh true makes the order response replace the list
                // instead of appending to it.
                pageIndex = 1;
                dataStatistics(3);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull is allowed only while the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }
        });

        ptrFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                isRefresh = false;
                // pageIndex is not touched here; the previous successful page already advanced it.
                queryPickedOrderList(3, 1);
            }
        });
    }

    @Subscribe
    public void onEvent(ChangeStoreEvent event) {
        isAutoRefresh = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
