/*
 * Shows the monthly picking summary and a paged order list, using OrderBaseFragment to bind the
 * views and run the query. A pull-to-refresh restarts at page 1 and a load-more fetches the next
 * page, and both call queryPickedOrderList with type 2. The isAutoRefresh flag makes the list
 * refresh itself only on the first visible moment, and again after a ChangeStoreEvent re-arms it.
 * The EventBus registration in onCreate is paired with the unregistration in onDestroy.
 */
package com.jd.sortationsystem.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.jd.appbase.utils.DataStatisticsHelper;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.activity.AllOrderActivity;
import com.jd.sortationsystem.activity.IssueOrderActivity;
import com.jd.sortationsystem.listener.ChangeStoreEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MonthFragment extends OrderBaseFragment {
    /**
     * Cleared when an automatic refresh is scheduled and set again by onEvent, so each arming
     * yields one refresh.
     */
    private boolean isAutoRefresh = true;

    @Override
    protected void initView(View contentView, Bundle savedInstanceState) {
        // The base call binds every view field, so it must run before the texts below are set.
        super.initView(contentView, savedInstanceState);
        topHintTxt.setText("本月拣货数据");
        midHintTxtLeft.setText("本月异常订单");
        midHintTxtRight.setText("本月所有订单");
        viewGrpAllOrder.setVisibility(View.VISIBLE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_today;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    //布局中所有的view设置点击监听
    private void assginListenerToViews() {
        // One listener serves all three groups by switching on the view id.
        // FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing instance of the target activity
        // forward instead of stacking a new one. The overtime and bad-comment entries differ only
        // in IssueType, 1 or 2.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.viewGrpOverTime:
                        DataStatisticsHelper.getInstance().onClickEvent(getActivity(), "cl_datareport_outtime_month");
                        Intent overTimeIntent = new Intent(getActivity(), IssueOrderActivity.class);
                        overTimeIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        overTimeIntent.putExtra("originType", 2);
                        overTimeIntent.putExtra("IssueType", 1);
                        getActivity().startActivity(overTimeIntent);
                        break;
                    case R.id.viewGrpBadComment:
                        DataStatisticsHelper.getInstance().onClickEvent(getActivity(), "cl_datareport_badly_month");
                        Intent badCommentIntent = new Intent(getActivity(), IssueOrderActivity.class);
                        badCommentIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        badCommentIntent.putExtra("originType", 2);
                        badCommentIntent.putExtra("IssueType", 2);
                        getActivity().startActivity(badCommentIntent);
                        break;
                    case R.id.viewGrpAllOrder:
                        Intent allOrderIntent = new Intent(getActivity(), AllOrderActivity.class);
                        allOrderIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        allOrderIntent.putExtra("AllOrderType", 1);
                        getActivity().startActivity(allOrderIntent);
                        break;
                }
            }
        };
        viewGrpAllOrder.setOnClickListener(listener);
        viewGrpBadComment.setOnClickListener(listener);
        viewGrpOverTime.setOnClickListener(listener);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData must run before any autoRefresh, because the refresh fires the handler
        // installed there.
        setDefaultData();
        initData();
        assginListenerToViews();
        // Covers a fragment that was already visible while its views were still null, when
        // setUserVisibleHint had to skip the refresh.
        if (getUserVisibleHint() && isAutoRefresh) {
            isAutoRefresh = false;
            autoRefresh();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can be called before initView binds ptrFrameLayout, and the null check defers the
        // refresh to onActivityCreated.
        if (isVisibleToUser && isAutoRefresh && ptrFrameLayout != null) {
            isAutoRefresh = false;
            autoRefresh();
        }
    }

    private void initData() {
        // Load-more starts off, and the base class enables it once a response returns a non-empty
        // page.
        ptrFrameLayout.setLoadMoreEnable(false);
        ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                isRefresh = true;
                pageIndex = 1;
                queryPickedOrderList(2, 3);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Tests the list view rather than the content argument, so a pull refreshes only
                // while the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }
        });
        ptrFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // pageIndex is kept, so this asks for the page that the last response advanced to.
                isRefresh = false;
                queryPickedOrderList(2, 3);
            }
        });
    }

    @Subscribe
    public void onEvent(ChangeStoreEvent event) {
        // Only re-arms the flag. The refresh waits for the next visibility change or
        // onActivityCreated.
        isAutoRefresh = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
