/*
 * Shows the waiting picking tasks of the selected station as a checkable list and lets a signed-in
 * user merge several of them into one picking job. A pull-to-refresh runs queryWaitingTask, which
 * fills ordersList; the adapter shares that list and shows its rows. Row checkbox changes come
 * back through onSelectState, which checks sign-in and the limits from the last response. The
 * merge button copies the selected rows into choosedOrdersList, and checkIsCanAcceptOrders asks
 * the server whether they can be taken. If accepted, it opens a bag-binding screen; if not, it
 * sets isCheckCanAcceptOrder and refreshes, so the next query re-selects the tasks still waiting.
 * EventBus events supply filter options, scroll-to-top and store-change signals.
 */
package com.jd.sortationsystem.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.jd.appbase.app.BaseFragment;
import com.jd.appbase.imageloader.GlideImageLoader;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.network.RequestEntity;
import com.jd.appbase.utils.DataStatisticsHelper;
import com.jd.appbase.utils.DevicesUtils;
import com.jd.appbase.utils.GsonUtil;
import com.jd.appbase.utils.SharePreferencesUtils;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.SSApplication;
import com.jd.sortationsystem.activity.PickingOrderTimelineActivity;
import com.jd.sortationsystem.adapter.TaskAnyListAdapter;
import com.jd.sortationsystem.common.CommonUtils;
import com.jd.sortationsystem.entity.CanAcceptOrdersReponse;
import com.jd.sortationsystem.entity.CurAdvertisementInfo;
import com.jd.sortationsystem.entity.MultitaskListReponse;
import com.jd.sortationsystem.entity.MultitaskListResult;
import com.jd.sortationsystem.entity.WaitingOrder;
import com.jd.sortationsystem.homepage.activity.AppMainActivity;
import com.jd.sortationsystem.listener.ChangeStoreEvent;
import com.jd.sortationsystem.listener.DialogTwoBtnInterface;
import com.jd.sortationsystem.listener.FilterOptionsEvent;
import com.jd.sortationsystem.listener.ScrollToTopEvent;
import com.jd.sortationsystem.pdamultitask.PdaMultitaskPickingBindingBagActivity;
import com.jd.sortationsystem.pickorderstore.window.MultitaskDetailActivity;
import com.jd.sortationsystem.polling.PollingService;
import com.jd.sortationsystem.polling.PollingUtils;
import com.jd.sortationsystem.webapi.PlatformNetRequest;
import com.jd.sortationsystem.webapi.WebApiFactory;
import com.jd.sortationsystem.widget.CommonDialog;
import com.jd.sortationsystem.zxing.CaptureBindingBagActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TaskAnyListFragment extends BaseFragment {

    PtrClassicFrameLayout ptrFrameLayout;//刷新
    ListView mListView;

    RelativeLayout bottomLayoutRl;
    TextView delayOrderCount;
    CheckBox allCheckCb;
    TextView orderNumTv;
    TextView skuNumTv;
    Button summaryBtn;

    /**
     * True when the current query should replace the list and close the refresh header; false
     * makes the results append to the current rows.
     */
    boolean isRefresh = true;

    /**
     * Set when the server reports that some chosen tasks were taken; the next successful query
     * re-selects the surviving tasks by taskId and then clears the flag.
     */
    boolean isCheckCanAcceptOrder = false;
    private View noDataView;//无数据显示
    private LinearLayout emptyDataLayout;
    TaskAnyListAdapter mAdapter;
    List<WaitingOrder> ordersList = new ArrayList<>();//订单列表
    /**
     * Rebuilt on each merge click and kept afterwards, so it serves both as the "taskList" extra
     * and as the source for restoring selections.
     */
    ArrayList<WaitingOrder> choosedOrdersList = new ArrayList<>();//选择的订单
    CommonDialog commonDialog = null;//对话框
    CommonDialog firstOrderDialog = null;//对话框
    /**
     * Highest number of selected rows that checkIsAdd allows; it is taken from the last non-empty
     * query result and is 0 until then.
     */
    private int limitTaskCount;
    /**
     * Passed with the row position to CommonUtils.checkIsOrderTaking when a row is checked.
     */
    private int mLimitOrderCount;
    /**
     * Guards setUserVisibleHint, which can be called before onActivityCreated has set up the
     * refresh handler.
     */
    private boolean isInitFinished = false;//是否初始化完成

    /**
     * Filter from FilterOptionsEvent; -1 together with an empty pickingAreaNos is what the filter
     * icon treats as no filter.
     */
    private int isTimeOut = -1;
    private String pickingAreaNos = "";
    private boolean isTop = false;
    private int firstOrderPosition = -1;// 首单的位置标记

    /**
     * Set by ChangeStoreEvent; while true, setUserVisibleHint does nothing, and only
     * onActivityCreated resets it.
     */
    private boolean ischange = false;//切换店铺

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_grab_order_new;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {

        ptrFrameLayout = view.findViewById(R.id.ptrFrameLayout);
        mListView = view.findViewById(R.id.mlistview);
        bottomLayoutRl = view.findViewById(R.id.bottomLayoutRl);
        delayOrderCount = view.findViewById(R.id.delayOrderTips);
        delayOrderCount.setVisibility(View.GONE);
        allCheckCb = view.findViewById(R.id.allCheckCb);
        orderNumTv = view.findViewById(R.id.orderNumTv);
        skuNumTv = view.findViewById(R.id.skuNumTv);
        summaryBtn = view.findViewById(R.id.summaryBtn);


        // The empty state is added as a list header, not as a separate view, so it scrolls with
        // the list; only its inner emptyDataLayout is shown or hidden later.
        noDataView = LayoutInflater.from(getActivity()).inflate(R.layout.view_no_data, null, false);
        noDataView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        emptyDataLayout = noDataView.findViewById(R.id.emptyDataLayout);

        mListView.addHeaderView(noDataView);

        // The adapter holds the same ordersList instance, so rows change by mutating that list and
        // calling notifyDataSetChanged.
        mAdapter = new TaskAnyListAdapter(getActivity(), ordersList, this::onSelectState);

        mListView.setAdapter(mAdapter);


        // Copies the checkbox state to every row without the sign-in and limit checks of
        // onSelectState; with limitTaskCount 3 and 5 rows, all 5 become selected.
        allCheckCb.setOnClickListener(v -> {//全选按钮事件
            if (mAdapter != null) {
                for (int i = 0; i < ordersList.size(); i++) {
                    ordersList.get(i).isSelected = allCheckCb.isChecked();
                }
                mAdapter.notifyDataSetChanged();
                summaryOrderNumAndSkuCount();//统计订单和商品类型数量
                resetSummaryBtnState();
            }
        });

        // Only when at least one selected row was collected is the server asked whether the tasks
        // can be accepted.
        summaryBtn.setOnClickListener(v -> {//合单按钮
            choosedOrdersList.clear();
            if (ordersList.size() > 0) {
                for (int i = 0; i < ordersList.size(); i++) {

                    if (ordersList.get(i).isSelected) {//遍历list中选中状态的订单
                        choosedOrdersList.add(ordersList.get(i));
                    }
                }
            }

            if (choosedOrdersList.size() > 0) {

                checkIsCanAcceptOrders();

            } else {
                AlertToast("请选择要接单的任务");
            }
        });
    }

    /**
     * 选择订单监听
     *
     * @param position
     * @param isChecked
     */
    protected void onSelectState(int position, boolean isChecked) {

        // Ignores positions past the end of the current list, such as a callback arriving after a
        // refresh shrank it.
        if (ordersList != null && position < ordersList.size()) {

            if (isWorking()) { //已经签到
                if (isChecked) {//如果为选择状态
                    // A refused selection returns early, so the row data stays unselected and
                    // neither the adapter nor the merge button is updated.
                    if (!checkIsAdd()) {
                        AlertToast("超过最大接单数量");
                        return;
                    }
                    if (!CommonUtils.checkIsOrderTaking(position, mLimitOrderCount)) {
                        AlertToast(R.string.order_taking_limit_hint);
                        return;
                    }
                }

                ordersList.get(position).isSelected = isChecked;
                mAdapter.notifyDataSetChanged();

                summaryOrderNumAndSkuCount();//统计订单和商品类型数量
            } else {//没有签到
                // When not signed in, the change is not written to the row; the sign-in prompt is
                // shown instead.
                showWorkOnAlertDialog();
            }

            resetSummaryBtnState();
        }


    }

    /**
     * Grey by default; turns blue as soon as one selected row is found.
     */
    private void resetSummaryBtnState() {//重置合单按钮状态
        summaryBtn.setBackgroundResource(R.drawable.bg_common_text_gray);
        for (int i = 0; i < ordersList.size(); i++) {
            if (ordersList.get(i).isSelected) {
                summaryBtn.setBackgroundResource(R.drawable.bg_common_text_blue);
                break;
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onActivityCreated can run again on the same instance, and EventBus throws if a
        // subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        changeFragmentAction();

        initRefresh();

        // Set before the first autoRefresh so that later visibility changes may trigger refreshes.
        isInitFinished = true;

        autoRefresh();

        // A fresh setup loads the current store, so the store-change flag is cleared and
        // visibility handling resumes.
        ischange = false;
        isTop = true;
    }

    @Subscribe
    public void onEvent(ChangeStoreEvent event) {
        // Only records the change; it does not reload the list.
        ischange = true;
    }

    private void initRefresh() {
        ptrFrameLayout.setLoadMoreEnable(false);
        // Horizontal drags do not start a pull, which keeps swipes between sibling pages from
        // refreshing.
        ptrFrameLayout.disableWhenHorizontalMove(true);
        ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                isRefresh = true;
                queryWaitingTask(isTimeOut, pickingAreaNos);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Checks mListView instead of the given content, so a pull only starts when the
                // list is scrolled to its top.
                return super.checkCanDoRefresh(frame, mListView, header);
            }
        });

        // Uses isRefresh false, so results would be appended without clearing; load more is
        // switched off above.
        ptrFrameLayout.setOnLoadMoreListener(() -> {
            isRefresh = false;
            queryWaitingTask(isTimeOut, pickingAreaNos);
        });
    }

    /**
     * load data when refresh
     */
    public void autoRefresh() {
        // Posted with a 300 ms delay; the layout's autoRefresh then shows the header and calls
        // onRefreshBegin, which queries with the current filters.
        ptrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrFrameLayout.autoRefresh();
            }
        }, 300);
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * 查询待领取任务
     *
     * @param isTimeOut
     * @param ids
     */
    private void queryWaitingTask(int isTimeOut, String ids) {

        // With no station selected, no request is sent; the header is closed if a refresh is
        // running.
        if (CommonUtils.getSelectedStoreInfo() == null) {//选中的工作站不存在
            AlertToast(SSApplication.getInstance().getString(R.string.no_station_alert));
            if (isRefresh) {
                ptrFrameLayout.refreshComplete();
            }
            return;
        }

        String stationNo = CommonUtils.getSelectedStoreInfo().stationNo;

        // Filters from the last FilterOptionsEvent are sent with the station number.
        RequestEntity requestEntity = PlatformNetRequest.multitaskQueryWaitingTask(stationNo, "", isTimeOut, ids);
        WebApiFactory.getWebApiImpl().postRequest(requestEntity, MultitaskListReponse.class, new HttpRequestCallBack<MultitaskListReponse>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(MultitaskListReponse queryWaitingOrderResponse) {
                // The header is closed before the response is handled, whatever its code.
                if (isRefresh) {
                    ptrFrameLayout.refreshComplete();
                }
                if (queryWaitingOrderResponse.code == 0) {

                    // Even on success the server may send a notice in msg, which is shown.
                    if (!TextUtils.isEmpty(queryWaitingOrderResponse.msg)) {
                        AlertToast(queryWaitingOrderResponse.msg);
                    }

                    if (queryWaitingOrderResponse.result != null) {//有订单

                        MultitaskListResult result = queryWaitingOrderResponse.result;

                        // Tasks already in progress open the detail screen with that list, while
                        // the waiting list below is still updated.
                        if (result.pickingTaskList != null && result.pickingTaskList.size() > 0 && getActivity() != null) { // 进行中的任务

                            Intent intent = new Intent(getActivity(), MultitaskDetailActivity.class);
                            intent.putExtra("any_taskId", result.pickingTaskList);
                            getActivity().startActivity(intent);

                        }

                        List<WaitingOrder> list = result.waitingTaskList;

                        // Only a refresh clears the old rows; a load-more response is appended.
                        if (isRefresh && ordersList.size() > 0) {
                            ordersList.clear();
                        }

                        if (list != null && !list.isEmpty()) {
                            ordersList.addAll(list);

                            emptyDataLayout.setVisibility(View.GONE);
                        } else {
                            emptyDataLayout.setVisibility(View.VISIBLE);
                        }


                        //  当接单失败时恢复列表选择框
                        if (isCheckCanAcceptOrder && choosedOrdersList != null && choosedOrdersList.size() > 0) {

                            for (int i = 0; i < ordersList.size(); i++) {

                                for (int j = 0; j < choosedOrdersList.size(); j++) {
                                    if (ordersList.get(i).taskId != null && ordersList.get(i).taskId.equals(choosedOrdersList.get(j).taskId)) {
                                        ordersList.get(i).isSelected = true;
                                    }
                                }
                            }

                            isCheckCanAcceptOrder = false;
                        }


                        mAdapter.notifyDataSetChanged();

                        // The limits are only updated when the list is non-empty; otherwise the
                        // previous values stay.
                        if (ordersList.size() > 0) {
                            bottomLayoutRl.setVisibility(View.VISIBLE);
                            limitTaskCount = result.limitTaskCount;
                            mLimitOrderCount = result.limitOrdersCount;
                        } else {
                            bottomLayoutRl.setVisibility(View.GONE);
                        }

                        // The button and counts are recomputed so they reflect any restored
                        // selection.
                        resetSummaryBtnState();
                        summaryOrderNumAndSkuCount();//统计订单和商品类型数量

                    } else {//无订单
                        emptyDataLayout.setVisibility(View.VISIBLE);
                        if (isRefresh && ordersList.size() > 0) {
                            ordersList.clear();
                            mAdapter.notifyDataSetChanged();
                            bottomLayoutRl.setVisibility(View.GONE);
                            resetSummaryBtnState();
                            summaryOrderNumAndSkuCount();
                        }
                    }

                } else {
                    // A non-zero code shows the message and leaves the list unchanged.
                    AlertToast(queryWaitingOrderResponse.msg);
                }
            }

            @Override
            public void onFailure(Throwable error, int errorCode, String errorMsg) {
                if (isRefresh) {
                    ptrFrameLayout.refreshComplete();
                }

                // On failure the current rows stay as they were; only the header is closed and the
                // error is shown.
                AlertToast(errorMsg);
            }
        });
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // After a store change, all visibility handling is skipped until onActivityCreated runs
        // again.
        if (!ischange) {
            if (isVisibleToUser) {

                isTop = true;

                // Before setup finishes, only isTop is recorded. Afterwards, becoming visible
                // refreshes the list, shows the host's floating view and reruns the sign-in and
                // poster checks; the host must be AppMainActivity for the cast.
                if (isInitFinished) {
                    autoRefresh();
                    ((AppMainActivity) getActivity()).isShowSuspendView(isVisibleToUser);
                    changeFragmentAction();
                }
            } else {
                isTop = false;
                if (isInitFinished) {
                    ((AppMainActivity) getActivity()).isShowSuspendView(isVisibleToUser);
                }
                Log.i("setUserVisibleHint", "false");
            }
        }
    }

    /**
     * The sign-in prompt appears only when a station with a non-empty number is selected and the
     * user is not working.
     */
    private void changeFragmentAction() {
        if (!isWorking() && CommonUtils.getSelectedStoreInfo() != null
                && !TextUtils.isEmpty(CommonUtils.getSelectedStoreInfo().stationNo)) {
            showWorkOnAlertDialog();
        }

        // The poster flag is cleared before the dialog is shown, so each time the flag is set the
        // poster appears once.
        if (SharePreferencesUtils.readBooleanConfig("key_poster_flag", false, getActivity())) {
            SharePreferencesUtils.writeBooleanConfig("key_poster_flag", false, getActivity());
            posterDialog();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * 显示海报图片
     */
    private void posterDialog() {
        // Back and outside taps are disabled, so only the image or the close button dismisses it.
        Dialog posterDialog = new Dialog(getActivity(), R.style.popupDialog);
        posterDialog.setContentView(R.layout.dialog_poster_show);
        posterDialog.setCanceledOnTouchOutside(false);
        posterDialog.setCancelable(false);
        ImageView posterImage = posterDialog.getWindow().findViewById(R.id.poster_img);
        ImageView closeBtn = posterDialog.getWindow().findViewById(R.id.close_btn);

        String posterImageUrl = SharePreferencesUtils.readStrConfig("key_poster_url", getActivity(), "");
        GlideImageLoader.getInstance().displayImage(posterImageUrl, posterImage);

        // Parses the stored action JSON into CurAdvertisementInfo and opens the timeline page with
        // its title and URL when parsing yields an object; the dialog is dismissed either way.
        posterImage.setOnClickListener(view -> {
            String ActionUrl = SharePreferencesUtils.readStrConfig("key_poster_action_url", getActivity(), "");
            if (!TextUtils.isEmpty(ActionUrl)) {
                CurAdvertisementInfo curAdvertisementInfo = GsonUtil.jsonToObject(CurAdvertisementInfo.class, ActionUrl);
                if (curAdvertisementInfo != null) {

                    Intent intent = new Intent(getActivity(), PickingOrderTimelineActivity.class);
                    intent.putExtra("CommonTitle", curAdvertisementInfo.title);
                    intent.putExtra("CommonUrl", curAdvertisementInfo.actionUrl);
                    getActivity().startActivity(intent);
                }
            }

            if (posterDialog != null && posterDialog.isShowing()) {
                posterDialog.dismiss();
            }
        });

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (posterDialog != null && posterDialog.isShowing()) {
                    posterDialog.dismiss();
                }
            }
        });

        if (!posterDialog.isShowing()) {
            posterDialog.show();
        }
    }

    /**
     * The working state lives in shared preferences under key_is_working, defaults to false and is
     * set by the sign-in dialog.
     */
    private boolean isWorking() {
        return SharePreferencesUtils.readBooleanConfig("key_is_working", false, getActivity());
    }

    private void showWorkOnAlertDialog() {
        // Created once and reused; the isShowing check keeps the several callers from stacking
        // copies.
        if (commonDialog == null) {

            commonDialog = new CommonDialog(getActivity(), "您要开始上班了吗？\n上班后才能开始接单拣货哦~", "不上班", "上班", new DialogTwoBtnInterface() {
                @Override
                public void rightBtnInterface() {
                    // Confirming stores the working flag, starts PollingService with interval 300
                    // and logs a click. Exceptions are caught so setJpushTag still runs. The left
                    // button does nothing, so the user stays signed out.
                    try {
                        SharePreferencesUtils.writeBooleanConfig("key_is_working", true, SSApplication.getInstance().getApplicationContext());
                        PollingUtils.startPollingService(SSApplication.getInstance().getApplicationContext(), 300, PollingService.class, "com.jd.sa.polling");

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


    @Subscribe
    public void onEvent(ScrollToTopEvent event) {
        // Scrolls only when there are rows and an adapter is set.
        if (ordersList != null && ordersList.size() > 0 && mListView.getAdapter() != null) {
            mListView.setSelection(0);
        }
    }

    @Subscribe
    public void onEvent(FilterOptionsEvent event) {//筛选条件
        // Only stores the filters, which take effect on the next query; the host's icon shows
        // whether any filter is active.
        isTimeOut = event.isTimeOut;
        pickingAreaNos = event.skuCategoryIds;
        if (isTimeOut == -1 && TextUtils.isEmpty(pickingAreaNos)) {

            ((AppMainActivity) getActivity()).setSuspendImgSrc(R.mipmap.ic_filter_btn_normal);
        } else {
            ((AppMainActivity) getActivity()).setSuspendImgSrc(R.mipmap.ic_filter_btn);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded register in onActivityCreated; the dialog references are dropped
        // with the fragment.
        EventBus.getDefault().unregister(this);
        commonDialog = null;
        firstOrderDialog = null;
    }

    private void refreshBottomLayout() {
        for (int i = 0; i < ordersList.size(); i++) {
            boolean isSelected = ordersList.get(i).isSelected;
        }
    }

    /**
     * 统计订单和商品类型数量
     * 1. 显示订单数
     * 2. 显示商品类型数
     */
    private void summaryOrderNumAndSkuCount() {
        // Counts the selected rows and adds up their count field parsed as an integer; two
        // selected rows with counts "3" and "5" give 2 orders and 8.
        int orderNum = 0;
        int skuCount = 0;
        for (int i = 0; i < ordersList.size(); i++) {
            boolean isSelected = ordersList.get(i).isSelected;
            if (isSelected) {
                orderNum++;
                skuCount += Integer.valueOf(ordersList.get(i).count);
            }
        }
        setOrderCount(orderNum);
        setSkuCount(skuCount);
    }

    private void setOrderCount(int orderNum) {
        orderNumTv.setText(getString(R.string.prepick_ordernum, orderNum));

        // The select-all box is checked exactly when the selected count equals the list size,
        // which includes an empty list, where 0 equals 0.
        if (orderNum == ordersList.size()) {
            allCheckCb.setChecked(true);
        } else {
            allCheckCb.setChecked(false);
        }
    }

    private void setSkuCount(int skuCount) {
        skuNumTv.setText(getString(R.string.prepick_skucount, skuCount));
    }

    /**
     * Example: with limitTaskCount 5, four selected rows return true and five return false; an
     * empty list always returns true.
     */
    private boolean checkIsAdd() {

        if (ordersList.size() > 0) {

            int orderNum = 0;

            for (int i = 0; i < ordersList.size(); i++) {
                boolean isSelected = ordersList.get(i).isSelected;
                if (isSelected) {
                    ++orderNum;
                }
            }

            if (orderNum < limitTaskCount) {
                return true;
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * 判断是否可以接单
     */
    private void checkIsCanAcceptOrders() {
        // Only non-empty taskIds are sent; with nothing chosen, no request is made.
        List<String> tasksIds = new ArrayList<>();
        if (choosedOrdersList != null && choosedOrdersList.size() != 0) {
            for (int i = 0; i < choosedOrdersList.size(); i++) {
                if (!TextUtils.isEmpty(choosedOrdersList.get(i).taskId)) {
                    tasksIds.add(choosedOrdersList.get(i).taskId);
                }
            }
        } else {
            return;
        }

        RequestEntity request = PlatformNetRequest.canAcceptOrders(tasksIds);
        WebApiFactory.getWebApiImpl().postRequest(request, CanAcceptOrdersReponse.class, new HttpRequestCallBack<CanAcceptOrdersReponse>() {
            @Override
            public void onStart() {
                // The progress dialog opened here is hidden first on each result path.
                showProgressDialog();
            }

            @Override
            public void onSuccess(CanAcceptOrdersReponse response) {
                hideProgressDialog();
                // A null response or result ends the check with its message, if any, and leaves
                // isCheckCanAcceptOrder unchanged.
                if (response == null || response.result == null) {
                    if (response != null) {
                        AlertToast(response.msg);
                    }
                    return;
                }
                if (response.code == 0) {
                    if (response.result.canAccept) {
                        Intent intent;
                        // PDA models detected by DevicesUtils or CommonUtils get
                        // PdaMultitaskPickingBindingBagActivity, others CaptureBindingBagActivity;
                        // both receive from 3 and the chosen tasks as the serializable "taskList".
                        if (DevicesUtils.isIDataPda() || DevicesUtils.isNewlandPda() || CommonUtils.isPda()) {
                            intent = new Intent(getActivity(), PdaMultitaskPickingBindingBagActivity.class);
                        } else {
                            intent = new Intent(getActivity(), CaptureBindingBagActivity.class);
                        }
                        intent.putExtra("from", 3);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("taskList", choosedOrdersList);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        if (response.result.pickTaskIds != null) {
                            // The taken count is the number chosen minus pickTaskIds; choosing 4
                            // and getting 3 ids back reports 1. Only then is the restore flag set,
                            // and the refresh below then re-selects the rest.
                            AlertToast("有" + (choosedOrdersList.size() - response.result.pickTaskIds.size()) + "个任务已被其他人领取，请选择其他拣货任务再次合单");
                            isCheckCanAcceptOrder = true;
                        }
                        autoRefresh();
                    }
                } else {
                    AlertToast(response.msg);
                    // An error code or a failed request clears the flag, so the next refresh does
                    // not restore any selection.
                    isCheckCanAcceptOrder = false;
                }
            }

            @Override
            public void onFailure(Throwable error, int errorCode, String errorMsg) {
                hideProgressDialog();
                AlertToast(errorMsg);
                isCheckCanAcceptOrder = false;
            }

        });

    }
}
