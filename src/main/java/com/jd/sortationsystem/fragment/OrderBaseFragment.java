/*
 * Shared base for the picking-report fragments. It binds the summary texts, the list and the
 * pull-to-refresh layout, and fetches one page of picked orders per call. queryPickedOrderList
 * fills the summary and picks the day, week or month list by type. It then replaces or appends to
 * pickedOrderList depending on isRefresh, which subclasses set before calling. A generation
 * counter lets a pull-to-refresh invalidate a load-more still in flight, and tapping an order row
 * loads its detail and opens PickingInfomationActivityNew.
 */
package com.jd.sortationsystem.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.jd.appbase.app.BaseFragment;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.utils.GsonUtil;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.adapter.NullAdapter;
import com.jd.sortationsystem.adapter.OrderParentAdapter;
import com.jd.sortationsystem.common.CommonUtils;
import com.jd.sortationsystem.entity.PickedOrder;
import com.jd.sortationsystem.entity.PickedOrderDetailResult;
import com.jd.sortationsystem.entity.PickedOrderResult;
import com.jd.sortationsystem.entity.PickedOrderSummary;
import com.jd.sortationsystem.entity.PickedOrders;
import com.jd.sortationsystem.listener.OnOrderDetailListener;
import com.jd.sortationsystem.pickorder.window.PickingInfomationActivityNew;
import com.jd.sortationsystem.webapi.PlatformNetRequest;
import com.jd.sortationsystem.webapi.WebApiFactory;

import java.util.ArrayList;
import java.util.List;

public class OrderBaseFragment extends BaseFragment {
    PtrClassicFrameLayout ptrFrameLayout;
    TextView topHintTxt;
    TextView midHintTxtLeft;
    TextView midHintTxtRight;
    TextView pickOrderNum; //实际拣货订单数
    TextView avgTime;
    TextView pickTimeUnit;
    TextView overTimeOrderNum;
    TextView badCommentOrderNum;
    View viewGrpAllOrder;
    View viewGrpBadComment;
    View viewGrpOverTime;
    /**
     * Subclasses reset this to 1 on refresh, and the response handler increments it only when more
     * pages remain.
     */
    int pageIndex = 1;
    /**
     * Set by subclasses before each query. True replaces the list and ends the refresh spinner;
     * false appends to the list and ends the load-more footer.
     */
    boolean isRefresh = true;
    /**
     * Incremented at the start of every refresh, so a load-more response can tell whether a
     * refresh began after it was sent.
     */
    private int refreshGeneration;

    ListView listView;
    List<PickedOrders> pickedOrderList;
    OrderParentAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        // Returns 0, so subclasses must supply the real layout.
        return 0;
    }

    @Override
    protected void initView(View contentView, Bundle savedInstanceState) {
        listView = contentView.findViewById(R.id.listView);
        ptrFrameLayout = contentView.findViewById(R.id.ptrFrameLayout);
        topHintTxt = contentView.findViewById(R.id.topHintTxt);
        midHintTxtLeft = contentView.findViewById(R.id.midHintTxtLeft);
        midHintTxtRight = contentView.findViewById(R.id.midHintTxtRight);
        pickOrderNum = contentView.findViewById(R.id.pickOrderNumTv);
        avgTime = contentView.findViewById(R.id.avgTimeTv);
        pickTimeUnit = contentView.findViewById(R.id.pickTimeUnit);
        overTimeOrderNum = contentView.findViewById(R.id.overTimeOrderNumTv);
        badCommentOrderNum = contentView.findViewById(R.id.badCommentOrderNumTv);
        viewGrpAllOrder = contentView.findViewById(R.id.viewGrpAllOrder);
        viewGrpBadComment = contentView.findViewById(R.id.viewGrpBadComment);
        viewGrpOverTime = contentView.findViewById(R.id.viewGrpOverTime);
    }

    public void autoRefresh() {
        // The call is posted with a 300 ms delay on the layout's queue. The layout's autoRefresh
        // then runs whatever PtrHandler the subclass installed.
        ptrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrFrameLayout.autoRefresh();
            }
        }, 300);
    }

    //type:0:今日，1：本周，2：本月
    public void queryPickedOrderList(final int type, int status) {
        // Without a selected station no request is made, and whichever spinner is active is closed
        // so the layout is not left loading.
        if (CommonUtils.getSelectedStoreInfo() == null) {
            if (isRefresh) {
                ptrFrameLayout.refreshComplete();
            } else {
                ptrFrameLayout.loadMoreComplete(true);
            }
            AlertToast(getString(R.string.no_station_alert));
            return;
        }
        String stationoNo = CommonUtils.getSelectedStoreInfo().stationNo;
        if (isRefresh) {
            refreshGeneration++;
        }
        // The mode and generation are captured for the callbacks. For example, a load-more sent at
        // generation 3 that is answered after a pull-to-refresh moved the counter to 4 is dropped
        // and only closes its footer.
        final boolean refresh = isRefresh;
        final int generation = refreshGeneration;
        WebApiFactory.getWebApiImpl().postRequest(PlatformNetRequest.queryPickedOrderList(stationoNo, pageIndex, type, status, CommonUtils.getTypeMode()), PickedOrderResult.class, new HttpRequestCallBack<PickedOrderResult>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(PickedOrderResult data) {
                // Only load-more results are checked, and a refresh result is always applied.
                if (!refresh && generation != refreshGeneration) {
                    ptrFrameLayout.loadMoreComplete(true);
                    return;
                }
                // Reads the field, not the snapshot, so the spinner closed matches the current
                // mode.
                if (isRefresh) {
                    ptrFrameLayout.refreshComplete();
                } else {
                    ptrFrameLayout.loadMoreComplete(true);
                }
                if (data.code == 0) {
                    PickedOrderSummary pickedOrderSummary = data.result;
                    if (pickedOrderSummary != null) {
                        pickOrderNum.setText(pickedOrderSummary.pickedOrderAmount + "");
                        // Under a minute the value is shown as seconds, so 45 shows 45 seconds.
                        // Otherwise it is divided by 60, so 120 shows 2 with the minutes unit.
                        if (pickedOrderSummary.pickedAvgSecond < 60) {
                            pickTimeUnit.setText("秒");
                            avgTime.setText(pickedOrderSummary.pickedAvgSecond + "");
                        } else {
                            pickTimeUnit.setText("分钟");
                            avgTime.setText(pickedOrderSummary.pickedAvgSecond / 60 + "");
                        }
                        overTimeOrderNum.setText(pickedOrderSummary.timeoutOrderAmount + "");
                        badCommentOrderNum.setText(pickedOrderSummary.badjudgeOrderAmount + "");
                        // Any type other than 0, 1 or 2 leaves the list null and falls to the
                        // empty-data path.
                        List<PickedOrders> orderList = null;
                        if (type == 0) {
                            orderList = pickedOrderSummary.curDayPickedOrderList;
                        } else if (type == 1) {
                            orderList = pickedOrderSummary.curWeekPickedOrderList;
                        } else if (type == 2) {
                            orderList = pickedOrderSummary.curMonthPickedOrderList;
                        }

                        if (orderList != null) {
                            if (orderList.size() > 0) {
                                // Day lists (type 0) are not paged, so the load-more state is
                                // untouched for them. For the other types load-more is enabled
                                // either way; when isHasMore says no more pages remain,
                                // setNoMoreData marks the end and pageIndex stays.
                                if (type != 0) {
                                    if (CommonUtils.isHasMore(orderList, pickedOrderSummary.pageSize)) {
                                        pageIndex++;
                                        ptrFrameLayout.setLoadMoreEnable(true);
                                    } else {
                                        ptrFrameLayout.setLoadMoreEnable(true);
                                        ptrFrameLayout.setNoMoreData();
                                    }
                                }
                                if (pickedOrderList == null) {
                                    pickedOrderList = new ArrayList<>();
                                }

                                if (isRefresh) {
                                    if (pickedOrderList.size() > 0) {
                                        pickedOrderList.clear();
                                    }
                                    pickedOrderList.addAll(orderList);
                                } else {
                                    pickedOrderList.addAll(orderList);
                                }

                                // The adapter is built on the first non-empty response, and later
                                // responses only notify it. Date display is off for the day list
                                // and on for the week and month lists.
                                if (mAdapter == null) {
                                    mAdapter = new OrderParentAdapter(getActivity(), pickedOrderList, new OnOrderDetailListener() {
                                        @Override
                                        public void onClick(int parentPosition, int childPosition) {
                                            // parentPosition indexes the grouped list, and
                                            // childPosition indexes the orders inside that group.
                                            PickedOrder pickedOrder = pickedOrderList.get(parentPosition).orderList.get(childPosition);
                                            queryPickedOrderDetail(pickedOrder.id, pickedOrder.pickingNo, pickedOrder.orderId);
                                        }
                                    });
                                    if (type == 0) {
                                        mAdapter.setShowDate(false);
                                    } else {
                                        mAdapter.setShowDate(true);
                                    }
                                    listView.setAdapter(mAdapter);
                                } else {
                                    mAdapter.notifyDataSetChanged();
                                }
                            } else {
                                noDataReturnDo(type);
                            }
                        } else {
                            noDataReturnDo(type);
                        }
                    }
                } else {
                    // A non-zero code shows the server message, and the summary and list keep
                    // their previous contents.
                    AlertToast(data.msg);
                }
            }

            @Override
            public void onFailure(Throwable error, int errorNo, String errorMsg) {
                if (!refresh && generation != refreshGeneration) {
                    ptrFrameLayout.loadMoreComplete(true);
                    return;
                }
                if (isRefresh) {
                    ptrFrameLayout.refreshComplete();
                } else {
                    ptrFrameLayout.loadMoreComplete(true);
                }
                AlertToast(errorMsg);
            }
        });
    }

    /**
     * Handles a null or empty list for the requested type. On refresh, an existing adapter is
     * emptied; if none exists yet, a placeholder adapter is shown. On load-more it only marks the
     * end of the data.
     */
    private void noDataReturnDo(int type) {
        if (isRefresh) {
            if (pickedOrderList != null && mAdapter != null) {
                pickedOrderList.clear();
                mAdapter.notifyDataSetChanged();
            }
            if (mAdapter == null) {
                // Week and month keep this default image and differ only in their tip. Day uses
                // its own image and tip, and any other type shows neither (both 0).
                int noDataImgRes = com.jd.sortationsystem.R.mipmap.ic_good;
                int tipsRes = 0;
                if (type == 0) {
                    noDataImgRes = com.jd.sortationsystem.R.mipmap.ic_no_order;
                    tipsRes = R.string.no_order_day;
                } else if (type == 1) {
                    tipsRes = R.string.no_issue_order_week;
                } else if (type == 2) {
                    tipsRes = R.string.no_issue_order_month;
                } else {
                    noDataImgRes = 0;
                }

                // This replaces the list view's adapter but leaves mAdapter null, so the next
                // non-empty response builds and sets a new OrderParentAdapter.
                showNoDataDefaultView(noDataImgRes, tipsRes);
            }
        } else if (mAdapter != null) {
            ptrFrameLayout.setLoadMoreEnable(true);
            ptrFrameLayout.setNoMoreData();
        }
    }

    /**
     * Resets the four summary counts to 0 and leaves the time unit unchanged.
     */
    public void setDefaultData() {
        pickOrderNum.setText("0");
        avgTime.setText("0");
        overTimeOrderNum.setText("0");
        badCommentOrderNum.setText("0");
    }

    public void showNoDataDefaultView(int imgRes, int tipRes) {
        NullAdapter nullAdapter = new NullAdapter(getActivity(), imgRes, tipRes);
        listView.setAdapter(nullAdapter);
    }

    //查询拣货单详情
    public void queryPickedOrderDetail(long id, String pickingNo, String orderId) {
        // The progress dialog shown in onStart is hidden on both success and failure.
        WebApiFactory.getWebApiImpl().postRequest(PlatformNetRequest.queryPickedOrderDetail(id,
                pickingNo, CommonUtils.getSelectedStoreInfo().stationNo, orderId, CommonUtils.getTypeMode()),
                PickedOrderDetailResult.class, new HttpRequestCallBack<PickedOrderDetailResult>() {
                    @Override
                    public void onStart() {
                        showProgressDialog();
                    }

                    @Override
                    public void onSuccess(PickedOrderDetailResult data) {
                        hideProgressDialog();
                        if (data.code == 0) {
                            if (data.result != null) {
                                Intent intent = new Intent(getActivity(), PickingInfomationActivityNew.class);
                                // The detail is passed as a JSON string under "pickOrder". A
                                // success code with no result shows the server message instead.
                                intent.putExtra("pickOrder", GsonUtil.objectToJson(data.result));
                                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                getActivity().startActivity(intent);
                            } else {
                                AlertToast(data.msg);
                            }
                        } else {
                            AlertToast(data.msg);
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, int errorNo, String errorMsg) {
                        hideProgressDialog();
                        AlertToast(errorMsg);
                    }
                });
    }
}
