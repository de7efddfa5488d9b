/*
 * Shows the tasks that are waiting to be grabbed, lets a worker tick several of them and accept
 * them together as one merged pick task. Pull-to-refresh calls queryWaitingTask, which refills the
 * shared ordersList behind the adapter, may open a screen for an unfinished task, and redraws the
 * bottom bar with totals. Row taps and the select-all box change each order's isSelected flag,
 * then recount the totals and recolour the summary button. The summary button copies the ticked
 * orders into choosedOrdersList for mergeAcceptOrders; if some were already taken, a flag makes
 * the next refresh tick the rest again. onActivityCreated must finish (EventBus registration,
 * refresh handler, isInitFinished) before visibility changes can trigger refreshes.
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
import com.jd.sortationsystem.pickorderstore.window.MultitaskDetailInfoActivity;
import com.jd.sortationsystem.pickorderstore.window.MultitaskDetailNewActivity;
import com.jd.sortationsystem.pickorderstore.window.MultitaskScanActivity;
import com.jd.sortationsystem.polling.PollingService;
import com.jd.sortationsystem.polling.PollingUtils;
import com.jd.sortationsystem.webapi.PlatformNetRequest;
import com.jd.sortationsystem.webapi.WebApiFactory;
import com.jd.sortationsystem.widget.CommonDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TaskAnyCutListFragment extends BaseFragment {


    PtrClassicFrameLayout ptrFrameLayout;//刷新上下滑动
    ListView mListView;
    RelativeLayout bottomLayoutRl;

    TextView delayOrderCount;
    CheckBox allCheckCb;
    TextView orderNumTv;
    TextView skuNumTv;
    Button summaryBtn;

    /**
     * True when the pull-down refresh handler started the query, so the result replaces the list;
     * the load-more listener sets it false so results are appended.
     */
    boolean isRefresh = true;
    /**
     * Set when a merge reports that some tasks were taken; the next successful query ticks the
     * surviving choosedOrdersList tasks again and then clears it.
     */
    boolean isCheckCanAcceptOrder = false;
    TaskAnyListAdapter mAdapter;
    /**
     * The list given to the adapter; the code only changes it in place (clear, addAll, isSelected)
     * and then calls notifyDataSetChanged.
     */
    List<WaitingOrder> ordersList = new ArrayList<WaitingOrder>();
    /**
     * Filled fresh from the ticked orders each time the summary button is pressed; read by
     * mergeAcceptOrders and by the reselection step after a partial merge.
     */
    ArrayList<WaitingOrder> choosedOrdersList = new ArrayList<WaitingOrder>();
    CommonDialog commonDialog = null;
    CommonDialog firstOrderDialog = null;
    private boolean isInitFinished = false;
    /**
     * Filter value from FilterOptionsEvent; -1 together with an empty pickingAreaNos is treated as
     * no filter when the filter icon is chosen.
     */
    private int isTimeOut = -1;
    private String pickingAreaNos = "";
    private boolean isTop = false;
    private int firstOrderPosition = -1;
    private View noDataView;//添加一个空数据视图
    private LinearLayout emptyDataLayout;//空数据视图
    /**
     * Maximum number of tasks that may be ticked, taken from the server only when a response has
     * orders; it stays 0 until then.
     */
    private int limitTaskCount;
    /**
     * Passed with the row position to CommonUtils.checkIsOrderTaking when a row is ticked.
     */
    private int mLimitOrderCount;
    /**
     * Set true by ChangeStoreEvent and false again in onActivityCreated; while true,
     * setUserVisibleHint ignores visibility changes.
     */
    private boolean ischange = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_grab_order_new;
    }

    @Override
    protected void initView(View view, final Bundle savedInstanceState) {
        ptrFrameLayout = view.findViewById(R.id.ptrFrameLayout);
        mListView = view.findViewById(R.id.mlistview);
        bottomLayoutRl = view.findViewById(R.id.bottomLayoutRl);
        delayOrderCount = view.findViewById(R.id.delayOrderTips);
        delayOrderCount.setVisibility(View.GONE);
        allCheckCb = view.findViewById(R.id.allCheckCb);
        orderNumTv = view.findViewById(R.id.orderNumTv);
        skuNumTv = view.findViewById(R.id.skuNumTv);
        summaryBtn = view.findViewById(R.id.summaryBtn);
        //添加一个空数据视图
        noDataView = LayoutInflater.from(getActivity()).inflate(R.layout.view_no_data, null, false);
        // AbsListView params let the empty-data header fill the list; it is added as a header
        // before setAdapter, which older platform versions require.
        noDataView.setLayoutParams(new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        emptyDataLayout = noDataView.findViewById(R.id.emptyDataLayout);
        mListView.addHeaderView(noDataView);

        // Row callback: ticking a row first checks the total limit and the per-position limit,
        // while unticking is always allowed. If the worker is not on duty, nothing changes and the
        // work prompt opens instead.
        mAdapter = new TaskAnyListAdapter(getActivity(), ordersList, (position, isSelected) -> {
            if (null == ordersList || position >= ordersList.size()) {
                return;
            }
            if (isWorking()) {
                if (isSelected) {
                    // checkIsAdd counts the rows already ticked; with limitTaskCount 3 and three
                    // ticked, a fourth tick is refused here.
                    if (!checkIsAdd()) {
                        // 超过最大接单数量
                        AlertToast("超过最大接单数量");
                        return;
                    }

                    if (!CommonUtils.checkIsOrderTaking(position, mLimitOrderCount)) {
                        AlertToast(R.string.order_taking_limit_hint);
                        return;
                    }
                }
                ordersList.get(position).isSelected = isSelected;
                mAdapter.notifyDataSetChanged();
                // 刷新设置总单数和总sku数量
                summaryOrderNumAndSkuCount();
            } else {
                // 弹窗提示上班信息
                showWorkOnAlertDialog();
            }
            // Runs after every branch that does not return early, so the button colour always
            // matches the flags.
            resetSummaryBtnState();
        });
        mListView.setAdapter(mAdapter);

        // Gives every order the checkbox's new state; setOrderCount then sets the box again from
        // the real count.
        allCheckCb.setOnClickListener(v -> {
            if (mAdapter != null) {
                for (int i = 0; i < ordersList.size(); i++) {
                    ordersList.get(i).isSelected = allCheckCb.isChecked();
                }
                mAdapter.notifyDataSetChanged();
                //刷新设置总单数和总sku数量
                summaryOrderNumAndSkuCount();
                resetSummaryBtnState();
            }
        });

        // Rebuilds the selection in list order from the isSelected flags, so rows left over from
        // an earlier press are dropped.
        summaryBtn.setOnClickListener(v -> {
            choosedOrdersList.clear();
            if (ordersList.size() > 0) {
                for (int i = 0; i < ordersList.size(); i++) {
                    if (ordersList.get(i).isSelected) {
                        choosedOrdersList.add(ordersList.get(i));
                    }
                }
            }
            // 合并接单
            if (choosedOrdersList.size() > 0) {
                mergeAcceptOrders();
            } else {
                AlertToast("请选择要接单的任务");
            }
        });
    }

    /**
     * Gray by default; the loop stops at the first ticked order and turns the button blue.
     */
    private void resetSummaryBtnState() {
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
        //注册EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        changeFragmentAction();
        initRefresh();//初始化下拉刷新控件
        //初始化已完成
        isInitFinished = true;
        // Starts the first load through the same refresh handler that pull-down uses.
        autoRefresh();
        ischange = false;
        isTop = true;

    }

    @Subscribe
    public void onEvent(ChangeStoreEvent event) {
        ischange = true;
    }

    private void initRefresh() {
        ptrFrameLayout.setLoadMoreEnable(false);
        ptrFrameLayout.disableWhenHorizontalMove(true);
        ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                //下拉刷新
                isRefresh = true;
                // Uses the stored filter fields, so a new filter from FilterOptionsEvent only
                // takes effect on the next refresh.
                queryWaitingTask(isTimeOut, pickingAreaNos);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // 以列表作为判断能否下拉刷新的内容视图
                return super.checkCanDoRefresh(frame, mListView, header);
            }
        });
        ptrFrameLayout.setOnLoadMoreListener(() -> {
            //上拉加载
            isRefresh = false;
            queryWaitingTask(isTimeOut, pickingAreaNos);
        });
    }


    public void autoRefresh() {
        // Posted on the view with a 300 ms delay, so it runs on the UI thread after layout;
        // autoRefresh then calls onRefreshBegin.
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
     * 查询待抢订单列表
     */
    private void queryWaitingTask(int timeOut, String plantCodes) {
        // With no store selected the request is skipped, but the refresh header is still closed so
        // it does not keep spinning.
        if (null == CommonUtils.getSelectedStoreInfo()) {
            AlertToast(SSApplication.getInstance().getString(R.string.no_station_alert));
            if (isRefresh) {
                ptrFrameLayout.refreshComplete();
            }
            return;
        }

        RequestEntity entity = PlatformNetRequest.queryToGrabTaskList("", timeOut, plantCodes);
        WebApiFactory.getWebApiImpl().postRequest(entity, MultitaskListReponse.class, new HttpRequestCallBack<MultitaskListReponse>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(MultitaskListReponse response) {
                if (isRefresh) {
                    ptrFrameLayout.refreshComplete();
                }
                if (response.code == 0) {
                    MultitaskListResult data = response.result;
                    if (data != null) {
                        // Only the first unfinished task is checked; type 1, 2 or 3 chooses which
                        // screen opens, types 2 and 3 also pass persistTime, and any other type
                        // opens nothing. The waiting list below is filled either way.
                        if (data.unDoTaskList != null && data.unDoTaskList.size() > 0 && getActivity() != null) {
                            if (data.unDoTaskList.get(0).type == 1){
                                Intent intent = new Intent(getActivity(), MultitaskDetailNewActivity.class);
                                intent.putExtra("mergePickTaskId",data.unDoTaskList.get(0).mergePickTaskId);
                                getActivity().startActivity(intent);
                            } else if (data.unDoTaskList.get(0).type == 2) {
                                Intent intent = new Intent(getActivity(), MultitaskScanActivity.class);
                                intent.putExtra("mergePickTaskId",data.unDoTaskList.get(0).mergePickTaskId);
                                intent.putExtra("persistTime",data.unDoTaskList.get(0).persistTime);
                                startActivity(intent);
                            } else if (data.unDoTaskList.get(0).type == 3) {
                                Intent intent = new Intent(getActivity(), MultitaskDetailInfoActivity.class);
                                intent.putExtra("mergePickTaskId",data.unDoTaskList.get(0).mergePickTaskId);
                                intent.putExtra("persistTime",data.unDoTaskList.get(0).persistTime);
                                startActivity(intent);
                            }
                        }
                        List<WaitingOrder> orderList = data.waitingTaskList;
                        // A refresh empties the list before appending; a load-more keeps the
                        // existing rows.
                        if (isRefresh) {
                            //刷新 先清空
                            if (ordersList.size() > 0) {
                                ordersList.clear();
                            }
                        }
                        // The empty-data view is the list header, shown or hidden according to
                        // this response alone.
                        if (orderList == null || orderList.isEmpty()) {
                            //展示空数据视图
                            emptyDataLayout.setVisibility(View.VISIBLE);
                        } else {
                            ordersList.addAll(orderList);
                            //隐藏空数据视图
                            emptyDataLayout.setVisibility(View.GONE);
                        }
                        // Ticks again the rows whose taskId matches an earlier choice: if A, B, C
                        // were chosen, B was taken and the refresh returns A, C, D, then A and C
                        // come back ticked. The flag is cleared only when there were choices to
                        // restore.
                        if (isCheckCanAcceptOrder) {
                            if (choosedOrdersList != null && choosedOrdersList.size() > 0) {
                                for (int i = 0; i < ordersList.size(); i++) {
                                    for (int j = 0; j < choosedOrdersList.size(); j++) {
                                        // 判断是否为之前选中的taskId
                                        if (ordersList.get(i).taskId != null && ordersList.get(i).taskId.equals(choosedOrdersList.get(j).taskId)) {
                                            ordersList.get(i).isSelected = true;
                                        }
                                    }
                                }
                                isCheckCanAcceptOrder = false;
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                        // The limits are only updated when the list has rows; an empty list keeps
                        // the old values and hides the bottom bar.
                        if (ordersList.size() > 0) {
                            //列表有数据，显示底部layout
                            bottomLayoutRl.setVisibility(View.VISIBLE);
                            limitTaskCount = data.limitTaskCount;
                            mLimitOrderCount = data.limitOrdersCount;
                        } else {
                            bottomLayoutRl.setVisibility(View.GONE);
                        }
                        // Runs after the adapter update so the button colour and totals match the
                        // new rows and restored ticks.
                        resetSummaryBtnState();
                        // 刷新设置总单数和总sku数量
                        summaryOrderNumAndSkuCount();
                    } else {
                        // A null result shows the empty view; rows are cleared only on a refresh,
                        // and the bar is redrawn only if there were rows.
                        emptyDataLayout.setVisibility(View.VISIBLE);
                        if (isRefresh) {
                            //刷新 先清空
                            if (ordersList.size() > 0) {
                                ordersList.clear();
                                mAdapter.notifyDataSetChanged();
                                bottomLayoutRl.setVisibility(View.GONE);
                                resetSummaryBtnState();
                                summaryOrderNumAndSkuCount();
                            }
                        }
                    }
                } else {
                    // A non-zero code leaves the current list unchanged and only shows the server
                    // message.
                    AlertToast(response.msg);
                }
            }

            @Override
            public void onFailure(Throwable error, int errorNo, String strMsg) {
                // The header is closed only for refresh requests, matching the success path.
                if (isRefresh) {
                    ptrFrameLayout.refreshComplete();
                }
                AlertToast(strMsg);
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can be called before the views exist, so isInitFinished keeps it from refreshing or
        // touching the host until onActivityCreated has run. The host is cast to AppMainActivity
        // to show or hide its floating filter view.
        if (!ischange) {
            if (isVisibleToUser) {
                isTop = true;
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
     * 切换页面动作，做一系列操作
     */
    private void changeFragmentAction() {
        // Prompts the worker to go on duty only when they are off duty and a store with a
        // non-empty stationNo is selected.
        if (!isWorking()) {
            if (null != CommonUtils.getSelectedStoreInfo()
                    && !TextUtils.isEmpty(CommonUtils.getSelectedStoreInfo().stationNo)) {
                showWorkOnAlertDialog();
            }
        }
        //弹窗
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
     * 海报弹窗
     */
    private void posterDialog() {
        // The dialog cannot be cancelled by back or an outside touch; only the image or the close
        // button dismisses it.
        final Dialog dialog = new Dialog(getActivity(), R.style.popupDialog);
        dialog.setContentView(R.layout.dialog_poster_show);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        ImageView imageView = dialog.getWindow().findViewById(R.id.poster_img);
        ImageView btnClose = dialog.getWindow().findViewById(R.id.close_btn);
        GlideImageLoader.getInstance().displayImage(SharePreferencesUtils.readStrConfig("key_poster_url", getActivity(), ""), imageView);
        imageView.setOnClickListener(v -> {
            // imageview点击事件
            String posterModelStr = SharePreferencesUtils.readStrConfig("key_poster_action_url", getActivity(), "");
            if (!TextUtils.isEmpty(posterModelStr)) {
                // The saved action JSON is parsed into the title and URL for the timeline screen;
                // the dialog closes even when the JSON is empty or fails to parse.
                CurAdvertisementInfo curAdvertisementInfo = GsonUtil.jsonToObject(CurAdvertisementInfo.class, posterModelStr);
                if (null != curAdvertisementInfo) {
                    Intent intent = new Intent(getActivity(), PickingOrderTimelineActivity.class);
                    intent.putExtra("CommonTitle", curAdvertisementInfo.title);
                    intent.putExtra("CommonUrl", curAdvertisementInfo.actionUrl);
                    getActivity().startActivity(intent);
                }
            }
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        });
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * 是否上班
     */
    private boolean isWorking() {
        // Reads the on-duty flag from preferences, false when it was never written; the work
        // dialog's right button sets it true.
        return SharePreferencesUtils.readBooleanConfig("key_is_working", false, getActivity());
    }

    /**
     * 显示上班提示弹窗
     */
    private void showWorkOnAlertDialog() {
        // The dialog is built once and reused; onDestroy nulls it so a new fragment builds its
        // own.
        if (null == commonDialog) {
            commonDialog = new CommonDialog(getActivity(), "您要开始上班了吗？\n上班后才能开始接单拣货哦~", "不上班", "上班", new DialogTwoBtnInterface() {
                @Override
                public void rightBtnInterface() {
                    // Preference write, polling start and statistics event share one try block; an
                    // exception there is only printed, and the push tag is still set afterwards.
                    try {
                        //弹窗提示上班，点击上班
                        SharePreferencesUtils.writeBooleanConfig(
                                "key_is_working", true, SSApplication.getInstance().getApplicationContext());
                        PollingUtils.startPollingService(SSApplication.getInstance().getApplicationContext(), 300, PollingService.class, "com.jd.sa.polling");
                        DataStatisticsHelper.getInstance().onClickEvent(getActivity(), "cl_grab_work_on");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    //设置推送标签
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


    /**
     * 点击首页导航--其实是发送了一个回到listview顶部的指令
     *
     * @param scrollToTopEvent
     */
    @Subscribe
    public void onEvent(ScrollToTopEvent scrollToTopEvent) {
        //listview滑至顶部
        if (ordersList != null && ordersList.size() > 0 && mListView.getAdapter() != null) {
            // The empty-data header sits at position 0, so this scrolls to the very top of the
            // list.
            mListView.setSelection(0);
        }

    }

    /**
     * 点击右上角过滤功能--发送了一个改变了
     *
     * @param filterOptionsEvent
     */
    @Subscribe
    public void onEvent(FilterOptionsEvent filterOptionsEvent) {
        // Only stores the filter and swaps the host's filter icon; the list is not refreshed here.
        isTimeOut = filterOptionsEvent.isTimeOut;
        pickingAreaNos = filterOptionsEvent.skuCategoryIds;
        if (isTimeOut == -1 && TextUtils.isEmpty(pickingAreaNos)) {
            // 设置为默认图片
            ((AppMainActivity) getActivity()).setSuspendImgSrc(R.mipmap.ic_filter_btn_normal);
        } else {
            //设置为有选择的
            ((AppMainActivity) getActivity()).setSuspendImgSrc(R.mipmap.ic_filter_btn);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onActivityCreated; the dialogs are dropped so they do not
        // outlive this fragment.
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
     * 设置所有订单总数和sku总数
     */
    private void summaryOrderNumAndSkuCount() {
        // Counts the ticked orders and adds up their count values; two ticked orders with counts 3
        // and 5 give 2 orders and 8 SKUs.
        int orderNum = 0;
        int skuCount = 0;
        for (int i = 0; i < ordersList.size(); i++) {
            if (ordersList.get(i).isSelected) {
                orderNum += 1;
                skuCount += Integer.valueOf(ordersList.get(i).count);
            }
        }
        setOrderCount(orderNum);
        setSkuCount(skuCount);
    }

    /**
     * 设置订单数量
     */
    private void setOrderCount(int orderNum) {
        orderNumTv.setText(getString(R.string.prepick_ordernum, orderNum));
        // The select-all box is checked exactly when every row is ticked; an empty list gives 0 ==
        // 0, so it shows as checked.
        if (orderNum == ordersList.size()) {
            allCheckCb.setChecked(true);
        } else {
            allCheckCb.setChecked(false);
        }
    }

    /**
     * 设置sku总数
     */
    private void setSkuCount(int skuCount) {
        skuNumTv.setText(getString(R.string.prepick_skucount, skuCount));
    }

    /**
     * 判断是否可添加(是否超过最大任务数量)
     *
     * @return
     */
    private boolean checkIsAdd() {
        // An empty list always allows adding; otherwise the ticked count must stay strictly below
        // limitTaskCount.
        if (ordersList.size() > 0) {
            int selectedCount = 0;
            for (int i = 0; i < ordersList.size(); i++) {
                if (ordersList.get(i).isSelected) {
                    selectedCount++;
                }
            }
            return selectedCount < limitTaskCount;
        }
        return true;
    }

    /**
     * 判断能否抢取(拣货任务是否被领取)
     */
    private void mergeAcceptOrders() {
        // Sends the non-empty taskIds of choosedOrdersList as one merge request; an empty
        // selection returns before any request.
        List<String> taskIds = new ArrayList<>();
        if (choosedOrdersList == null || choosedOrdersList.size() == 0) {
            return;
        }
        for (int i = 0; i < choosedOrdersList.size(); i++) {
            if (!TextUtils.isEmpty(choosedOrdersList.get(i).taskId)) {
                taskIds.add(choosedOrdersList.get(i).taskId);
            }
        }
        RequestEntity entity = PlatformNetRequest.mergeAcceptOrders(taskIds);
        WebApiFactory.getWebApiImpl().postRequest(entity, CanAcceptOrdersReponse.class, new HttpRequestCallBack<CanAcceptOrdersReponse>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(CanAcceptOrdersReponse response) {
                hideProgressDialog();
                // A null response or null result ends here, with the server message shown when a
                // response exists.
                if (response == null || response.result == null) {
                    if (response != null) {
                        AlertToast(response.msg);
                    }
                    return;
                }
                if (response.code == 0) {
                    // When the merge is accepted, the merged task opens with its mergePickTaskId
                    // and a from value of 3.
                    if (response.result.canAccept) {
                        Intent intent = new Intent(getActivity(), MultitaskDetailNewActivity.class);
                        intent.putExtra("mergePickTaskId", response.result.mergePickTaskId);
                        intent.putExtra("from", 3);
                        startActivity(intent);
                    } else {
                        // 提示有多少任务被别人领取
                        if (response.result.pickTaskIds != null) {
                            // The number shown is the chosen count minus the returned pickTaskIds
                            // count; 5 chosen with 3 returned reports 2.
                            AlertToast("有" + (choosedOrdersList.size() - response.result.pickTaskIds.size()) + "个任务已被其他人领取，请选择其他拣货任务再次合单");
                            isCheckCanAcceptOrder = true;
                        }
                        // Refreshes even when pickTaskIds is null; in that case the flag stays as
                        // it was, so no rows are ticked again.
                        autoRefresh();
                    }
                } else {
                    AlertToast(response.msg);
                    // Errors clear the flag so a later refresh does not restore old choices.
                    isCheckCanAcceptOrder = false;
                }
            }

            @Override
            public void onFailure(Throwable error, int errorNo, String strMsg) {
                hideProgressDialog();
                AlertToast(strMsg);
                isCheckCanAcceptOrder = false;
            }
        });
    }
}
