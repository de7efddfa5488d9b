/*
 * Shows the selected station's waiting orders in a pull-to-refresh list and lets a worker who is
 * marked as working grab them, then follows the server's result code to remove the row, start a
 * merge, or just show a message. A refresh resets the paging cursor and calls queryWaitingOrders,
 * whose response refills ordersList for the adapter. A successful merge or immediate grab stores
 * the pick order in shared preferences before gopicking opens the picking screen, and onResume
 * reopens it while the stored flag is set. A Handler message with what 0 runs queryOrderAmount
 * every 30 seconds while isTop is true. EventBus events change sorting, filters, scroll position
 * and the store-change flag, so the fragment registers in onActivityCreated and unregisters in
 * onDestroy.
 */
package com.jd.sortationsystem.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.jd.appbase.app.BaseFragment;
import com.jd.appbase.imageloader.GlideImageLoader;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.network.RequestEntity;
import com.jd.appbase.utils.DataStatisticsHelper;
import com.jd.appbase.utils.GsonUtil;
import com.jd.appbase.utils.SharePreferencesUtils;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.SSApplication;
import com.jd.sortationsystem.activity.FilterActivity;
import com.jd.sortationsystem.activity.PickingOrderTimelineActivity;
import com.jd.sortationsystem.activity.SuspendOrderActivity;
import com.jd.sortationsystem.adapter.GrabOrderAdapter;
import com.jd.sortationsystem.common.CommonUtils;
import com.jd.sortationsystem.entity.CategoriesResult;
import com.jd.sortationsystem.entity.CurAdvertisementInfo;
import com.jd.sortationsystem.entity.GrabOrderResult;
import com.jd.sortationsystem.entity.OrderAmount;
import com.jd.sortationsystem.entity.OrderAmountResult;
import com.jd.sortationsystem.entity.PickOrder;
import com.jd.sortationsystem.entity.PickOrderResult;
import com.jd.sortationsystem.entity.WaitingOrder;
import com.jd.sortationsystem.entity.WaitingOrdersReponse;
import com.jd.sortationsystem.entity.WaitingOrdersResult;
import com.jd.sortationsystem.homepage.activity.AppMainActivity;
import com.jd.sortationsystem.listener.ChangeStoreEvent;
import com.jd.sortationsystem.listener.DialogTwoBtnInterface;
import com.jd.sortationsystem.listener.FilterOptionsEvent;
import com.jd.sortationsystem.listener.OnWaitingOrderClickListener;
import com.jd.sortationsystem.listener.OpenFilterEvent;
import com.jd.sortationsystem.listener.RedDotEvent;
import com.jd.sortationsystem.listener.ScrollToTopEvent;
import com.jd.sortationsystem.listener.SortListEvent;
import com.jd.sortationsystem.pickorder.window.PickingActivityNew;
import com.jd.sortationsystem.polling.PollingService;
import com.jd.sortationsystem.polling.PollingUtils;
import com.jd.sortationsystem.webapi.PlatformNetRequest;
import com.jd.sortationsystem.webapi.WebApiFactory;
import com.jd.sortationsystem.widget.CommonDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class GrabOrderFragmentNew extends BaseFragment {
    PtrClassicFrameLayout ptrFrameLayout;
    ListView mListView;
    /**
     * Tells the request callbacks whether to end a pull-to-refresh or a load-more, and tells
     * queryWaitingOrders whether to clear the old rows before adding new ones.
     */
    boolean isRefresh = true;
    GrabOrderAdapter mAdapter;
    /**
     * Passed to the adapter when it is built; every change to this list is followed by
     * notifyDataSetChanged so the rows on screen match it.
     */
    List<WaitingOrder> ordersList = new ArrayList<>();
    CommonDialog commonDialog = null;
    CommonDialog firstOrderDialog = null;
    /**
     * Paging state sent with each list request: onRefreshBegin resets it to page 1 and key 0, and
     * primaryKey is then replaced by the value in each successful response.
     */
    private int pageIndex = 1;
    private long primaryKey = 0;
    /**
     * Set only at the end of onActivityCreated; setUserVisibleHint can run before the views and
     * the refresh handler exist, so it checks this flag before touching them.
     */
    private boolean isInitFinished = false;
    /**
     * Order limit taken from the last list response and passed to CommonUtils.checkIsOrderTaking
     * when a row is grabbed.
     */
    private int mLimitOrderCount ;
    /**
     * Filter value from FilterOptionsEvent; -1 together with an empty skuCategoryIds is the
     * combination that shows the normal filter icon.
     */
    private int isTimeOut = -1;

    private String skuCategoryIds = "";
    /**
     * True while this tab is on top; queryOrderAmount reschedules itself only while it is true, so
     * clearing it stops the 30 second poll after the reply in flight.
     */
    private boolean isTop = false;
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if (msg.what == 0) {
                queryOrderAmount();
            }
        }
    };

    /**
     * Saved because the first-order dialog is built once and reused, so its confirm button reads
     * the position from this field instead of from the click.
     */
    private int firstOrderPosition = -1;
    /**
     * Set by ChangeStoreEvent and reset in onActivityCreated; while it is true setUserVisibleHint
     * ignores visibility changes.
     */
    private boolean ischange = false;
    /**
     * 0 requests the list in "ASC" order and any other value in "DESC"; set by SortListEvent.
     */
    private int sortType = 0;
    /**
     * The no-data image is a list header rather than a separate view, so it scrolls with the rows
     * and is switched only by the visibility of emptyDataLayout.
     */
    private View noDataView;
    private LinearLayout emptyDataLayout;

    TextView delayOrderCount;
    /**
     * Hidden at first and shown only once queryOrderAmount reports at least one suspended order.
     */
    LinearLayout layout_order_hand_up;//挂起订单
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_grab_order_new;
    }

    @Override
    protected void initView(View parentView, Bundle savedInstanceState) {
        ptrFrameLayout = parentView.findViewById(R.id.ptrFrameLayout);
        mListView = parentView.findViewById(R.id.mlistview);
        noDataView = LayoutInflater.from(getActivity()).inflate(R.layout.view_no_data, null, false);
        emptyDataLayout = noDataView.findViewById(R.id.emptyDataLayout);//无数据图
        // The header is added before setAdapter, which older ListView versions require.
        mListView.addHeaderView(noDataView);
        delayOrderCount = parentView.findViewById(R.id.delayOrderTips);// 挂起订单数
        layout_order_hand_up = parentView.findViewById(R.id.layout_order_hand_up);
        layout_order_hand_up.setVisibility(View.GONE);

        mAdapter = new GrabOrderAdapter(getActivity(), ordersList, new OnWaitingOrderClickListener() {
            @Override
            public void grabOrder(int position) {
                // Drops clicks whose position is no longer in the list; for example, position 3
                // with 3 rows returns at once.
                if (ordersList == null || position >= ordersList.size()) {
                    return;
                }
                // A worker who is not marked as working gets the work-on dialog instead, and
                // nothing is requested.
                if (isWorking()) {
                    if (!CommonUtils.checkIsOrderTaking(position, mLimitOrderCount)) {
                        AlertToast(R.string.order_taking_limit_hint);
                        return;
                    }
                    WaitingOrder singleOrder = ordersList.get(position);
                    if (singleOrder != null ) {
                        // A flag of 1 asks for confirmation first; the dialog's confirm button
                        // calls graborder with the saved position.
                        if (singleOrder.firstOrderFlag == 1) {
                            firstOrderPosition = position;
                            showFirstOrderAlertDialog();
                        } else {
                            graborder(singleOrder,position);
                        }
                    }
                } else {
                    showWorkOnAlertDialog();
                }
            }

            @Override
            public void grabOrderImmediately(int position) {
            }
        });
        mListView.setAdapter(mAdapter);

        assginListener();

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // EventBus throws if the same subscriber is registered twice, so the check keeps a
        // repeated onActivityCreated from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        changeFragmentAction();
        // The refresh handler must be set before autoRefresh fires, because the automatic refresh
        // runs onRefreshBegin, which loads the list.
        initRefresh();
        isInitFinished = true;
        autoRefresh();
        // A delay of 0 fetches the counts now; later ticks come from queryOrderAmount itself.
        startQueryOrderAmount(0);
        ischange = false;
        isTop = true;

    }
    @Subscribe
    public void onEvent(ChangeStoreEvent event) {
        ischange = true;
    }

    private void initRefresh() {
        // Only pull-to-refresh is used; paging past the first page is turned off here.
        ptrFrameLayout.setLoadMoreEnable(false);
        ptrFrameLayout.disableWhenHorizontalMove(true);
        ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                isRefresh = true;
                pageIndex = 1;
                primaryKey = 0;
                queryWaitingOrders(isTimeOut,skuCategoryIds);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Passes mListView instead of the content view, so a pull starts a refresh only
                // when the list itself is scrolled to its top.
                return super.checkCanDoRefresh(frame, mListView, header);
            }
        });
    }

    public void autoRefresh() {
        // Waits 300 ms before starting the refresh animation, which then calls onRefreshBegin and
        // so reloads the list.
        ptrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrFrameLayout.autoRefresh();
            }
        }, 300);
    }

    //挂起订单
    private void assginListener() {
        layout_order_hand_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SuspendOrderActivity.class);
                startActivity(intent);
            }
        });
    }

    private void gopicking() {
        // The flag is written before the picking screen opens, so onResume can send the user back
        // to picking after leaving it.
        SharePreferencesUtils.writeBooleanConfig("key_is_in_picking", true, getActivity());
        Intent intent = new Intent(getActivity(), PickingActivityNew.class);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Picking is reopened only when a store is selected, the picking flag is set, a saved pick
        // order exists, and that order's type is not 1.
        if (CommonUtils.getSelectedStoreInfo() != null && SharePreferencesUtils.readBooleanConfig("key_is_in_picking", false, getActivity())) {
            String pickOrderJson = SharePreferencesUtils.readStrConfig("key_picking_order", getActivity(), "");
            if (!pickOrderJson.isEmpty()) {
                PickOrder pickOrder = GsonUtil.jsonToObject(PickOrder.class, pickOrderJson);
                if (pickOrder.type != 1) {
                    gopicking();
                }
            }
        }
    }

    /**
     * The parameters take the same names as the filter fields, and the callers pass those fields,
     * so each request uses the current filter.
     */
    private void queryWaitingOrders(int isTimeOut,String skuCategoryIds) {
        if (null == CommonUtils.getSelectedStoreInfo()) {
            AlertToast(SSApplication.getInstance().getString(R.string.no_station_alert));
            // Without a station the request is skipped, but the refresh indicator still has to be
            // ended or it keeps spinning.
            if (isRefresh) {
                ptrFrameLayout.refreshComplete();
            } else {
                ptrFrameLayout.loadMoreComplete(true);
            }
            return;
        }
        String stationNo = CommonUtils.getSelectedStoreInfo().stationNo;
        // For example, with sortType 1 the string is "DESC".
        String sortStr = sortType == 0 ? "ASC" : "DESC";
        RequestEntity requestEntity = PlatformNetRequest.queryWaitingOrders(stationNo, primaryKey, pageIndex, skuCategoryIds,isTimeOut,sortStr);
        WebApiFactory.getWebApiImpl().postRequest(requestEntity, WaitingOrdersReponse.class, new HttpRequestCallBack<WaitingOrdersReponse>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(WaitingOrdersReponse response) {
                // The indicator is ended before the code is checked, so error responses also stop
                // it.
                if (isRefresh) {
                    ptrFrameLayout.refreshComplete();
                } else {
                    ptrFrameLayout.loadMoreComplete(true);
                }
                if (response.code == 0) {
                    // The message is shown on success only when it is not empty, while error
                    // responses show it always.
                    if (!TextUtils.isEmpty(response.msg)) {
                        AlertToast(response.msg);
                    }
                    WaitingOrdersResult result = response.result;
                    if (result != null) {
                        mLimitOrderCount = result.limitOrdersCount;
                        primaryKey = result.primaryKey;
                        // Sends the total waiting count to the red dot that the grab-order tab
                        // uses.
                        EventBus.getDefault().post(new RedDotEvent(RedDotEvent.TYPE_PREJD, result.orderCount));//抢单红点
                        List<WaitingOrder> temp = result.waitingOrderList;
                        // On a refresh the old rows are cleared first, so an empty result leaves
                        // an empty list with the no-data image shown.
                        if (isRefresh && ordersList.size() > 0) {
                            ordersList.clear();
                        }
                        if (temp !=null && !temp.isEmpty()) {
                            ordersList.addAll(temp);
                            emptyDataLayout.setVisibility(View.GONE);
                        } else {
                            emptyDataLayout.setVisibility(View.VISIBLE);
                        }
                        mAdapter.notifyDataSetChanged();
                    } else {
                        emptyDataLayout.setVisibility(View.VISIBLE);
                    }
                }else{
                    emptyDataLayout.setVisibility(View.VISIBLE);
                    AlertToast(response.msg);
                }
            }

            @Override
            public void onFailure(Throwable error, int code, String msg) {
                if (isRefresh) {
                    ptrFrameLayout.refreshComplete();
                } else {
                    ptrFrameLayout.loadMoreComplete(true);
                }
                // Network failures only end the indicator and show the message; the rows and the
                // no-data image stay as they were.
                AlertToast(msg);
            }
        });
    }

    /**
     * 抢单接口
     */
    private void graborder(WaitingOrder waitingOrder,final int position) {
        // Without a selected station nothing is sent; the click event is recorded only after this
        // check passes.
        if (null == CommonUtils.getSelectedStoreInfo()) {
            AlertToast(SSApplication.getInstance().getString(R.string.no_station_alert));
            return;
        }
        DataStatisticsHelper.getInstance().onClickEvent(getActivity(),"cl_grab_orders");

        // A null order is still sent, with an empty order id.
        String orderId = waitingOrder != null ? waitingOrder.orderId : "";
        RequestEntity requestEntity = PlatformNetRequest.grabOrder(CommonUtils.getSelectedStoreInfo().stationNo, orderId);

        WebApiFactory.getWebApiImpl().postRequest(requestEntity, GrabOrderResult.class, new HttpRequestCallBack<GrabOrderResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(GrabOrderResult result) {
                hideProgressDialog();
                if (result != null) {
                    if (result.code == 0) {
                        AlertToast(result.msg);
                        EventBus.getDefault().post(new RedDotEvent(RedDotEvent.TYPE_PREJH_AUTOADD, 1));//首页订单总数+1
                        // On code 0 the home total is bumped by one through RedDotEvent(TYPE_PREJH_AUTOADD, 1) and
                        // the row is dropped locally instead of reloading the list.
                        deleteInvalidOrder(position);
                    } else if (result.code == 20) {
                        AlertToast(result.msg);
                        mergeOrder();
                    }else if (result.code == 40){
                        AlertToast(result.msg);
                        deleteInvalidOrder(position);
                    } else {
                        AlertToast(result.msg);
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, int code, String msg) {
                hideProgressDialog();
                AlertToast(msg);
            }
        });
    }

    private void deleteInvalidOrder(int position) {
        // Removes nothing if the position is past the end. When the last row goes, load-more is
        // enabled and its footer hidden; for example, removing position 0 from a single-row list
        // leaves it empty and hides the footer.
        if (ordersList.size() > position && mAdapter != null) {
            ordersList.remove(position);
            if (ordersList.isEmpty() && ptrFrameLayout!=null) {
                ptrFrameLayout.setLoadMoreEnable(true);
                ptrFrameLayout.hideLoadMoreFooter();
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 抢单并分拣 接口
     */
    private void graborderImmediately(final int position) {
        if (null == CommonUtils.getSelectedStoreInfo()) {
            AlertToast(SSApplication.getInstance().getString(R.string.no_station_alert));
            return;
        }
        // The order id stays empty if the position is out of range or the row is null.
        String orderId = "";
        if (position < ordersList.size() && ordersList.get(position) != null) {
            orderId = ordersList.get(position).orderId;
        }
        RequestEntity requestEntity = PlatformNetRequest.grabOrderImmediately(CommonUtils.getSelectedStoreInfo().stationNo, orderId);

        WebApiFactory.getWebApiImpl().postRequest(requestEntity, PickOrderResult.class, new HttpRequestCallBack<PickOrderResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(PickOrderResult result) {
                hideProgressDialog();
                if (result != null) {
                    // On code 0 the pick order from the response is saved and picking opens;
                    // without a pick order only the message is shown.
                    if (result.code == 0) {
                        if (!TextUtils.isEmpty(result.msg)) {
                            AlertToast(result.msg);
                        }
                        if (result.result != null) {
                            SharePreferencesUtils.writeStrConfig("key_picking_order", GsonUtil.objectToJson(result.result), getActivity());
                            SharePreferencesUtils.writeLongConfig("key_start_picking_time", System.currentTimeMillis(), getActivity());//记录开始分拣时间
                            gopicking();
                        }
                    } else if (result.code == 40){
                        deleteInvalidOrder(position);
                    } else {
                        AlertToast(result.msg);
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, int code, String msg) {
                hideProgressDialog();
                AlertToast(msg);
            }
        });
    }

    /**
     * 合单
     */
    private void mergeOrder() {
        if (null == CommonUtils.getSelectedStoreInfo()) {
            AlertToast(SSApplication.getInstance().getString(R.string.no_station_alert));
            return;
        }
        // Sent with only the station number; the second argument is null.
        RequestEntity requestEntity = PlatformNetRequest.mergeOrder(CommonUtils.getSelectedStoreInfo().stationNo, null);

        WebApiFactory.getWebApiImpl().postRequest(requestEntity, PickOrderResult.class, new HttpRequestCallBack<PickOrderResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(PickOrderResult result) {
                hideProgressDialog();
                if (result != null) {
                    if (result.code == 0) {
                        if (!TextUtils.isEmpty(result.msg)) {
                            AlertToast(result.msg);
                        }
                        if (result.result != null) {
                            // The pick order and start time are saved before gopicking, so
                            // onResume finds key_picking_order if the user comes back to this
                            // screen.
                            SharePreferencesUtils.writeStrConfig("key_picking_order", GsonUtil.objectToJson(result.result), getActivity());
                            SharePreferencesUtils.writeLongConfig("key_start_picking_time", System.currentTimeMillis(), getActivity());//记录开始分拣时间
                            gopicking();
                        }
                    } else {
                        AlertToast(result.msg);
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, int code, String msg) {
                hideProgressDialog();
                AlertToast(msg);
            }
        });
    }

    private void queryOrderAmount() {
        // Returning here without scheduling the next tick stops the poll until
        // startQueryOrderAmount is called again.
        if (null == CommonUtils.getSelectedStoreInfo()) {
            AlertToast(SSApplication.getInstance().getString(R.string.no_station_alert));
            return;
        }
        String stationNo = CommonUtils.getSelectedStoreInfo().stationNo;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("stationNo", stationNo);
            // elapsedRealtime goes in as traceId, so each request carries a different number.
            jsonObject.put("traceId", SystemClock.elapsedRealtime());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity requestEntity = PlatformNetRequest.getRequestEntity(jsonObject, "orderGoodsService/queryOrderAmount");
        WebApiFactory.getWebApiImpl().postRequest(requestEntity, OrderAmountResult.class, new HttpRequestCallBack<OrderAmountResult>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(OrderAmountResult result) {
                // The next tick is queued before the body is read, on success and on failure
                // alike, as long as the tab is still on top.
                if (isTop) {
                    startQueryOrderAmount(30 * 1000);
                }
                if (result.code == 0) {
                    OrderAmount orderAmount = result.result;
                    if (orderAmount != null) {
                        // For example, a suspendAmount of 2 shows the banner with the text "2"; 0
                        // hides it and clears the text.
                        if(orderAmount.suspendAmount >0){
                            layout_order_hand_up.setVisibility(View.VISIBLE);
                            delayOrderCount.setText(""+orderAmount.suspendAmount);
                        }else {
                            layout_order_hand_up.setVisibility(View.GONE);
                            delayOrderCount.setText("");
                        }
                        // Three red-dot counts are posted from one response: waiting, bundling and
                        // packing amounts.
                        EventBus.getDefault().post(new RedDotEvent(RedDotEvent.TYPE_PREJD, orderAmount.orderAmount));
                        EventBus.getDefault().post(new RedDotEvent(RedDotEvent.TYPE_PREJH, orderAmount.bundingOrderAmount));
                        EventBus.getDefault().post(new RedDotEvent(RedDotEvent.TYPE_PREFD, orderAmount.packAmount));
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, int code, String msg) {
                if (isTop) {
                    startQueryOrderAmount(30 * 1000);
                }
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // While a store change is pending, visibility changes are ignored until onActivityCreated
        // clears the flag.
        if(!ischange) {
            if (isVisibleToUser) {
                isTop = true;
                if (isInitFinished) {
                    // Becoming visible after setup reloads the list, restarts the poll at once,
                    // tells the host to show its floating view, and rechecks work state and the
                    // poster.
                    autoRefresh();
                    startQueryOrderAmount(0);
                    ((AppMainActivity) getActivity()).isShowSuspendView(isVisibleToUser);
                    changeFragmentAction();
                }

            } else {
                isTop = false;
                // The pending tick is removed so no poll runs while the tab is hidden.
                mHandler.removeMessages(0);
                if (isInitFinished)
                    ((AppMainActivity)getActivity()).isShowSuspendView(isVisibleToUser);
                Log.i("setUserVisibleHint", "false");
            }
        }
    }

    private void changeFragmentAction() {
        // The work-on prompt appears only when the worker is not working and a store with a
        // non-empty station number is selected.
        if(!isWorking() && CommonUtils.getSelectedStoreInfo()!= null && !TextUtils.isEmpty(CommonUtils.getSelectedStoreInfo().stationNo)){
            showWorkOnAlertDialog();
        }
        if(SharePreferencesUtils.readBooleanConfig("key_poster_flag",false,getActivity())){
            // The poster flag is cleared before the dialog opens, so the poster is shown once for
            // each time the flag is set.
            SharePreferencesUtils.writeBooleanConfig("key_poster_flag",false,getActivity());
            posterDialog();
        }
    }
    private void querySkuCategorys(){
        if(null==CommonUtils.getSelectedStoreInfo()){
            AlertToast(SSApplication.getInstance().getString(R.string.no_station_alert));
            return;
        }
        RequestEntity requestEntity = PlatformNetRequest.queryAllCategories(CommonUtils.getSelectedStoreInfo().stationNo);
        WebApiFactory.getWebApiImpl().postRequest(requestEntity, CategoriesResult.class, new HttpRequestCallBack<CategoriesResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(CategoriesResult result) {
                hideProgressDialog();
                if (result.code == 0) {
                    // A non-empty category list opens the filter screen with the categories as
                    // JSON; otherwise the server message is shown, or a fixed no-orders text when
                    // that message is empty.
                    if(result.result !=null && result.result.size()>0){
                        Intent intent = new Intent(getActivity(), FilterActivity.class);
                        intent.putExtra("Categories", GsonUtil.objectToJson(result.result));
                        // REORDER_TO_FRONT brings an existing filter screen forward instead of
                        // stacking a second one.
                        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        getActivity().startActivity(intent);
                    }else if (!TextUtils.isEmpty(result.msg)) {
                        AlertToast(result.msg);
                    }else {
                        AlertToast("当前无订单，不需筛选");
                    }
                } else {
                    AlertToast(result.msg);
                }
            }

            @Override
            public void onFailure(Throwable error, int code, String msg) {
                hideProgressDialog();
                AlertToast(msg);
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    private void startQueryOrderAmount(long delayMillis) {
        // Removing first keeps at most one tick queued; for example, a call with 0 while a 30 s
        // tick is waiting replaces that tick.
        mHandler.removeMessages(0);
        mHandler.sendEmptyMessageDelayed(0, delayMillis);
    }

    private void posterDialog(){
        final Dialog dialog = new Dialog(getActivity(), R.style.popupDialog);
        dialog.setContentView(R.layout.dialog_poster_show);
        dialog.setCanceledOnTouchOutside(false);
        // The dialog cannot be cancelled by back or an outside touch, so only the image and the
        // close button dismiss it.
        dialog.setCancelable(false);

        ImageView posterImg = dialog.getWindow().findViewById(R.id.poster_img);
        ImageView closeBtn = dialog.getWindow().findViewById(R.id.close_btn);
        GlideImageLoader.getInstance().displayImage(
                SharePreferencesUtils.readStrConfig("key_poster_url", getActivity(), "")
                , posterImg);
        posterImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored action is JSON for CurAdvertisementInfo; when it parses, its title
                // and actionUrl open the timeline screen, and the dialog closes either way.
                String actionStr = SharePreferencesUtils.readStrConfig("key_poster_action_url", getActivity(), "");
                if(!TextUtils.isEmpty(actionStr)){
                   CurAdvertisementInfo advertisementInfo = GsonUtil.jsonToObject(CurAdvertisementInfo.class,actionStr);
                    if(advertisementInfo!=null){
                        Intent intent = new Intent(getActivity(), PickingOrderTimelineActivity.class);
                        intent.putExtra("CommonTitle", advertisementInfo.title);
                        intent.putExtra("CommonUrl", advertisementInfo.actionUrl);
                        getActivity().startActivity(intent);
                    }
                }
                if(dialog!=null && dialog.isShowing()){
                    dialog.dismiss();
                }
            }
        });
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(dialog!=null && dialog.isShowing()){
                    dialog.dismiss();
                }
            }
        });
        if(!dialog.isShowing()){
            dialog.show();
        }


    }

    private boolean isWorking() {
        // Returns false when the flag has never been written.
        return SharePreferencesUtils.readBooleanConfig("key_is_working", false, getActivity());
    }
    private void showWorkOnAlertDialog() {
        // The dialog is built once and reused, so the isShowing check keeps it from being shown
        // twice.
        if (commonDialog == null) {
            commonDialog = new CommonDialog(getActivity(), "您要开始上班了吗？\n上班后才能开始接单拣货哦~", "不上班", "上班", new DialogTwoBtnInterface() {
                @Override
                public void rightBtnInterface() {
                    try {
                        // Marks the worker as working, starts the polling service with the
                        // interval argument 5 * 60, and records the event; any exception here is
                        // caught so setJpushTag below still runs.
                        SharePreferencesUtils.writeBooleanConfig("key_is_working", true, SSApplication.getInstance().getApplicationContext());
                        PollingUtils.startPollingService(SSApplication.getInstance().getApplicationContext(), 5 * 60, PollingService.class, "com.jd.sa.polling");
                        DataStatisticsHelper.getInstance().onClickEvent(getActivity(), "cl_grab_work_on");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    CommonUtils.setJpushTag();
                }

                @Override
                public void leftBtnInterface() {
                }

            });
        }
        if (!commonDialog.isShowing()) {
            commonDialog.show();
        }
    }
    private void showFirstOrderAlertDialog(){
        if(firstOrderDialog==null){
            firstOrderDialog = new CommonDialog(getActivity(), "该用户第一次享受你的服务，请给他留个好印象吧！",
                    "确定", new DialogTwoBtnInterface() {
                @Override
                public void rightBtnInterface() {
                    // The list may have been refreshed while the dialog was open, so the saved
                    // position is checked against the current size before the grab.
                    if (ordersList.size() > 0 && firstOrderPosition >= 0 && firstOrderPosition < ordersList.size()) {
                        WaitingOrder waitingOrderSel = ordersList.get(firstOrderPosition);
                        graborder(waitingOrderSel,firstOrderPosition);
                    }
                }
                @Override
                public void leftBtnInterface() {}
            });
            firstOrderDialog.setCancelable(true);
            firstOrderDialog.setCanceledOnTouchOutside(true);
        }
        if(!firstOrderDialog.isShowing()){
            firstOrderDialog.show();
        }
    }

    @Subscribe
    public void onEvent(SortListEvent event) {
        // The new order takes effect through the refresh, because queryWaitingOrders reads
        // sortType.
        sortType = event.sortType;
        autoRefresh();
    }
    @Subscribe
    public void onEvent(ScrollToTopEvent event) {
        // Scrolls only when rows exist and an adapter is set.
        if (ordersList!= null && ordersList.size()>0 && mListView.getAdapter() != null) {
            mListView.setSelection(0);
        }
    }
    @Subscribe
    public void onEvent(OpenFilterEvent event) {
        DataStatisticsHelper.getInstance().onClickEvent(getActivity(),"cl_grab_selector");
        // The category request runs first; the filter screen opens only if the server returns
        // categories.
        querySkuCategorys();
    }

    @Subscribe
    public void onEvent(FilterOptionsEvent event) {
        // The filter is only stored here and the list is not reloaded; the next refresh sends it.
        isTimeOut = event.isTimeOut;
        skuCategoryIds = event.skuCategoryIds;
        if(isTimeOut==-1 && TextUtils.isEmpty(skuCategoryIds)){
            ((AppMainActivity)getActivity()).setSuspendImgSrc(R.mipmap.ic_filter_btn_normal);
        }else{
            ((AppMainActivity)getActivity()).setSuspendImgSrc(R.mipmap.ic_filter_btn);
        }

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the register in onActivityCreated; the dialogs are dropped
        // because they were built with this activity.
        EventBus.getDefault().unregister(this);
        commonDialog = null;
        firstOrderDialog = null;
        // Clearing isTop and the queued tick ends the poll, so a reply that arrives later does not
        // schedule another one.
        isTop = false;
        mHandler.removeMessages(0);
    }
}
