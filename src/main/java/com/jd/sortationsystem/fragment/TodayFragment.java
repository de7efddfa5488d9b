/*
 * Shows today's picking statistics on top of OrderBaseFragment. It relabels the inherited header
 * texts, hides the all-orders group and links the bad-review and overtime groups to
 * IssueOrderActivity. Each refresh restarts from page 1 with queryPickedOrderList(0, 0). An
 * automatic refresh runs once both onStart and a visible hint have happened, in either order.
 */
package com.jd.sortationsystem.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.jd.appbase.utils.DataStatisticsHelper;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.activity.IssueOrderActivity;

/**
 * 今日
 */
public class TodayFragment extends OrderBaseFragment {

    /**
     * Set in onStart and paired with isVisible, so autoRefresh runs only when the fragment is both
     * started and visible.
     */
    private boolean isStarted = false;

    private boolean isVisible = false;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_today;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        topHintTxt.setText("今日拣货数据");
        midHintTxtLeft.setText("今日拣货订单");
        viewGrpAllOrder.setVisibility(View.GONE);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData installs the PtrHandler that autoRefresh fires. onActivityCreated precedes
        // onStart, so the handler exists before onStart refreshes.
        setDefaultData();
        initData();
        assginListenerToView();
    }

    @Override
    public void onStart() {
        super.onStart();
        isStarted = true;
        // Covers the case where the page was already visible before it started.
        if (isVisible && isStarted) autoRefresh();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        // Covers the case where the page becomes visible after it has started.
        if (isStarted && isVisible) {
            autoRefresh();
        }
    }

    private void assginListenerToView() {
        View.OnClickListener onClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent;
                // Both groups open IssueOrderActivity with originType 0; IssueType is 2 for bad
                // reviews and 1 for overtime. REORDER_TO_FRONT brings an existing instance forward
                // instead of stacking another.
                switch (view.getId()) {
                    case R.id.viewGrpBadComment:
                        DataStatisticsHelper.getInstance().onClickEvent(getActivity(), "cl_datareport_badly");
                        intent = new Intent(getActivity(), IssueOrderActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        intent.putExtra("originType", 0);
                        intent.putExtra("IssueType", 2);
                        getActivity().startActivity(intent);
                        break;
                    case R.id.viewGrpOverTime:
                        DataStatisticsHelper.getInstance().onClickEvent(getActivity(), "cl_datareport_outtime");
                        intent = new Intent(getActivity(), IssueOrderActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        intent.putExtra("originType", 0);
                        intent.putExtra("IssueType", 1);
                        getActivity().startActivity(intent);
                        break;
                    default:
                        break;
                }
            }
        };

        viewGrpBadComment.setOnClickListener(onClickListener);
        viewGrpOverTime.setOnClickListener(onClickListener);
    }

    private void initData() {

        ptrFrameLayout.setLoadMoreEnable(false);
        ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                isRefresh = true;
                // pageIndex, inherited from the base class, restarts at 1 so the refresh fetches
                // from the first page.
                pageIndex = 1;
                queryPickedOrderList(0, 0);
            }

            @Override
            public boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header) {
                // Lets a pull start only when listView is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }
        });


        ptrFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Load-more is disabled above, so this path runs only if it is enabled again;
                // pageIndex is not reset here.
                isRefresh = false;
                queryPickedOrderList(0, 0);
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
