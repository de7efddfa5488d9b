/*
 * Shows a store's timeout or bad-review orders for today, this week or this month, with the period
 * and kind taken from the intent. The first load and each pull-to-refresh reset pageIndex to 1 and
 * call queryPickedOrderList. Week and month lists can also load further pages. Each response is
 * merged into pickedOrderList, which OrderParentAdapter displays. Tapping an order fetches its
 * detail and opens PickingInfomationActivityNew. refreshGeneration lets a load-more response that
 * arrives after a newer refresh be dropped.
 */
package com.jd.sortationsystem.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.jd.appbase.app.BaseActivity;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.utils.GsonUtil;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.adapter.NullAdapter;
import com.jd.sortationsystem.adapter.OrderParentAdapter;
import com.jd.sortationsystem.common.CommonUtils;
import com.jd.sortationsystem.entity.PickedOrder;
import com.jd.sortationsystem.entity.PickedOrderDetailResult;
import com.jd.sortationsystem.entity.PickedOrderResult;
import com.jd.sortationsystem.entity.PickedOrders;
import com.jd.sortationsystem.listener.OnOrderDetailListener;
import com.jd.sortationsystem.pickorder.window.PickingInfomationActivityNew;
import com.jd.sortationsystem.webapi.PlatformNetRequest;
import com.jd.sortationsystem.webapi.WebApiFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 异常订单列表
 */
public class IssueOrderActivity extends BaseActivity {


  ListView listView;
  PtrClassicFrameLayout ptrFrameLayout;
  /**
   * The adapter shares this list. It is created on the first non-empty result and is then cleared
   * and refilled in place, so the adapter's reference stays valid.
   */
  List<PickedOrders> pickedOrderList;

  /**
   * The next page to request. It is reset to 1 on refresh and raised only when a response reports
   * more data.
   */
  int pageIndex = 1;
  /**
   * 0：当天 1：本周 2:本月
   */
  private int originType = 0;
  /**
   * 1：超时 2：差评
   */
  private int issueType = 0;

  /**
   * Whether the latest request is a refresh. Callbacks read the current value here and also a copy
   * taken when the request was sent.
   */
  private boolean isRefresh = true;
  /**
   * Raised on each pull-to-refresh. A load-more callback compares it with the value it captured to
   * detect a newer refresh.
   */
  private int refreshGeneration;

  OrderParentAdapter mAdapter;

  @Override
  protected void handleIntent(Intent intent) {
    super.handleIntent(intent);
    if (intent != null) {
      // Both values default to 0, which means the day period. An issueType of 0 matches neither 1
      // nor 2, so no title is set and the empty message id stays 0.
      originType = intent.getIntExtra("originType", 0);
      issueType = intent.getIntExtra("IssueType", 0);
    }

  }

  @Override
  public void init() {
    listView = findViewById(R.id.listView);
    ptrFrameLayout = findViewById(R.id.ptrFrameLayout);
    // Load-more starts off and is turned on only after a week or month page arrives.
    ptrFrameLayout.setLoadMoreEnable(false);
    ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {

      @Override
      public void onRefreshBegin(PtrFrameLayout frame) {
        isRefresh = true;
        refreshGeneration++;
        pageIndex = 1;
        queryPickedOrderList(originType, issueType);
      }

      @Override
      public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // A pull starts only when the list is scrolled to the top.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
      }
    });

    // Day lists are never paged, so they get no load-more listener.
    if (originType != 0) {
      ptrFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
        @Override
        public void loadMore() {
          isRefresh = false;
          queryPickedOrderList(originType, issueType);
        }
      });
    }
    // The first load goes through the same refresh path, so isRefresh, refreshGeneration and
    // pageIndex are set exactly as for a manual pull.
    autoRefresh();
  }

  private void autoRefresh() {
    ptrFrameLayout.postDelayed(new Runnable() {
      @Override
      public void run() {
        ptrFrameLayout.autoRefresh();
      }
    }, 300);
  }


  @Override
  public void setListenerForWidget() {

  }

  /**
   * 获取已揽收订单列表
   */
  public void queryPickedOrderList(int originType, int issueType) {
    // With no selected store, the running indicator is stopped, a toast is shown and no request is
    // sent.
    if (CommonUtils.getSelectedStoreInfo() == null) {
      if (isRefresh) {
        ptrFrameLayout.refreshComplete();
      } else {
        ptrFrameLayout.loadMoreComplete(true);
      }
      AlertToast(getString(R.string.no_station_alert));
      return;
    }

    String stationNo = CommonUtils.getSelectedStoreInfo().stationNo;
    // The mode and generation are captured at send time so the callbacks can tell a stale
    // load-more response.
    final boolean refresh = isRefresh;
    final int generation = refreshGeneration;
    WebApiFactory.getWebApiImpl().postRequest(PlatformNetRequest
        .queryPickedOrderList(stationNo, pageIndex, originType, issueType, CommonUtils.getTypeMode()),
        PickedOrderResult.class,
        new HttpRequestCallBack<PickedOrderResult>() {
          @Override
          public void onStart() {

          }

          @Override
          public void onSuccess(PickedOrderResult result) {
            // Example: page 2 is loading with generation 3 when the user pulls to refresh, which
            // raises the generation to 4. The page-2 response sees 3 != 4 and returns without
            // appending rows or raising pageIndex.
            if (!refresh && generation != refreshGeneration) {
              ptrFrameLayout.loadMoreComplete(true);
              return;
            }
            if (isRefresh) {
              ptrFrameLayout.refreshComplete();
            } else {
              ptrFrameLayout.loadMoreComplete(true);
            }
            if (result.code == 0) {
              if (result.result != null) {

                List<PickedOrders> orders = null;
                // The list is chosen by the field originType, not by the parameter of the same
                // name. Any value other than 0 or 1 is treated as month.
                if (IssueOrderActivity.this.originType == 0) {
                  orders = result.result.curDayPickedOrderList;
                } else if (IssueOrderActivity.this.originType == 1) {
                  orders = result.result.curWeekPickedOrderList;
                } else {
                  orders = result.result.curMonthPickedOrderList;
                }
                if (orders != null && orders.size() > 0) {
                  if (IssueOrderActivity.this.originType != 0) {
                    // When CommonUtils.isHasMore reports more for this page size, the next page is
                    // queued. Otherwise load-more stays visible but is marked as having no more
                    // data.
                    if (CommonUtils.isHasMore(orders, result.result.pageSize)) {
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

                  // A refresh replaces the contents and a load-more appends to them, always on the
                  // same list object.
                  if (isRefresh) {
                    if (pickedOrderList.size() > 0) {
                      pickedOrderList.clear();
                    }
                    pickedOrderList.addAll(orders);
                  } else {
                    pickedOrderList.addAll(orders);
                  }
                  // The adapter is built once, and later results only notify it.
                  if (mAdapter == null) {
                    mAdapter = new OrderParentAdapter(IssueOrderActivity.this, pickedOrderList,
                        new OnOrderDetailListener() {
                          @Override
                          public void onClick(int groupPosition, int childPosition) {
                            // The group position selects the dated group and the child position
                            // selects the order inside it.
                            PickedOrder pickedOrder = pickedOrderList.get(groupPosition).orderList
                                .get(childPosition);
                            queryPickedOrderDetail(pickedOrder.id, pickedOrder.pickingNo,
                                pickedOrder.orderId);
                          }
                        });

                    // Dates are shown only for week and month lists.
                    if (IssueOrderActivity.this.originType == 0) {
                      mAdapter.setShowDate(false);
                    } else {
                      mAdapter.setShowDate(true);
                    }

                    listView.setAdapter(mAdapter);
                  } else {
                    mAdapter.notifyDataSetChanged();
                  }
                } else {
                  // An empty refresh clears rows that are already shown. The empty-state view
                  // appears only if no adapter has ever been set.
                  if (isRefresh) {
                    if (pickedOrderList != null && mAdapter != null) {
                      pickedOrderList.clear();
                      mAdapter.notifyDataSetChanged();
                    }
                    if (mAdapter == null) {
                      showNoDataDefaultView();
                    }
                  } else {
                    // An empty load-more page marks the end of the data.
                    if (mAdapter != null) {
                      ptrFrameLayout.setLoadMoreEnable(true);
                      ptrFrameLayout.setNoMoreData();
                    }
                  }
                }
              }
            } else {
              // A non-zero code shows the server message. A code of 0 with a null result only
              // stops the indicator.
              AlertToast(result.msg);
            }
          }

          @Override
          public void onFailure(Throwable error, int statusCode, String msg) {
            // The same stale check as onSuccess applies, so an outdated load-more failure shows no
            // toast.
            if (!refresh && generation != refreshGeneration) {
              ptrFrameLayout.loadMoreComplete(true);
              return;
            }
            if (isRefresh) {
              ptrFrameLayout.refreshComplete();
            } else {
              ptrFrameLayout.loadMoreComplete(true);
            }
            AlertToast(msg);
          }
        });

  }


  /**
   * 获取订单详情
   */
  public void queryPickedOrderDetail(long id, String pickingNo,
      String orderId) {
    // The station number is read from the store selected at tap time.
    WebApiFactory.getWebApiImpl().postRequest(PlatformNetRequest
        .queryPickedOrderDetail(id, pickingNo, CommonUtils.getSelectedStoreInfo().stationNo,
            orderId, CommonUtils.getTypeMode()),
        PickedOrderDetailResult.class,
        new HttpRequestCallBack<PickedOrderDetailResult>() {
          @Override
          public void onStart() {
            showProgressDialog();
          }

          @Override
          public void onSuccess(PickedOrderDetailResult result) {
            hideProgressDialog();
            if (result.code == 0) {
              if (result.result != null) {
                Intent intent = new Intent(IssueOrderActivity.this,
                    PickingInfomationActivityNew.class);
                // The detail is passed as a JSON string in the "pickOrder" extra.
                intent.putExtra("pickOrder", GsonUtil.objectToJson(result.result));
                // REORDER_TO_FRONT brings an existing detail screen forward instead of stacking a
                // new one.
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
              } else {
                AlertToast(result.msg);
              }
            } else {
              AlertToast(result.msg);
            }

          }

          @Override
          public void onFailure(Throwable error, int statusCode, String msg) {
            hideProgressDialog();
            AlertToast(msg);
          }
        });

  }

  @Override
  protected int getContentViewId() {
    return R.layout.activity_today_issue_order;
  }

  private void showNoDataDefaultView() {
    // The id stays 0 when issueType is neither 1 nor 2.
    int resId = 0;
    if (originType == 0) {
      if (issueType == 2) {//差评
        resId = R.string.no_bad_order_day;
      } else if (issueType == 1) {//超时
        resId = R.string.no_overtime_order_day;
      }
    } else if (originType == 1) {
      if (issueType == 2) {//差评
        resId = R.string.no_bad_order_week;
      } else if (issueType == 1) {//超时
        resId = R.string.no_overtime_order_week;
      }
    } else {
      if (issueType == 2) {//差评
        resId = R.string.no_bad_order_month;
      } else if (issueType == 1) {//超时
        resId = R.string.no_overtime_order_month;
      }
    }
    // The empty state is shown by swapping in a separate adapter. A later non-empty refresh
    // replaces it only if mAdapter is still null.
    NullAdapter adapter = new NullAdapter(this, R.mipmap.ic_good, resId);
    listView.setAdapter(adapter);
  }

  @Override
  public void setTopTitle() {
    // The title depends on the period and on an issueType of 2 or 1. Any other issueType leaves
    // the title unset.
    if (originType == 0) {
      if (issueType == 2) {//差评
        setTopTitle("今日差评订单");
      } else if (issueType == 1) {//超时
        setTopTitle("今日超时订单");
      }
    } else if (originType == 1) {
      if (issueType == 2) {//差评
        setTopTitle("本周差评订单");
      } else if (issueType == 1) {//超时
        setTopTitle("本周超时订单");
      }
    } else {
      if (issueType == 2) {//差评
        setTopTitle("本月差评订单");
      } else if (issueType == 1) {//超时
        setTopTitle("本月超时订单");
      }
    }

  }
}
