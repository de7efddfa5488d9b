/*
 * Shows the selected store's waiting picking tasks in a pull-to-refresh list and lets a worker
 * claim one. A pull, or the automatic refresh posted 300 ms after activity creation or after the
 * page becomes visible, calls queryWaitingTask. That query posts the current time-limit and
 * picking-area filters and then replaces or appends to ordersList, the list the adapter renders.
 * Filter values arrive through EventBus and only take effect on the next query. Claiming a task
 * needs the "key_is_working" preference; without it a dialog offers to set it and start polling.
 */
package com.jd.sortationsystem.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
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
import com.jd.appbase.utils.DevicesUtils;
import com.jd.appbase.utils.GsonUtil;
import com.jd.appbase.utils.SharePreferencesUtils;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.SSApplication;
import com.jd.sortationsystem.activity.PdaBindOrAddBagActivity;
import com.jd.sortationsystem.activity.PickingOrderTimelineActivity;
import com.jd.sortationsystem.adapter.GrabOrderAdapter;
import com.jd.sortationsystem.common.CommonUtils;
import com.jd.sortationsystem.entity.CurAdvertisementInfo;
import com.jd.sortationsystem.entity.WaitingOrder;
import com.jd.sortationsystem.entity.WaitingOrdersReponse;
import com.jd.sortationsystem.entity.WaitingOrdersResult;
import com.jd.sortationsystem.homepage.activity.AppMainActivity;
import com.jd.sortationsystem.listener.ChangeStoreEvent;
import com.jd.sortationsystem.listener.DialogTwoBtnInterface;
import com.jd.sortationsystem.listener.FilterOptionsEvent;
import com.jd.sortationsystem.listener.OnWaitingOrderClickListener;
import com.jd.sortationsystem.listener.ScrollToTopEvent;
import com.jd.sortationsystem.pickorderstore.window.TaskDetailActivity;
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

public class TaskListFragment extends BaseFragment {


    PtrClassicFrameLayout ptrFrameLayout;
    ListView mListView;
    private View noDataView;

    private LinearLayout emptyDataLayout;
    TextView delayOrderCount;
    LinearLayout layout_order_hand_up;

    GrabOrderAdapter mAdapter;

    /**
     * True when a query replaces the list (pull-to-refresh) and false when it appends (load more).
     * Every completion path calls ptrFrameLayout.refreshComplete() only when this is true.
     */
    boolean isRefresh = true;
    List<WaitingOrder> ordersList = new ArrayList<>();

    //单例对话框
    CommonDialog commonDialog = null;
    CommonDialog firstOrderDialog = null;
    /**
     * Set at the end of onActivityCreated. setUserVisibleHint can run before the views exist, so
     * its refresh and host-activity calls are gated on this flag.
     */
    private boolean isInitFinished = false;
    /**
     * Updated only by FilterOptionsEvent and passed unchanged to queryWaitingTask on the next
     * refresh.
     */
    private int isTimeOut = -1;        // 筛选时效,-1表示不筛选
    private String pickingAreaNos = "";    //筛选条件，全选为空字符串
    private boolean isTop = false;
    private int firstOrderPosition = -1;
    /**
     * Set by ChangeStoreEvent and cleared only in onActivityCreated. While it is true,
     * setUserVisibleHint does nothing, so switching pages neither refreshes nor toggles the
     * suspend view.
     */
    private boolean ischange = false;
    /**
     * Taken from each successful result's limitOrdersCount and checked by
     * CommonUtils.checkIsOrderTaking on non-PDA claims. It stays 0 until the first result arrives.
     */
    private int mLimitOrderCount;        //最大接单个数


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_grab_order_new;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        ptrFrameLayout = view.findViewById(R.id.ptrFrameLayout);
        mListView = view.findViewById(R.id.mlistview);
        // The no-data view is added as a list header, not set as the empty view, so it stays
        // attached and queryWaitingTask only toggles emptyDataLayout inside it.
        noDataView = LayoutInflater.from(getActivity()).inflate(R.layout.view_no_data, null, false);
        emptyDataLayout = noDataView.findViewById(R.id.emptyDataLayout);
        noDataView.setLayoutParams(new ListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT, ListView.LayoutParams.MATCH_PARENT));
        // Added before setAdapter, which older Android releases require for header views.
        mListView.addHeaderView(noDataView);

        delayOrderCount = view.findViewById(R.id.delayOrderTips);
        layout_order_hand_up = view.findViewById(R.id.layout_order_hand_up);
        layout_order_hand_up.setVisibility(View.GONE);

        // queryWaitingTask changes ordersList in place and then calls notifyDataSetChanged; the
        // field is never reassigned in this class.
        mAdapter = new GrabOrderAdapter(getActivity(), ordersList, new OnWaitingOrderClickListener() {
            @Override
            public void grabOrder(int position) {
                // The bound check guards against a position that is out of date after a refresh
                // has shrunk the list.
                if (ordersList != null && position < ordersList.size()) {
                    if (isWorking()) {
                        WaitingOrder order = ordersList.get(position);
                        // PDA devices go to the bag binding screen with mode 1 and skip the
                        // order-limit check. Other devices must pass that check before the scanner
                        // opens with from=1 and the taskId.
                        if (DevicesUtils.isIDataPda() || DevicesUtils.isNewlandPda() || CommonUtils.isPda()) {
                            PdaBindOrAddBagActivity.startPdaBindOrAddBagActivity(getActivity(), order.taskId, 1);
                        } else {
                            if (!CommonUtils.checkIsOrderTaking(position, mLimitOrderCount)) {
                                AlertToast(R.string.order_taking_limit_hint);
                                return;
                            }
                            Intent intent = new Intent(getActivity(), CaptureBindingBagActivity.class);
                            intent.putExtra("from", 1);
                            intent.putExtra("taskId", order.taskId);
                            startActivity(intent);
                        }
                    } else {
                        // A worker who is not on shift gets the start-work prompt instead of
                        // claiming a task.
                        showWorkOnAlertDialog();
                    }
                }
            }

            @Override
            public void grabOrderImmediately(int position) {
            }
        });
        mListView.setAdapter(mAdapter);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // EventBus throws if the same subscriber registers twice, and onActivityCreated can run
        // again for the same instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // initRefresh must come before autoRefresh, because the delayed autoRefresh fires the
        // PtrHandler it installs. isInitFinished is set only after both calls.
        changeFragmentAction();
        initRefresh();
        isInitFinished = true;
        //第一次显示时自动刷新
        autoRefresh();
        // Clears any earlier store-change flag so later visibility changes refresh again.
        ischange = false;
        isTop = true;
    }

    @Subscribe
    public void onEvent(ChangeStoreEvent event) {
        //切换门店时，不会自动刷新
        ischange = true;
    }

    private void initRefresh() {
        // Load-more is switched off, so the normal entry is onRefreshBegin and each query replaces
        // the list.
        ptrFrameLayout.setLoadMoreEnable(false);
        // Keeps a sideways drag from starting a pull.
        ptrFrameLayout.disableWhenHorizontalMove(true);
        ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

                isRefresh = true;
                queryWaitingTask(isTimeOut, pickingAreaNos);
            }

            @Override
            public boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header) {
                // Tests mListView instead of the passed content, so a pull starts only when the
                // list is scrolled to its top.
                return super.checkCanDoRefresh(frame, mListView, header);
            }
        });
        // With isRefresh false, the response appends to ordersList and refreshComplete is skipped.
        ptrFrameLayout.setOnLoadMoreListener(() -> {
            isRefresh = false;
            queryWaitingTask(isTimeOut, pickingAreaNos);
        });
    }

    public void autoRefresh() {
        // Posting on the view runs the refresh on the UI thread after the delay.
        // ptrFrameLayout.autoRefresh opens the header and fires onRefreshBegin, which calls
        // queryWaitingTask.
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

    private void queryWaitingTask(int isTimeOut, String pickingAreaNos) {
        // With no store selected, the header is still closed, otherwise its spinner would keep
        // running.
        if (CommonUtils.getSelectedStoreInfo() == null) {
            AlertToast(SSApplication.getInstance().getString(R.string.no_station_alert));
            if (isRefresh) {
                ptrFrameLayout.refreshComplete();
            }
            return;
        }
        RequestEntity requestEntity = PlatformNetRequest.queryWaitingTask(
                CommonUtils.getSelectedStoreInfo().stationNo,
                "",
                isTimeOut,
                pickingAreaNos);
        WebApiFactory.getWebApiImpl().postRequest(requestEntity, WaitingOrdersReponse.class, new HttpRequestCallBack<WaitingOrdersReponse>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(WaitingOrdersReponse responseObj) {
                // The header is closed first, so it closes whatever the response code.
                if (isRefresh) {
                    ptrFrameLayout.refreshComplete();
                }
                // Code 0 is success, and a non-empty msg is still shown as a toast.
                if (responseObj.code == 0) {
                    if (!TextUtils.isEmpty(responseObj.msg))
                        AlertToast(responseObj.msg);
                    WaitingOrdersResult result = responseObj.result;
                    if (result != null) {
                        mLimitOrderCount = result.limitOrdersCount;
                        //有正在拣货的任务时，直接进入任务详情
                        if (result.pickingTask != null) {
                            if (!TextUtils.isEmpty(result.pickingTask.taskId) && getActivity() != null) {
                                Intent intent = new Intent(getActivity(), TaskDetailActivity.class);
                                intent.putExtra("taskId", result.pickingTask.taskId);
                                getActivity().startActivity(intent);
                            }
                        }

                        List<WaitingOrder> orderTempList = result.waitingTaskList;
                        // Only a refresh discards the old rows; an append keeps them. For example,
                        // a refresh that returns 3 tasks leaves exactly those 3 and hides the
                        // placeholder.
                        if (isRefresh) {
                            if (ordersList.size() > 0) {
                                ordersList.clear();
                            }
                        }
                        if (orderTempList != null && !orderTempList.isEmpty()) {
                            ordersList.addAll(orderTempList);
                            emptyDataLayout.setVisibility(View.GONE);
                        } else {
                            emptyDataLayout.setVisibility(View.VISIBLE);
                        }
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // A null result shows the placeholder and, on refresh, empties the list.
                        emptyDataLayout.setVisibility(View.VISIBLE);
                        if (isRefresh) {
                            if (ordersList.size() > 0) {
                                ordersList.clear();
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                } else {
                    // A non-zero code shows the placeholder and the message and leaves the rows
                    // unchanged.
                    emptyDataLayout.setVisibility(View.VISIBLE);
                    AlertToast(responseObj.msg);
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // A network failure closes the header and toasts strMsg; the list is not touched.
                if (isRefresh) {
                    ptrFrameLayout.refreshComplete();
                }
                AlertToast(strMsg);
            }
        });
    }

    /**
     * The host activity is cast to AppMainActivity so that the floating suspend view, whose icon
     * FilterOptionsEvent sets, shows only while this page is visible.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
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
     * Prompts to start work only when a store with a non-empty stationNo is selected. The poster
     * flag is cleared before the dialog shows, so each time the flag is set true the poster
     * appears once.
     */
    private void changeFragmentAction() {
        if (!isWorking()) {
            if (CommonUtils.getSelectedStoreInfo() != null && !TextUtils.isEmpty(CommonUtils.getSelectedStoreInfo().stationNo)) {
                showWorkOnAlertDialog();
            }
        }
        boolean isshow = SharePreferencesUtils.readBooleanConfig("key_poster_flag", false, getActivity());
        if (isshow) {
            SharePreferencesUtils.writeBooleanConfig("key_poster_flag", false, getActivity());
            posterDialog();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * The image URL and action JSON are both read from preferences, and the dialog closes after
     * either control is tapped.
     */
    private void posterDialog() {

        final Dialog dialog = new Dialog(getActivity(), R.style.popupDialog);
        dialog.setContentView(R.layout.dialog_poster_show);
        // Together with setCancelable(false), back presses and outside taps cannot close the
        // poster; only its two controls can.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);    //设置是否能够取消该  dialog
        ImageView posterImg = dialog.getWindow().findViewById(R.id.poster_img);
        ImageView colseBtn = dialog.getWindow().findViewById(R.id.close_btn);
        String imgUrl = SharePreferencesUtils.readStrConfig("key_poster_url", getActivity(), "");
        GlideImageLoader.getInstance().displayImage(imgUrl, posterImg);
        posterImg.setOnClickListener(v -> {
            // The stored content is CurAdvertisementInfo JSON. When it parses, its title and
            // actionUrl open PickingOrderTimelineActivity; when it is empty or fails to parse, the
            // tap only dismisses.
            String content = SharePreferencesUtils.readStrConfig("key_poster_action_url", getActivity(), "");
            if (!TextUtils.isEmpty(content)) {
                CurAdvertisementInfo cur = GsonUtil.jsonToObject(CurAdvertisementInfo.class, content);
                if (cur != null) {
                    String h5Title = cur.title;
                    String url = cur.actionUrl;
                    Intent intent = new Intent(getActivity(), PickingOrderTimelineActivity.class);
                    intent.putExtra("CommonTitle", h5Title);
                    intent.putExtra("CommonUrl", url);
                    getActivity().startActivity(intent);
                }
            }
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        });
        colseBtn.setOnClickListener(new View.OnClickListener() {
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
     * The shift state lives only in shared preferences and defaults to false.
     */
    private boolean isWorking() {
        return SharePreferencesUtils.readBooleanConfig("key_is_working", false,
                getActivity());
    }

    //显示对话框
    private void showWorkOnAlertDialog() {
        // A single dialog is created lazily and reused. Its right button writes the working flag,
        // starts PollingService with interval 300 and logs the click. The flag is written first,
        // so it stays set if a later step throws. setJpushTag runs even after such a failure.
        if (commonDialog == null) {
            commonDialog = new CommonDialog(getActivity(), "您要开始上班了吗？\n上班后才能开始接单拣货哦~",
                    "不上班", "上班", new DialogTwoBtnInterface() {
                @Override
                public void leftBtnInterface() {
                }

                @Override
                public void rightBtnInterface() {
                    try {
                        SharePreferencesUtils.writeBooleanConfig("key_is_working", true, SSApplication.getInstance().getApplicationContext());
                        PollingUtils.startPollingService(SSApplication.getInstance().getApplicationContext(),
                                300, PollingService.class,
                                "com.jd.sa.polling");
                        DataStatisticsHelper.getInstance().onClickEvent(getActivity(), "cl_grab_work_on");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    CommonUtils.setJpushTag();
                }
            });
        }
        // Both changeFragmentAction and a claim tap can ask for the dialog, and this check stops
        // it from being shown twice.
        if (!commonDialog.isShowing()) {
            commonDialog.show();
        }
    }


    @Subscribe
    public void onEvent(ScrollToTopEvent event) {
        // 滚动到顶部
        if (ordersList != null && ordersList.size() > 0 && mListView.getAdapter() != null) {
            mListView.setSelection(0);
        }
    }

    /**
     * Stores the filters without querying; they apply on the next refresh. For example, isTimeOut
     * -1 with empty skuCategoryIds means no filter, so the normal icon is shown.
     */
    @Subscribe
    public void onEvent(FilterOptionsEvent event) {
        //筛选条件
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
        // Dropping the dialog references lets them be collected with the fragment.
        EventBus.getDefault().unregister(this);
        if (commonDialog != null) {
            commonDialog = null;
        }
        if (firstOrderDialog != null) {
            firstOrderDialog = null;
        }
    }
}
