/*
 * Lists this week's or this month's picked orders for the selected station in a paged
 * pull-to-refresh list, and opens a tapped order's detail screen. The intent extra picks the
 * period. Pull-to-refresh and load-more both call queryPickedOrderList, whose callbacks merge each
 * page into one shared list that a lazily built adapter displays. The paging fields pageIndex,
 * isRefresh and refreshGeneration are shared between the refresh handlers and those callbacks.
 * Tapping a row looks the order up in the shared list and requests its detail before starting the
 * picking screen.
 */
package com.jd.sortationsystem.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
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

public class AllOrderActivity extends BaseActivity{
    ListView listView;

    /**
     * With any value other than 0 or 1, refresh and load-more send no request.
     */
    private int allOrderType = 0;//0：本周，1：本月

    /**
     * Accumulated pages. The adapter is built over this same instance, so it is cleared and
     * refilled in place rather than reassigned. That keeps the adapter and the row click handler
     * reading the same data.
     */
    List<PickedOrders> pickedOrderList;
    OrderParentAdapter mAdapter;

    PtrClassicFrameLayout ptrFrameLayout;

    /**
     * Page number the next request sends. It is reset to 1 on refresh and advanced only after a
     * page reports more data, so a load-more after a full first page asks for page 2.
     */
    int pageIndex = 1;
    /**
     * True while the current request is a pull-to-refresh and false for load-more. It picks which
     * loading indicator is completed and whether a page replaces or extends the list.
     */
    boolean isRefresh = true;
    /**
     * Counts refreshes. Each request captures it so that a load-more reply arriving after a newer
     * refresh can be dropped. For example, load-more for page 2 is sent at generation 3, the user
     * pulls down (generation 4), and the page 2 reply is discarded.
     */
    private int refreshGeneration;

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // A missing extra defaults to 0, the weekly list.
        allOrderType = intent.getIntExtra("AllOrderType",0);
    }

    @Override
    public void init() {
        listView = findViewById(R.id.listView);
        ptrFrameLayout = findViewById(R.id.ptrFrameLayout);

        ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // The flag, generation and page are reset before the request is sent, so the
                // request captures the new generation and asks for page 1.
                isRefresh = true;
                refreshGeneration++;
                pageIndex = 1;
                // Status 1 asks for the weekly list and 2 for the monthly one; pickingStatus is 0
                // in both calls.
                if(allOrderType==0){//本周
                    queryPickedOrderList(1,0);
                }else if(allOrderType==1){//本月
                    queryPickedOrderList(2,0);
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // The check runs against the list view rather than the frame's content view.
                return checkContentCanBePulledDown(frame, listView, header);
            }
        });

        ptrFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // pageIndex is left as the last page set it, so this asks for the next page;
                // refreshGeneration is not changed.
                isRefresh = false;
                if(allOrderType==0){//本周
                    queryPickedOrderList(1,0);
                }else if(allOrderType==1){//本月
                    queryPickedOrderList(2,0);
                }
            }
        });

        autoRefresh();
    }


    /**
     * 分页查询拣货单列表
     */
    public void queryPickedOrderList(int status,int pickingStatus){
        // With no selected station no request is made. The indicator for the current mode is still
        // completed so its spinner does not keep running.
        if(CommonUtils.getSelectedStoreInfo() == null){
            if(isRefresh){
                ptrFrameLayout.refreshComplete();
            }else {
                ptrFrameLayout.loadMoreComplete(true);
            }
            AlertToast(getString(R.string.no_station_alert));
            return;
        }
        String stationNo = CommonUtils.getSelectedStoreInfo().stationNo;
        // Snapshot of the mode and generation at send time, since the fields may change before the
        // callback runs.
        final boolean refresh = isRefresh;
        final int generation = refreshGeneration;
        WebApiFactory.getWebApiImpl().postRequest(PlatformNetRequest.queryPickedOrderList(stationNo, pageIndex, status, pickingStatus, CommonUtils.getTypeMode()), PickedOrderResult.class, new HttpRequestCallBack<PickedOrderResult>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(PickedOrderResult result) {
                // A load-more reply sent before a newer refresh is stale. Only its indicator is
                // closed and its rows are ignored, so they are never appended to the refreshed
                // list.
                if(!refresh && generation != refreshGeneration){
                    ptrFrameLayout.loadMoreComplete(true);
                    return;
                }

                if(isRefresh){
                    ptrFrameLayout.refreshComplete();
                }else {
                    ptrFrameLayout.loadMoreComplete(true);
                }

                // A non-zero code only shows the server message; a zero code with a null result
                // leaves the list unchanged.
                if (result.code==0){
                    if(result.result!=null){
                        List<PickedOrders> pickedOrderList = null;
                        if(allOrderType==0) {//本周
                            pickedOrderList = result.result.curWeekPickedOrderList;
                        }else if(allOrderType==1){//本月
                            pickedOrderList = result.result.curMonthPickedOrderList;
                        }
                        if(pickedOrderList!=null){
                            if (pickedOrderList.size() > 0) {
                                // The page counter advances only when isHasMore accepts the
                                // returned list against the server's pageSize. Both branches
                                // re-enable load-more, and the else branch also shows the
                                // no-more-data footer.
                                if (CommonUtils.isHasMore(pickedOrderList,result.result.pageSize)){//还有更多
                                    pageIndex++;
                                    ptrFrameLayout.setLoadMoreEnable(true);
                                }else {//没有更多，提示：全部加载完毕(展示提示)
                                    ptrFrameLayout.setLoadMoreEnable(true);
                                    ptrFrameLayout.setNoMoreData();
                                }

                                // Created on the first non-empty page. A refresh replaces its
                                // contents and a load-more appends to them.
                                if(AllOrderActivity.this.pickedOrderList==null){
                                    AllOrderActivity.this.pickedOrderList = new ArrayList<>();
                                }

                                if(isRefresh){
                                    if(AllOrderActivity.this.pickedOrderList.size()>0){
                                        AllOrderActivity.this.pickedOrderList.clear();
                                    }
                                    AllOrderActivity.this.pickedOrderList.addAll(pickedOrderList);
                                }else{
                                    AllOrderActivity.this.pickedOrderList.addAll(pickedOrderList);
                                }

                                // The adapter is built once over the shared list; later pages only
                                // notify it.
                                if(mAdapter==null){
                                    mAdapter = new OrderParentAdapter(AllOrderActivity.this,AllOrderActivity.this.pickedOrderList,new OnOrderDetailListener() {

                                        @Override
                                        public void onClick(int groupPosition, int childPosition) {
                                            // groupPosition indexes the shared list and
                                            // childPosition indexes that group's orderList, so the
                                            // shared list must match what the adapter shows.
                                            PickedOrder po = AllOrderActivity.this.pickedOrderList.get(groupPosition).orderList.get(childPosition);
                                            queryPickedOrderDetail(po.id, po.pickingNo, po.orderId);
                                        }
                                    });
                                    mAdapter.setShowDate(true);
                                    listView.setAdapter(mAdapter);
                                }else {
                                    mAdapter.notifyDataSetChanged();
                                }
                            }else {
                                // An empty first page clears any rows already shown. If no adapter
                                // exists yet, a placeholder adapter is shown instead.
                                if(isRefresh){
                                    if(AllOrderActivity.this.pickedOrderList!=null && mAdapter!=null) {
                                        AllOrderActivity.this.pickedOrderList.clear();
                                        mAdapter.notifyDataSetChanged();
                                    }
                                    if(mAdapter== null){
                                        showNoDataDefaultView();
                                    }
                                }else {
                                    // An empty later page only marks the end of the data.
                                    if(mAdapter!=null){
                                        ptrFrameLayout.setLoadMoreEnable(true);
                                        ptrFrameLayout.setNoMoreData();
                                    }
                                }
                            }
                        }else {
                            // A null page list is handled the same way as an empty one.
                            if(isRefresh){
                                if(AllOrderActivity.this.pickedOrderList!=null && mAdapter!=null){
                                    AllOrderActivity.this.pickedOrderList.clear();
                                    mAdapter.notifyDataSetChanged();
                                }
                                if(mAdapter== null){
                                    showNoDataDefaultView();
                                }
                            }else {
                                if(mAdapter!=null){
                                    ptrFrameLayout.setLoadMoreEnable(true);
                                    ptrFrameLayout.setNoMoreData();
                                }
                            }
                        }
                    }
                }else {
                    AlertToast(result.msg);
                }
            }

            @Override
            public void onFailure(Throwable error, int errorNo, String strMsg) {
                // Same stale load-more check as in onSuccess.
                if(!refresh && generation != refreshGeneration){
                    ptrFrameLayout.loadMoreComplete(true);
                    return;
                }
                if(isRefresh){
                    ptrFrameLayout.refreshComplete();
                }else {
                    ptrFrameLayout.loadMoreComplete(true);
                }
                AlertToast(strMsg);
            }
        });

    }

    /**
     * 查询拣货单详情
     */
    public void queryPickedOrderDetail(long pickedOrderId,String pickingNo,String orderId) {
        // Takes the station number from the selected store. The progress dialog opens on start and
        // closes on both success and failure.
        WebApiFactory.getWebApiImpl().postRequest(PlatformNetRequest.queryPickedOrderDetail(pickedOrderId,pickingNo,CommonUtils.getSelectedStoreInfo().stationNo,orderId, CommonUtils.getTypeMode()), PickedOrderDetailResult.class, new HttpRequestCallBack<PickedOrderDetailResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(PickedOrderDetailResult result) {
                hideProgressDialog();
                if (result.code==0){
                    if(result.result!=null){
                        Intent intent = new Intent(AllOrderActivity.this,PickingInfomationActivityNew.class);
                        // The detail result is passed as a JSON string under "pickOrder".
                        // REORDER_TO_FRONT brings an already running picking screen forward
                        // instead of stacking another.
                        intent.putExtra("pickOrder", GsonUtil.objectToJson(result.result));
                        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivity(intent);
                    }else {
                        AlertToast(result.msg);
                    }
                }else {
                    AlertToast(result.msg);
                }
            }

            @Override
            public void onFailure(Throwable error, int errorNo, String strMsg) {
                hideProgressDialog();
                AlertToast(strMsg);
            }
        });
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_all_order;
    }

    @Override
    public void setListenerForWidget() {

    }

    @Override
    public void setTopTitle() {
        // Any value other than 0 gets the monthly title.
        if(allOrderType==0){
            setTopTitle("本周所有订单");
        }else {
            setTopTitle("本月所有订单");
        }
    }


    private void showNoDataDefaultView(){
        // Stays -1 when allOrderType is neither 0 nor 1.
        int tip = -1;
        if(allOrderType==0){
            tip = R.string.no_order_week;
        }else if(allOrderType==1){
            tip = R.string.no_order_month;
        }
        // Putting the placeholder on the list leaves mAdapter null, so a later non-empty page
        // builds the real adapter and sets it again.
        NullAdapter nullAdapter = new NullAdapter(this,R.mipmap.ic_no_order,tip);
        listView.setAdapter(nullAdapter);
    }

    /**
     * Starts the layout's automatic refresh after a 300 ms delay; init uses this to begin the
     * first load.
     */
    private void autoRefresh() {
        ptrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrFrameLayout.autoRefresh();
            }
        }, 300);
    }
}
