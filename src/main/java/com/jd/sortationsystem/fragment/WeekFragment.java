/*
 * Shows this week's picking figures by reusing the fragment_today layout and views from
 * OrderBaseFragment with week-specific labels, and opens order lists from three tappable groups.
 * Data comes from queryPickedOrderList on pull-to-refresh or load-more. isAutoRefresh makes
 * autoRefresh run once when the tab is first both visible and built, and again after a
 * ChangeStoreEvent. EventBus registration in onCreate is paired with unregistration in onDestroy.
 */
package com.jd.sortationsystem.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.jd.appbase.utils.DataStatisticsHelper;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.activity.AllOrderActivity;
import com.jd.sortationsystem.activity.IssueOrderActivity;
import com.jd.sortationsystem.listener.ChangeStoreEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WeekFragment extends OrderBaseFragment {

    /**
     * One-shot flag: cleared when an automatic refresh fires, and set again by a store change so
     * that the next time the tab is shown it refreshes.
     */
    private boolean isAutoRefresh = true;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_today;
    }

    @Override
    protected void initView(View parentView, @Nullable Bundle savedInstanceState) {
        super.initView(parentView, savedInstanceState);

        // 部分区域内容在initView中设置
        topHintTxt.setText("本周拣货数据");
        // These views are found by OrderBaseFragment.initView, so the super call has to run first.
        midHintTxtLeft.setText("本周异常订单");
        midHintTxtRight.setText("本周所有订单");
        viewGrpAllOrder.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any view exists, so a store change is recorded even while this
        // fragment is off screen.
        EventBus.getDefault().register(this);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setDefaultData();
        initData();   //初始化listview
        assginListenerToViews();
        // Covers the case where the tab is already visible when its views are ready;
        // setUserVisibleHint covers the tab becoming visible later.
        if (getUserVisibleHint() && isAutoRefresh) {
            isAutoRefresh = false;
            autoRefresh();
        }
    }

    private void assginListenerToViews() {
        View.OnClickListener ocl = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.viewGrpAllOrder: { //所有订单
                        Intent intent = new Intent(getActivity(), AllOrderActivity.class);
                        // REORDER_TO_FRONT brings an existing instance of the activity forward
                        // instead of stacking a new one.
                        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        intent.putExtra("AllOrderType", 0);
                        getActivity().startActivity(intent);
                        break;
                    }
                    case R.id.viewGrpOverTime: { //超时订单
                        // The overtime and bad-review groups log a click event before opening; the
                        // all-orders group does not.
                        DataStatisticsHelper.getInstance().onClickEvent(getActivity(),"cl_datareport_outtime_week");
                        Intent intent = new Intent(getActivity(), IssueOrderActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        intent.putExtra("originType", 1);
                        // IssueType 1 is sent for the overtime group and 2 for the bad-review
                        // group, each with originType 1.
                        intent.putExtra("IssueType", 1);
                        getActivity().startActivity(intent);
                        break;
                    }
                    case R.id.viewGrpBadComment: {
                        DataStatisticsHelper.getInstance().onClickEvent(getActivity(),"cl_datareport_badly_week");
                        Intent intent = new Intent(getActivity(), IssueOrderActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        intent.putExtra("originType", 1);
                        intent.putExtra("IssueType", 2);
                        getActivity().startActivity(intent);
                        break;
                    }
                }
            }
        };

        viewGrpAllOrder.setOnClickListener(ocl);
        viewGrpBadComment.setOnClickListener(ocl);
        viewGrpOverTime.setOnClickListener(ocl);
    }



    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // ptrFrameLayout is null until the views exist, because this hint can arrive before
        // onActivityCreated. In that case the refresh is left to onActivityCreated.
        if (isVisibleToUser && isAutoRefresh && ptrFrameLayout != null) {
            isAutoRefresh = false;
            autoRefresh();   // 刷新listview
        }
    }

    private void initData() {
        // Load-more starts disabled, so the listener set below only fires once something enables
        // it.
        ptrFrameLayout.setLoadMoreEnable(false);
        ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull resets paging to the first page and marks the result as a refresh.
                isRefresh = true;
                pageIndex = 1;
                queryPickedOrderList(1, 3);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh is allowed only when listView is at its top, so pulling down mid-list
                // scrolls the list instead.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }
        });
        ptrFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Load-more sends the same query as a refresh, but it leaves pageIndex unchanged
                // and clears isRefresh.
                isRefresh = false;
                queryPickedOrderList(1, 3);   //刷新listview
            }
        });
    }

    /**
     * 监听切换门店事件
     * 
     * @param event 切换门店事件
     */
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
