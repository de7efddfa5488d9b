/*
 * Shows the selected store's waiting orders in a pull-to-refresh list and opens an order's detail
 * screen once the working flag is set, with an extra notice for first orders. onActivityCreated
 * registers for EventBus events, installs the refresh handler and then triggers a refresh, which
 * runs queryWaitingOrders and fills ordersList, the list the adapter shares. Order counts are
 * polled separately: startQueryOrderAmount posts message 0 to mHandler, which calls
 * queryOrderAmount, and its callbacks post the next message 30 seconds later while isTop stays
 * true. Visibility changes and onDestroy clear isTop and remove pending messages, which stops the
 * loop. EventBus events change the sort, the filter values and the scroll position, or open the
 * filter screen.
 */
package com.jd.sortationsystem.pickorderstore.fragment;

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
import com.jd.sortationsystem.activity.FilterActivityNew;
import com.jd.sortationsystem.activity.PickingOrderTimelineActivity;
import com.jd.sortationsystem.common.CommonUtils;
import com.jd.sortationsystem.entity.CategoriesResult;
import com.jd.sortationsystem.entity.CurAdvertisementInfo;
import com.jd.sortationsystem.entity.OrderAmount;
import com.jd.sortationsystem.entity.OrderAmountResult;
import com.jd.sortationsystem.entity.PickOrder;
import com.jd.sortationsystem.entity.WaitingOrder;
import com.jd.sortationsystem.entity.WaitingOrdersReponse;
import com.jd.sortationsystem.entity.WaitingOrdersResult;
import com.jd.sortationsystem.homepage.activity.AppMainActivity;
import com.jd.sortationsystem.listener.ChangeStoreEvent;
import com.jd.sortationsystem.listener.DialogTwoBtnInterface;
import com.jd.sortationsystem.listener.FilterOptionNewEvent;
import com.jd.sortationsystem.listener.OnWaitingOrderClickListener;
import com.jd.sortationsystem.listener.OpenFilterNewEvent;
import com.jd.sortationsystem.listener.RedDotEvent;
import com.jd.sortationsystem.listener.ScrollToTopEvent;
import com.jd.sortationsystem.listener.SortListEvent;
import com.jd.sortationsystem.pickorderstore.adapter.StoreGrabOrderAdapter;
import com.jd.sortationsystem.pickorderstore.window.StorePickingInfomationActivity;
import com.jd.sortationsystem.pickorderstore.window.StorePickingOrderActivity;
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

/**
 * 功能描述：抢单列表页
 */

public class StoreGrabOrderFragment extends BaseFragment {

    /**
     * Pull-to-refresh container around the list. initRefresh disables load-more, and only
     * deleteInvalidOrder turns it back on.
     */
    PtrClassicFrameLayout ptrFrameLayout;
    ListView mListView;

    private View noDataView;
    private LinearLayout emptyDataLayout;
    /**
     * Chooses which completion call ends the spinner in every query callback: refreshComplete when
     * true, loadMoreComplete otherwise. The shown code only ever sets it to true.
     */
    boolean isRefresh = true;
    StoreGrabOrderAdapter mAdapter;
    /**
     * Backing list shared with mAdapter. A refresh empties it before new results are added, so
     * positions from the click listener index into this list.
     */
    List<WaitingOrder> ordersList = new ArrayList<WaitingOrder>();
    CommonDialog commonDialog = null;
    CommonDialog firstOrderDialog = null; //首单dialog
    /**
     * pageIndex and primaryKey are sent with each waiting-order query. onRefreshBegin resets them
     * to 1 and 0, and each successful result replaces primaryKey.
     */
    private int pageIndex = 1;//当前页码
    private long primaryKey = 0;

    /**
     * Set only after onActivityCreated finishes setup. setUserVisibleHint can fire before the
     * views and refresh handler exist, so it refreshes only when this is true.
     */
    private boolean isInitFinished = false;//是否初始化完成
    /**
     * isTimeOut -1, stateF 0, stateQ 0 and an empty skuCategoryIds together mean "no filter". The
     * FilterOptionNewEvent handler tests exactly this combination to pick the filter button icon.
     */
    private int isTimeOut = -1;//超时筛选，-1为全部
    private int stateF = 0;//完成状态筛选
    private int stateQ = 0;//缺货状态筛选
    private String skuCategoryIds = "";//分类ID

    /**
     * True while the fragment is the visible page. queryOrderAmount callbacks schedule the next
     * poll only while it holds.
     */
    private boolean isTop = false;
    /**
     * Holds the tapped index while the first-order dialog is open. That dialog is built once, and
     * its confirm button reads this field instead of a captured position.
     */
    private int firstOrderPosition = -1;  //首单位置
    /**
     * After a ChangeStoreEvent sets this, setUserVisibleHint ignores visibility changes until
     * onActivityCreated clears it again.
     */
    private boolean ischange = false;//是否切换了门店

    /**
     * A no-argument Handler binds to the Looper of the thread that creates it. Message 0 is the
     * only code handled, and it runs queryOrderAmount after the delay given to
     * startQueryOrderAmount.
     */
    Handler mHandler = new Handler() {
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if (msg.what == 0) {

                queryOrderAmount();

            }
        }
    };

    /**
     * queryWaitingOrders sends "ASC" when this is 0 and "DESC" for any other value. A
     * SortListEvent sets it.
     */
    private int sortType = 0;  //排序方式 0 升序 其他 降序

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_store_grab_order;
    }

    @Override
    protected void initView(View view, final Bundle savedInstanceState) {

        ptrFrameLayout = view.findViewById(R.id.ptrFrameLayout);
        mListView = view.findViewById(R.id.mlistview);
        //添加头布局
        noDataView = LayoutInflater.from(getActivity()).inflate(R.layout.view_no_data, null, false);
        emptyDataLayout = noDataView.findViewById(R.id.emptyDataLayout);
        // The no-data view is a list header, not an empty view, so it stays in the list. Query
        // results toggle only its inner emptyDataLayout.
        mListView.addHeaderView(noDataView);

        mAdapter = new StoreGrabOrderAdapter(getActivity(), ordersList, new OnWaitingOrderClickListener() {
            @Override
            public void grabOrder(int position) {
                // Rejects stale positions. For example, position 5 is ignored after a refresh
                // shrank the list to 3 items.
                if (ordersList == null || position >= ordersList.size())
                    return;
                // When the working flag is off, the work-on dialog is shown instead of opening the
                // order.
                if (isWorking()) {
                    WaitingOrder waitingOrder = ordersList.get(position);
                    if (waitingOrder != null) {
                        // A flag of 1 stores the position and shows the first-order notice. The
                        // detail screen opens only from that dialog's confirm button.
                        if (waitingOrder.firstOrderFlag == 1) {
                            firstOrderPosition = position;
                            showFirstOrderAlertDialog();
                        } else {
                            goStorePickingInfomationActivity(position);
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
        EventBus.getDefault().register(this);

        changeFragmentAction();

        initRefresh();
        isInitFinished = true;

        autoRefresh();
        startQueryOrderAmount(0);

        ischange = false;
        isTop = true;
    }

    @Subscribe
    public void onEvent(ChangeStoreEvent changeStoreEvent) {
        // Freezes the visibility logic in setUserVisibleHint until the next onActivityCreated.
        ischange = true;
    }

    private void assginListener() {
    }

    private void initRefresh() {
        // With load-more off, the list grows only through refreshes.
        ptrFrameLayout.setLoadMoreEnable(false);
        ptrFrameLayout.disableWhenHorizontalMove(true);
        ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                isRefresh = true;
                // Resets paging so the request asks for the first page with primaryKey 0, and the
                // success callback clears the old rows.
                pageIndex = 1;
                primaryKey = 0;
                queryWaitingOrders(skuCategoryIds);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Tests mListView instead of the content view the library passes in, so a pull
                // starts a refresh only when the list itself cannot scroll further up.
                return super.checkCanDoRefresh(frame, mListView, header);
            }
        });

    }

    public void autoRefresh() {
        // Posted to the layout with a 300 ms delay. The layout's autoRefresh then fires
        // onRefreshBegin, which performs the actual query.
        ptrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrFrameLayout.autoRefresh();
            }
        }, 300);
    }

    /*
     * 功能: 去拣货（恢复）
     */
    private void gopicking() {
        // Writes the in-picking flag before launching the picking screen. onResume reads this same
        // flag to decide whether to resume.
        SharePreferencesUtils.writeBooleanConfig("key_is_in_picking", true, getActivity());
        Intent intent = new Intent(getActivity(), StorePickingOrderActivity.class);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        // Resumes an unfinished pick when a store is selected, the in-picking flag is set, and the
        // saved order JSON is non-empty with a type other than 1.
        super.onResume();
        //恢复未完成的拣货
        if (CommonUtils.getSelectedStoreInfo() != null
                && SharePreferencesUtils.readBooleanConfig("key_is_in_picking", false, getActivity())) {
            String pickOrderJson = SharePreferencesUtils.readStrConfig("key_picking_order", getActivity(), "");
            if (!pickOrderJson.isEmpty()) {
                PickOrder pickOrder = GsonUtil.jsonToObject(PickOrder.class, pickOrderJson);
                if (pickOrder.type != 1) {
                    gopicking();
                }
            }
        }

    }

    /*
     * 功能: 取待抢列表订单
     */
    private void queryWaitingOrders(String skuCategoryIds) {
        // With no store selected, the spinner is still ended so it does not keep spinning after
        // the toast.
        if (CommonUtils.getSelectedStoreInfo() == null) {
            AlertToast(SSApplication.getInstance().getString(R.string.no_station_alert));
            if (isRefresh) {
                ptrFrameLayout.refreshComplete();
            } else {
                ptrFrameLayout.loadMoreComplete(true);
            }
            return;
        }
        String stationNo = CommonUtils.getSelectedStoreInfo().stationNo;
        String orderBy = (sortType == 0) ? "ASC" : "DESC";
        // Sends the current paging, filter and sort state. The same values apply to every query
        // until an event or a refresh changes them.
        RequestEntity requestEntity = PlatformNetRequest.queryWaitingOrdersNew(stationNo, primaryKey, pageIndex, skuCategoryIds, isTimeOut, stateF, stateQ, orderBy);

        WebApiFactory.getWebApiImpl().postRequest(requestEntity, WaitingOrdersReponse.class, new HttpRequestCallBack<WaitingOrdersReponse>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(WaitingOrdersReponse result) {
                // The spinner ends before the code is checked, so it stops on every server
                // outcome.
                if (isRefresh) {
                    ptrFrameLayout.refreshComplete();
                } else {
                    ptrFrameLayout.loadMoreComplete(true);
                }
                if (result.code == 0) {
                    if (!TextUtils.isEmpty(result.msg))
                        AlertToast(result.msg);
                    //成功返回
                    WaitingOrdersResult waitingOrdersResult = result.result;
                    // A null result shows the empty layout but leaves ordersList and the adapter
                    // untouched, so earlier rows stay visible.
                    if (waitingOrdersResult == null) {
                        emptyDataLayout.setVisibility(View.VISIBLE);
                        return;
                    }

                    primaryKey = waitingOrdersResult.primaryKey;
                    // Count index 0 receives orderCount from this response. queryOrderAmount also
                    // posts index 0 from its own data.
                    EventBus.getDefault().post(new RedDotEvent(0, waitingOrdersResult.orderCount));
                    List<WaitingOrder> waitingOrders = waitingOrdersResult.waitingOrderList;
                    // On refresh, old rows are cleared before the new ones are added. Otherwise
                    // the new page is appended after the existing rows.
                    if (isRefresh) {
                        if (ordersList.size() > 0)
                            ordersList.clear();
                    }

                    // A missing or empty page shows the no-data layout. A non-empty page adds its
                    // rows and hides it.
                    if (null == waitingOrders || waitingOrders.isEmpty()) {
                        emptyDataLayout.setVisibility(View.VISIBLE);
                    } else {

                        ordersList.addAll(waitingOrders);
                        emptyDataLayout.setVisibility(View.GONE);
                    }
                    mAdapter.notifyDataSetChanged();

                } else {
                    // A non-zero code shows the empty layout and a toast, but keeps the previous
                    // rows in the list.
                    emptyDataLayout.setVisibility(View.VISIBLE);
                    AlertToast(result.msg);
                }

            }

            @Override
            public void onFailure(Throwable error, int code, String msg) {
                // On network failure, only the spinner is ended and a toast is shown. The list and
                // paging state are unchanged.
                if (isRefresh) {
                    ptrFrameLayout.refreshComplete();
                } else {
                    ptrFrameLayout.loadMoreComplete(true);
                }
                AlertToast(msg);
            }
        });
    }

    //显示详情页面
    private void goStorePickingInfomationActivity(int position) {

        // Reads ordersList directly. Both callers check the position against the list size first.
        Intent intent = new Intent(getActivity(), StorePickingInfomationActivity.class);
        intent.putExtra("orderId", ordersList.get(position).orderId);
        getActivity().startActivity(intent);
    }

    //删除无效单
    private void deleteInvalidOrder(int position) {

        // Removes the row only when the position is below the list size. Emptying the list turns
        // load-more back on and hides its footer.
        if (ordersList.size() > position && mAdapter != null) {
            ordersList.remove(position);
            if (ordersList.isEmpty() && ptrFrameLayout != null) {
                ptrFrameLayout.setLoadMoreEnable(true);
                ptrFrameLayout.hideLoadMoreFooter();
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 查询各类型的订单数量
     */
    private void queryOrderAmount() {

        // Returns without rescheduling, so polling stops until startQueryOrderAmount is called
        // again.
        if (CommonUtils.getSelectedStoreInfo() == null) {
            AlertToast(SSApplication.getInstance().getString(R.string.no_station_alert));
            return;
        }

        String stationNo = CommonUtils.getSelectedStoreInfo().stationNo;
        JSONObject params = new JSONObject();
        try {
            params.put("stationNo", stationNo);
            // Uses milliseconds since boot from SystemClock as the traceId.
            params.put("traceId", SystemClock.elapsedRealtime());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity requestEntity = PlatformNetRequest.getRequestEntity(params,
                "skuModePickGoods/queryOrderAmount");

        WebApiFactory.getWebApiImpl().postRequest(requestEntity, OrderAmountResult.class, new HttpRequestCallBack<OrderAmountResult>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(OrderAmountResult result) {
                // The next poll is scheduled 30000 ms out before the code is checked, and also on
                // failure, so server errors do not break the loop. Each call schedules at most one
                // follow-up.
                if (isTop) {
                    startQueryOrderAmount(1000 * 30);
                }
                if (result.code == 0) {
                    OrderAmount orderAmount = result.result;
                    if (orderAmount != null) {
                        // Indexes 0, 1 and 2 carry the order, bundling-order and pack counts for
                        // the red dots.
                        EventBus.getDefault().post(new RedDotEvent(0, orderAmount.orderAmount));
                        EventBus.getDefault().post(new RedDotEvent(1, orderAmount.bundingOrderAmount));
                        EventBus.getDefault().post(new RedDotEvent(2, orderAmount.packAmount));
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, int code, String msg) {
                if (isTop) {
                    startQueryOrderAmount(1000 * 30);
                }
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Ignored entirely after a store change until onActivityCreated resets ischange.
        if (!ischange) {
            if (isVisibleToUser) {

                isTop = true;

                //可见
                if (isInitFinished) {
                    autoRefresh();
                    startQueryOrderAmount(0);

                    ((AppMainActivity) getActivity()).isShowSuspendView(isVisibleToUser);
                    changeFragmentAction();
                }

            } else {

                isTop = false;

                // Drops the pending poll while hidden. A request already in flight does not
                // reschedule, because its callback sees isTop false.
                mHandler.removeMessages(0);
                //不可见
                if (isInitFinished)
                    ((AppMainActivity) getActivity()).isShowSuspendView(isVisibleToUser);
                Log.i("setUserVisibleHint", "false");
            }
        }
    }


    private void changeFragmentAction() {

        // Prompts to start work only when the flag is off and a store with a non-empty stationNo
        // is selected.
        if (!isWorking() && CommonUtils.getSelectedStoreInfo() != null && !TextUtils.isEmpty(CommonUtils.getSelectedStoreInfo().stationNo))
            showWorkOnAlertDialog();

        if(SharePreferencesUtils.readBooleanConfig("key_poster_flag", false, getActivity())){
            // The poster flag is cleared before the poster is shown, so it appears once for each
            // time the flag is set.
            SharePreferencesUtils.writeBooleanConfig("key_poster_flag", false, getActivity());
            posterDialog();
        }
    }

    private void querySkuCategorys() {

        if (CommonUtils.getSelectedStoreInfo() == null) {
            AlertToast(SSApplication.getInstance().getString(R.string.no_station_alert));
            return;
        }

        String stationNo = CommonUtils.getSelectedStoreInfo().stationNo;
        // The category query is sent with pickingSource 0.
        int pickingSource = 0;
        RequestEntity requestEntity = PlatformNetRequest.queryAllCategoriesNew(stationNo, pickingSource);
        WebApiFactory.getWebApiImpl().
                postRequest(requestEntity, CategoriesResult.class, new HttpRequestCallBack<CategoriesResult>() {
                    @Override
                    public void onStart() {
                        // The progress dialog shown here is hidden on both success and failure.
                        showProgressDialog();
                    }

                    @Override
                    public void onSuccess(CategoriesResult result) {
                        hideProgressDialog();
                        if (result.code == 0) {
                            if (result.result != null && result.result.size() > 0) {

                                Intent intent = new Intent(getActivity(), FilterActivityNew.class);
                                // Passes the categories to FilterActivityNew as JSON.
                                // REORDER_TO_FRONT brings an existing instance forward instead of
                                // stacking a new one.
                                intent.putExtra("Categories", GsonUtil.objectToJson(result.result));
                                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                getActivity().startActivity(intent);
                            } else if (!TextUtils.isEmpty(result.msg)) {
                                AlertToast(result.msg);
                            } else {
                                // Shown when the call succeeds with no categories and no server
                                // message.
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


    private void startQueryOrderAmount(long time) {
        // Queues message 0 after time milliseconds. For example, 0 polls at once and 30000 polls
        // half a minute later.
        mHandler.sendEmptyMessageDelayed(0, time);
    }


    //弹出海报

    private void posterDialog() {

        final Dialog posterDialog = new Dialog(getActivity(), R.style.popupDialog);
        posterDialog.setContentView(R.layout.dialog_poster_show);

        posterDialog.setCanceledOnTouchOutside(false); //点击Dialog外部区域不关闭Dialog
        // The poster closes only through its two image clicks. Back and outside touches are
        // disabled.
        posterDialog.setCancelable(false);
        ImageView posterImg = posterDialog.getWindow().findViewById(R.id.poster_img);//海报图片
        ImageView closeImg = posterDialog.getWindow().findViewById(R.id.close_btn);//关闭按钮

        // Loads the image URL stored in preferences, falling back to an empty string.
        GlideImageLoader.getInstance().displayImage(SharePreferencesUtils.readStrConfig("key_poster_url",getActivity(),""),posterImg);

        posterImg.setOnClickListener(new View.OnClickListener() { //设置点击图片事件
            @Override
            public void onClick(View v) {
                //获取到接口内容,
                String advertisementInfoStr = SharePreferencesUtils.readStrConfig("key_poster_action_url", getActivity(), "");
                // Opens the timeline screen only when the stored JSON parses to non-null. The
                // dialog is dismissed either way.
                if (!TextUtils.isEmpty(advertisementInfoStr)){
                    CurAdvertisementInfo curAdvertisementInfo = GsonUtil.jsonToObject(CurAdvertisementInfo.class,advertisementInfoStr);
                    if (curAdvertisementInfo != null){
                        Intent mIntent = new Intent(getActivity(), PickingOrderTimelineActivity.class);
                        mIntent.putExtra("CommonTitle",curAdvertisementInfo.title);
                        mIntent.putExtra("CommonUrl",curAdvertisementInfo.actionUrl);
                        getActivity().startActivity(mIntent);
                    }
                }
                if (posterDialog != null && posterDialog.isShowing()) {
                        posterDialog.dismiss();
                    }
            }
        });


        closeImg.setOnClickListener(new View.OnClickListener() { //设置点击叉叉事件
            @Override
            public void onClick(View v) {
                if (posterDialog != null && posterDialog.isShowing()) {
                    posterDialog.dismiss();
                }
            }
        });
        if (!posterDialog.isShowing()) {
            posterDialog.show();
        }
    }

    private boolean isWorking() {
        // The working flag defaults to false. The work-on dialog sets it true.
        return SharePreferencesUtils.readBooleanConfig("key_is_working", false, getActivity());
    }

    //显示开工Dialog
    private void showWorkOnAlertDialog() {

        // Built once and reused. Confirming sets the working flag, starts the polling service with
        // an interval argument of 5 * 60, and logs a click. The catch lets setJpushTag run even if
        // those steps throw.
        if (commonDialog == null)
            commonDialog = new CommonDialog(getActivity(), "您要开始上班了吗？\n上班后才能开始接单拣货哦~", "不上班", "上班", new DialogTwoBtnInterface() {
                @Override
                public void rightBtnInterface() {

                    try {
                        SharePreferencesUtils.writeBooleanConfig("key_is_working", true, SSApplication.getInstance().getApplicationContext());
                        PollingUtils.startPollingService(SSApplication.getInstance().getApplicationContext(), 5 * 60, PollingService.class, "com.jd.sa.polling");
                        //抢单页面-点击上班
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

        if (!commonDialog.isShowing()) {
            commonDialog.show();
        }
    }

    //显示首单Dialog
    private void showFirstOrderAlertDialog() {
        if (firstOrderDialog == null) {
            firstOrderDialog = new CommonDialog(getActivity(), "该用户第一次享受你的服务，请给他留个好印象吧！", "确定", new DialogTwoBtnInterface() {
                @Override
                public void rightBtnInterface() {
                    // Rechecks the stored position at confirm time, because the list may have been
                    // refreshed while the dialog was open.
                    if (ordersList.size() > 0 && firstOrderPosition >= 0 && firstOrderPosition < ordersList.size()) {
                        goStorePickingInfomationActivity(firstOrderPosition);
                    }
                }

                @Override
                public void leftBtnInterface() {

                }
            });
            firstOrderDialog.setCancelable(true);
            firstOrderDialog.setCanceledOnTouchOutside(true); //设置点击Dialog外部任意区域关闭Dialog
        }

        if (!firstOrderDialog.isShowing()) {
            firstOrderDialog.show();
        }

    }

    @Subscribe
    public void onEvent(SortListEvent sortListEvent) {
        sortType = sortListEvent.sortType;
        // Refreshes from page 1 so the new order applies to the whole list.
        autoRefresh();
    }

    @Subscribe
    public void onEvent(ScrollToTopEvent scrollToTopEvent) {
        // Jumps to the first row only when orders exist and an adapter is attached.
        if (ordersList != null && ordersList.size() > 0 && mListView.getAdapter() != null)
            mListView.setSelection(0);
    }

    @Subscribe
    public void onEvent(OpenFilterNewEvent openFilterNewEvent) {
        //抢单页面-点击筛选
        DataStatisticsHelper.getInstance().onClickEvent(getActivity(), "cl_grab_selector");
        // Fetches the categories first. The filter screen opens only when at least one category
        // comes back.
        querySkuCategorys();
    }

    @Subscribe
    public void onEvent(FilterOptionNewEvent filterOptionEvent) {

        // Only stores the filter values. The next query, from a pull or an auto refresh, sends
        // them.
        isTimeOut = filterOptionEvent.isTimeOut;
        stateF = filterOptionEvent.finishstate;
        stateQ = filterOptionEvent.quehuostate;
        skuCategoryIds = filterOptionEvent.skuCategoryIds;
        if (stateQ == 0 && stateF == 0 && isTimeOut == -1 && TextUtils.isEmpty(skuCategoryIds)) {
            ((AppMainActivity) getActivity()).setSuspendImgSrc(R.mipmap.ic_filter_btn_normal);
        } else {
            ((AppMainActivity) getActivity()).setSuspendImgSrc(R.mipmap.ic_filter_btn);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onActivityCreated. Clearing isTop and removing message 0
        // ends the count-polling loop.
        EventBus.getDefault().unregister(this);
        commonDialog = null;
        firstOrderDialog = null;
        isTop = false;
        mHandler.removeMessages(0);

    }

}
