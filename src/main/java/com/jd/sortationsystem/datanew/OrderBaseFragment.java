/*
 * Base for the today, week and month order tabs: it builds a list header with a metrics grid and
 * shows date-grouped orders in an expandable list. A subclass starts a refresh by setting
 * isRefresh and resetting pageIndex, then calls dataStatistics. On success that fills the grid and
 * chains into queryPickedOrderList for page one. Load-more calls queryPickedOrderList directly
 * with isRefresh false. The shared fields isRefresh, pageIndex and refreshGeneration decide
 * whether a response replaces or extends listOrder, and an empty result falls back to a
 * placeholder adapter.
 */
package com.jd.sortationsystem.datanew;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.jd.appbase.app.BaseFragment;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.activity.H5CommonActivity;
import com.jd.sortationsystem.common.CommonUtils;
import com.jd.sortationsystem.webapi.PlatformNetRequest;
import com.jd.sortationsystem.webapi.WebApiFactory;
import com.jd.sortationsystem.widget.MyGridView;
import com.jd.stockmanager.listener.MyListener;

import java.util.ArrayList;
import java.util.List;

public class OrderBaseFragment extends BaseFragment {
    /**
     * Metrics shown while the grid is collapsed: the first four of listBoard, or listBoard itself
     * when it has four or fewer.
     */
    private List<ZbInfo> listBoardTemp = new ArrayList<>();
    private List<ZbInfo> listBoard = new ArrayList<>();
    /**
     * Backing list of mAdapter; it is cleared and refilled in place rather than replaced, so the
     * adapter keeps seeing the same list object.
     */
    private List<DataOrder.GroupInfo> listOrder = new ArrayList<>();
    private DataBoardAdapter boardAdapter;
    private DataOrderAdapter mAdapter;
    PtrClassicFrameLayout ptrFrameLayout;
    TextView midHintTxtLeft;
    ExpandableListView listView;
    private MyGridView gridView;
    private View headerView;
    private ImageView bottomArrow;
    View viewGrpAllOrder;
    /**
     * Next order page to request; subclasses set it to 1 on refresh, and it advances only after a
     * page that reports more pages remain.
     */
    int pageIndex = 1;
    int pageSize = 20;
    /**
     * Subclasses set this before each request: true for pull-to-refresh, false for load-more.
     * Callbacks read it to choose which spinner to end and whether to replace or append.
     */
    boolean isRefresh = true;
    /**
     * Counts refresh order requests, so a load-more response can tell whether a refresh was
     * started after it was sent.
     */
    private int refreshGeneration;

    @Override
    protected int getLayoutId() {
        // Subclasses supply the real layout id.
        return 0;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        listView = view.findViewById(R.id.listView);
        ptrFrameLayout = view.findViewById(R.id.ptrFrameLayout);
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_data_date_header, null);
        gridView = headerView.findViewById(R.id.gridViewSaleLevel);
        midHintTxtLeft = headerView.findViewById(R.id.midHintTxtLeft);
        bottomArrow = headerView.findViewById(R.id.bottomArrow);
        viewGrpAllOrder = headerView.findViewById(R.id.viewGrpAllOrder);
        // The header scrolls with the list and carries the title, the metrics grid, the arrow and
        // the all-orders entry.
        listView.addHeaderView(headerView);
        listView.setHeaderDividersEnabled(false);
        setListener();

    }

    private void expandGroup() {
        for (int i = 0; i < listOrder.size(); i++) {
            listView.expandGroup(i);
        }
    }

    private void setListener() {
        bottomArrow.setOnClickListener((view) -> {
            // The tag stays null until dataStatistics has metrics, so taps before that do nothing.
            if (bottomArrow.getTag() == null) {
                return;
            }
            // Tag true means collapsed with at most four metrics; a tap shows the full listBoard,
            // and the next tap restores listBoardTemp.
            if ((Boolean) bottomArrow.getTag()) {
                bottomArrow.setTag(false);
                bottomArrow.setImageResource(R.mipmap.data_up_arrow);
                boardAdapter = new DataBoardAdapter(getActivity(), listBoard);
            } else {
                bottomArrow.setTag(true);
                bottomArrow.setImageResource(R.mipmap.data_bottom_arrow);
                boardAdapter = new DataBoardAdapter(getActivity(), listBoardTemp);
            }
            gridView.setAdapter(boardAdapter);
        });
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Consuming group clicks keeps every group open, since expandGroup opens them all
                // after each load.
                return true;
            }
        });
    }

    public void autoRefresh() {
        // Waits 300 ms, then starts the frame's own refresh, which runs the handler the subclass
        // installed.
        ptrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrFrameLayout.autoRefresh();
            }
        }, 300);
    }

    // page: 1 今日，2 本周，3 本月
    public void dataStatistics(final int page) {
        WebApiFactory.getWebApiImpl().postRequest(PlatformNetRequest.dataStatistics(page), ZbInfoResult.class, new HttpRequestCallBack<ZbInfoResult>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(ZbInfoResult zbInfoResult) {
                // The refresh spinner ends as soon as the metrics arrive, before the order request
                // below returns.
                if (isRefresh) {
                    ptrFrameLayout.refreshComplete();
                }
                if (zbInfoResult != null) {
                    if (zbInfoResult.code == 0) {
                        if (zbInfoResult.result != null) {
                            //报表
                            listBoard = zbInfoResult.result.zbList;
                            if (listBoard != null && listBoard.size() >= 1) {
                                if (listBoard.size() > 4) {
                                    // subList is a view into listBoard; with 7 metrics, for
                                    // example, the collapsed grid shows the first 4 until the
                                    // arrow is tapped.
                                    listBoardTemp = listBoard.subList(0, 4);
                                } else {
                                    listBoardTemp = listBoard;
                                }
                                gridView.setVisibility(View.VISIBLE);
                                // Each load starts the grid collapsed.
                                bottomArrow.setTag(true);
                                bottomArrow.setImageResource(R.mipmap.data_bottom_arrow);
                                boardAdapter = new DataBoardAdapter(getActivity(), listBoardTemp);
                                gridView.setAdapter(boardAdapter);
                            }
                            //订单
                            int pageTy = 2;
                            // Maps the time type to the order page type: today gives 2, week and
                            // month give 1, matching the subclasses' load-more calls; any other
                            // value keeps 2.
                            if (page == 1) {
                                pageTy = 2;
                            } else if (page == 2) {
                                pageTy = 1;
                            } else if (page == 3) {
                                pageTy = 1;
                            }
                            // Orders are fetched only after a successful metrics call with a
                            // non-null result; an error code shows its message and loads no
                            // orders.
                            queryPickedOrderList(page, pageTy);
                        }
                    } else {
                        if(!TextUtils.isEmpty(zbInfoResult.msg)) {
                            AlertToast(zbInfoResult.msg);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable e, int errorNo, String strMsg) {
                // A failure ends the refresh spinner in either case, and no order request follows.
                ptrFrameLayout.refreshComplete();
                AlertToast(strMsg);
            }
        });
    }

    public void queryPickedOrderList(final int timeType, int pageType) {
        // Without a selected store no request is sent; the running spinner is ended and a hint is
        // shown.
        if (CommonUtils.getSelectedStoreInfo() == null) {
            if (isRefresh) {
                ptrFrameLayout.refreshComplete();
            } else {
                ptrFrameLayout.loadMoreComplete(true);
            }
            AlertToast(getString(R.string.no_station_alert));
            return;
        }
        if (isRefresh) {
            // Only refreshes bump the counter; a load-more records the current value so it can
            // detect a later refresh.
            refreshGeneration++;
        }
        // Captured when the request is sent, because isRefresh and refreshGeneration can change
        // before the response arrives.
        final boolean refresh = isRefresh;
        final int generation = refreshGeneration;
        WebApiFactory.getWebApiImpl().postRequest(PlatformNetRequest.dataStatisticsOrderList(pageIndex, pageSize, timeType, pageType), DataOrderResult.class, new HttpRequestCallBack<DataOrderResult>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(DataOrderResult result) {
                // A load-more response is dropped if a refresh began since it was sent. For
                // example, load-more is sent at generation 2 and a pull makes it 3; the old page
                // would otherwise be appended to the fresh list.
                if (!refresh && generation != refreshGeneration) {
                    ptrFrameLayout.loadMoreComplete(true);
                    return;
                }
                if (isRefresh) {
                    ptrFrameLayout.refreshComplete();
                } else {
                    ptrFrameLayout.loadMoreComplete(true);
                }
                DataOrder dataOrder = result.result;
                if (result.code == 0 && dataOrder != null) {
                    List<DataOrder.GroupInfo> groupList = dataOrder.groupList;
                    if (groupList != null && groupList.size() > 0) {
                        // A refresh replaces the groups; a load-more appends them.
                        if (isRefresh) {
                            if (listOrder.size() > 0) {
                                listOrder.clear();
                            }
                            listOrder.addAll(groupList);
                        } else {
                            if (listOrder.size() >= 1) {
                                String lastPickDate = listOrder.get(listOrder.size() - 1).pickDate;
                                String nextPickDate = groupList.get(0).pickDate;
                                // One date can be split across two pages, so the first new group's
                                // orders join the last existing group when their dates match. For
                                // example, last group D with 5 orders plus a page starting with D
                                // holding 3 gives one D group of 8.
                                if (lastPickDate.equals(nextPickDate)) {
                                    listOrder.get(listOrder.size() - 1).orderList.addAll(groupList.get(0).orderList);
                                    // Dropping the merged group keeps the same date from getting a
                                    // second header.
                                    groupList.remove(0);
                                    listOrder.addAll(groupList);
                                } else {
                                    listOrder.addAll(groupList);
                                }
                            } else {
                                listOrder.addAll(groupList);
                            }
                        }
                        // pageIndex advances only while more pages remain: currentPage 1 of
                        // totalPage 3 moves it to 2, while page 3 of 3 marks no more data and
                        // leaves it.
                        if (result.result.pageInfo.currentPage < result.result.pageInfo.totalPage) {
                            pageIndex++;
                            ptrFrameLayout.setLoadMoreEnable(true);
                        } else {
                            ptrFrameLayout.setLoadMoreEnable(true);
                            ptrFrameLayout.setNoMoreData();
                        }
                        // The response can arrive after the fragment has left its activity.
                        if (getActivity() != null) {
                            // The adapter is created once over listOrder and later loads only
                            // notify it. It stays null while the placeholder is shown, so the
                            // first real data installs it.
                            if (mAdapter == null) {
                                mAdapter = new DataOrderAdapter(getActivity(), false, listOrder, new MyListener() {
                                    @Override
                                    public void onHandle(Object obj) {
                                        DataOrder.OrderInfo info = (DataOrder.OrderInfo) obj;
                                        // Opens the order's detail page, keyed by its combined
                                        // task id.
                                        H5CommonActivity.startHLdetail(getActivity(), info.combineTaskId + "");
                                    }
                                });
                                listView.setAdapter(mAdapter);
                                expandGroup();
                            } else {
                                mAdapter.notifyDataSetChanged();
                                expandGroup();
                            }
                        }
                    } else {
                        // An empty group list and an error code both take the no-data path.
                        noDataReturnDo(timeType);
                    }
                } else {
                    noDataReturnDo(timeType);
                }
            }

            @Override
            public void onFailure(Throwable e, int errorNo, String strMsg) {
                if (!refresh && generation != refreshGeneration) {
                    ptrFrameLayout.loadMoreComplete(true);
                    return;
                }
                if (isRefresh) {
                    ptrFrameLayout.refreshComplete();
                } else {
                    ptrFrameLayout.loadMoreComplete(true);
                }
                AlertToast(strMsg);

            }
        });
    }

    private void noDataReturnDo(int timeType) {
        // On refresh, existing rows are cleared when an order adapter exists. The placeholder
        // appears only if no order adapter was ever created, so a tab that once had data shows an
        // empty list instead.
        if (isRefresh) {
            if (listOrder != null && listOrder.size() > 0) {
                if (mAdapter != null) {
                    listOrder.clear();
                    mAdapter.notifyDataSetChanged();
                }
            }
            if (mAdapter == null) {
                int icon = 0;
                int msg = 0;
                // Today uses the no-order icon; week and month use the good icon with their own
                // message; any other type leaves both ids 0.
                if (timeType == 1) {
                    icon = R.mipmap.ic_no_order;
                    msg = R.string.no_order_day;
                } else if (timeType == 2) {
                    icon = R.mipmap.ic_good;
                    msg = R.string.no_issue_order_week;
                } else if (timeType == 3) {
                    icon = R.mipmap.ic_good;
                    msg = R.string.no_issue_order_month;
                }
                showNoDataDefaultView(icon, msg);
            }
        } else {
            // A load-more that returns nothing marks the end of the data.
            if (mAdapter != null) {
                ptrFrameLayout.setLoadMoreEnable(true);
                ptrFrameLayout.setNoMoreData();
            }
        }
    }

    private void showNoDataDefaultView(int icon, int msg) {
        // Puts a one-item placeholder built from the icon and message ids on the list in place of
        // the order adapter; mAdapter is left as it was.
        EmptyEntity emptyEntity = new EmptyEntity();
        emptyEntity.iconId = icon;
        emptyEntity.msgId = msg;
        NewNullAdapter newNulllAdapter = new NewNullAdapter(getActivity(), emptyEntity);
        listView.setAdapter(newNulllAdapter);
    }

}
