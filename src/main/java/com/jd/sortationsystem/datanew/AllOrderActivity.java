/*
 * Shows a paged, date-grouped list of this week's or this month's orders, chosen by the
 * AllOrderType extra, in a pull-to-refresh frame with load-more. Both gestures call
 * queryPickedOrderList, whose callbacks read the shared isRefresh, pageIndex and refreshGeneration
 * fields to decide whether a page replaces or extends listOrder. That one list is handed to
 * DataOrderAdapter, so later pages appear by changing the list and notifying the adapter. init
 * wires the handlers and then starts a refresh, so the first page is loaded through the refresh
 * path.
 */
package com.jd.sortationsystem.datanew;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.jd.appbase.app.BaseActivity;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.activity.H5CommonActivity;
import com.jd.sortationsystem.common.CommonUtils;
import com.jd.sortationsystem.webapi.PlatformNetRequest;
import com.jd.sortationsystem.webapi.WebApiFactory;
import com.jd.stockmanager.listener.MyListener;

import java.util.ArrayList;
import java.util.List;

public class AllOrderActivity extends BaseActivity {
    ExpandableListView listView;
    DataOrderAdapter mAdapter;
    PtrClassicFrameLayout ptrFrameLayout;
    private int allOrderType = 0;
    List<DataOrder.GroupInfo> listOrder = new ArrayList<>();

    /**
     * The 1-based page to request next. It is reset to 1 on refresh and advanced only when a page
     * reports that more pages remain.
     */
    int pageIndex = 1;
    int pageSize = 20;
    /**
     * True for a pull refresh and false for a load-more. Callbacks use it to pick which indicator
     * to finish and whether to replace or append.
     */
    boolean isRefresh = true;
    /**
     * Incremented on every refresh. A load-more records it when sent, so its response can be
     * dropped if a newer refresh has begun.
     */
    private int refreshGeneration;

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        allOrderType = intent.getIntExtra("AllOrderType", 0);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_all_order_new;
    }

    @Override
    public void init() {
        listView = findViewById(R.id.listView);
        ptrFrameLayout = findViewById(R.id.ptrFrameLayout);
        ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                isRefresh = true;
                refreshGeneration++;
                pageIndex = 1;
                queryPickedOrderList(allOrderType, 2);
            }

            @Override
            public boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header) {
                // Allows the pull only when listView is scrolled to its top, so dragging down a
                // scrolled list scrolls it instead.
                return checkContentCanBePulledDown(frame, listView, header);
            }
        });
        ptrFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                isRefresh = false;
                queryPickedOrderList(allOrderType, 2);
            }
        });
        autoRefresh();
    }

    /**
     * Expands every group after the data changes. Group taps are consumed in setListenerForWidget,
     * so the groups stay open.
     */
    private void expandGroup() {
        for (int i = 0; i < listOrder.size(); i++) {
            listView.expandGroup(i);
        }
    }

    /**
     * Requests page pageIndex for the given type. Without a selected store it sends nothing, and
     * only finishes the active indicator and shows a toast.
     */
    public void queryPickedOrderList(int type, int dataType) {
        if (CommonUtils.getSelectedStoreInfo() == null) {
            if (isRefresh) {
                ptrFrameLayout.refreshComplete();
            } else {
                ptrFrameLayout.loadMoreComplete(true);
            }
            AlertToast(getString(R.string.no_station_alert));
            return;
        }
        // The mode and generation as they were at send time, compared in the callbacks with fields
        // that may have changed since.
        final boolean refresh = isRefresh;
        final int generation = refreshGeneration;
        WebApiFactory.getWebApiImpl().postRequest(PlatformNetRequest.dataStatisticsOrderList(pageIndex, pageSize, type, dataType), DataOrderResult.class, new HttpRequestCallBack<DataOrderResult>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(DataOrderResult result) {
                // A load-more older than the latest refresh would append to a list that the
                // refresh replaced, so its footer is finished and its data discarded. Refresh
                // responses always pass this check.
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
                    List<DataOrder.GroupInfo> groupList = result.result.groupList;
                    if (groupList != null && groupList.size() > 0) {
                        if (isRefresh) {
                            if (listOrder.size() > 0) {
                                listOrder.clear();
                            }
                            listOrder.addAll(groupList);
                        } else {
                            // A pick date can straddle two pages. If the last held group and the
                            // first new group share pickDate, the new orders join the held group
                            // and the duplicate header is dropped. Example: held A,B plus new B',C
                            // gives A, B+B', C.
                            if (listOrder.size() >= 1 && listOrder.get(listOrder.size() - 1).pickDate.equals(groupList.get(0).pickDate)) {
                                listOrder.get(listOrder.size() - 1).orderList.addAll(groupList.get(0).orderList);
                                groupList.remove(0);
                                listOrder.addAll(groupList);
                            } else {
                                listOrder.addAll(groupList);
                            }
                        }
                        // Example: currentPage 1 of totalPage 3 moves pageIndex to 2. Page 3 of 3
                        // leaves pageIndex as it is and switches the footer to no more data.
                        if (result.result.pageInfo.currentPage < result.result.pageInfo.totalPage) {
                            pageIndex++;
                            ptrFrameLayout.setLoadMoreEnable(true);
                        } else {
                            ptrFrameLayout.setLoadMoreEnable(true);
                            ptrFrameLayout.setNoMoreData();
                        }
                        // The adapter is built once over listOrder. A row tap opens the detail
                        // page for that order's combineTaskId.
                        if (mAdapter == null) {
                            mAdapter = new DataOrderAdapter(AllOrderActivity.this, true, listOrder, new MyListener() {
                                @Override
                                public void onHandle(Object obj) {
                                    DataOrder.OrderInfo info = ((DataOrder.OrderInfo) obj);
                                    H5CommonActivity.startHLdetail(AllOrderActivity.this, info.combineTaskId + "");
                                }
                            });
                            listView.setAdapter(mAdapter);
                            expandGroup();
                        } else {
                            mAdapter.notifyDataSetChanged();
                            expandGroup();
                        }
                    } else {
                        if (isRefresh) {
                            if (listOrder != null && mAdapter != null) {
                                listOrder.clear();
                                mAdapter.notifyDataSetChanged();
                            }
                            // The placeholder replaces the list's adapter while mAdapter stays
                            // null, so the next non-empty result creates and installs a new
                            // DataOrderAdapter.
                            if (mAdapter == null) {
                                showNoDataDefaultView();
                            }
                        } else if (mAdapter != null) {
                            ptrFrameLayout.setLoadMoreEnable(true);
                            ptrFrameLayout.setNoMoreData();
                        }
                    }
                } else {
                    // A non-zero code or a missing result shows the server message. The list is
                    // then cleared or ended just as for an empty page.
                    AlertToast(result.msg);
                    if (isRefresh) {
                        if (listOrder != null && mAdapter != null) {
                            listOrder.clear();
                            mAdapter.notifyDataSetChanged();
                        }
                        if (mAdapter == null) {
                            showNoDataDefaultView();
                        }
                    } else if (mAdapter != null) {
                        ptrFrameLayout.setLoadMoreEnable(true);
                        ptrFrameLayout.setNoMoreData();
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, int status, String response) {
                if (!refresh && generation != refreshGeneration) {
                    ptrFrameLayout.loadMoreComplete(true);
                    return;
                }
                if (isRefresh) {
                    ptrFrameLayout.refreshComplete();
                } else {
                    ptrFrameLayout.loadMoreComplete(true);
                }
                AlertToast(response);
            }
        });
    }

    @Override
    public void setTopTitle() {
        //2:本周订单、3:本月订单
        if (allOrderType == 2) {
            setTopTitle("本周所有订单");
        } else {
            // Any type other than 2, including the default 0, gets the month title.
            setTopTitle("本月所有订单");
        }
    }

    private void showNoDataDefaultView() {
        int msg = -1;
        if (allOrderType == 2) {
            msg = R.string.no_order_week;
        } else if (allOrderType == 3) {
            msg = R.string.no_order_month;
        }
        EmptyEntity entity = new EmptyEntity();
        entity.msgId = msg;
        entity.iconId = R.mipmap.ic_no_order;
        NewNullAdapter adapter = new NewNullAdapter(this, entity);
        listView.setAdapter(adapter);
    }

    private void autoRefresh() {
        // Starts the refresh 300 ms later on the UI thread through the frame's queue. autoRefresh
        // runs the same onRefreshBegin path as a manual pull.
        ptrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrFrameLayout.autoRefresh();
            }
        }, 300);
    }

    @Override
    public void setListenerForWidget() {
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                // Returning true consumes header taps, so the user can't collapse a group.
                return true;
            }
        });
    }
}
