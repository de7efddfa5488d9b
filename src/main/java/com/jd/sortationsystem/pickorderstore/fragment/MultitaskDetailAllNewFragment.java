/*
 * Shows a merged multi-task pick list as a left category list and a right pinned-header SKU list,
 * built from a PickOrder passed in the fragment arguments. EventBus handlers store each SKU's
 * outcome (1 out of stock, 2 picked) in a local DB. handlePickOrderState then rebuilds every SKU
 * state, the per-category flags, the progress total and the all-done flag from those rows. The
 * finish button turns the order and DB state into a per-task request and posts it; partial
 * failures are shown one dialog at a time, and tasks answered with code 1 are resubmitted.
 * Store-flag marks live in a separate table, synced from isMark on init and toggled by long press.
 * The EventBus registration made in onCreate is released by onDestroy or destoryinitiative.
 */
package com.jd.sortationsystem.pickorderstore.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.appbase.app.BaseFragment;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.network.RequestEntity;
import com.jd.appbase.thread.ThreadPool;
import com.jd.appbase.utils.DataStatisticsHelper;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.common.CommonUtils;
import com.jd.sortationsystem.db.DBHelper;
import com.jd.sortationsystem.entity.GoodsOperationT;
import com.jd.sortationsystem.entity.PickTaskDetailResult;
import com.jd.sortationsystem.entity.Sku;
import com.jd.sortationsystem.entity.SkuCategory;
import com.jd.sortationsystem.entity.StoreFlagOperationT;
import com.jd.sortationsystem.listener.DialogTwoBtnInterface;
import com.jd.sortationsystem.listener.MultitaskDetailEvent;
import com.jd.sortationsystem.listener.PickCompleteEvent;
import com.jd.sortationsystem.listener.PickingLongClickEvent;
import com.jd.sortationsystem.listener.SkuOperationEvent;
import com.jd.sortationsystem.listener.SkuOperationEventMode5;
import com.jd.sortationsystem.pickorder.adapter.CategoryLeftAdapter;
import com.jd.sortationsystem.pickorder.pinnedheaderlistview.PinnedHeaderListView;
import com.jd.sortationsystem.pickorderstore.adapter.MultitaskAllNewAdapter;
import com.jd.sortationsystem.pickorderstore.entity.MultitaskFinishRequest;
import com.jd.sortationsystem.pickorderstore.entity.MultitaskPickDoneResult;
import com.jd.sortationsystem.pickorderstore.entity.PickOrder;
import com.jd.sortationsystem.pickorderstore.window.MultitaskDetailNewActivity;
import com.jd.sortationsystem.pickorderstore.window.MultitaskScanActivity;
import com.jd.sortationsystem.printer.PrinterBackgroundService;
import com.jd.sortationsystem.webapi.PlatformNetRequest;
import com.jd.sortationsystem.webapi.WebApiFactory;
import com.jd.sortationsystem.widget.CommonDialog;
import com.jd.sortationsystem.widget.CommonTitleDialog;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The host activity must be a MultitaskDetailNewActivity, because init, the event handler and the
 * request builders cast getActivity() to it to read timing and step data and to push progress.
 */
public class MultitaskDetailAllNewFragment extends BaseFragment {

    public static String PICKORDER_FRAGMENT = "pick_store_order_fragment";

    private TextView tab_tv;
    private TextView tab_all_count;
    private LinearLayout botton_btn;
    private TextView notesTv;
    private LinearLayout taskTopContainLl;
    private LinearLayout taskToplayout;
    private TextView taskTopOrderIdTv;
    private RelativeLayout toplayout;
    ListView leftListView;
    PinnedHeaderListView rightListView;
    CategoryLeftAdapter leftAdapter;
    MultitaskAllNewAdapter rightAdapter;
    Button pickAddBtn;
    Button finishedBtn;
    TextView third;
    /**
     * 用来获取订单数据
     */
    PickOrder order = null;
    /**
     * 标识是否全部操作完毕
     */
    boolean operateAllFlag = false;
    /**
     * Set to true by handlePickOrderState when any SKU has an out-of-stock record.
     */
    boolean quehuoFlag = false;
    /**
     * Category index mapped to 1 if any SKU is out of stock, else 0 if any SKU is unhandled, else
     * 2; an empty category gets 2. The same map instance is handed to leftAdapter, so rebuilding
     * it in place shows up on the next notify.
     */
    private HashMap<Integer, Integer> categoryfinishlist = new HashMap<>();
    /**
     * Sum of realcount over out-of-stock SKUs plus skuCount over picked SKUs, recomputed from zero
     * on each handlePickOrderState.
     */
    int progressValue = 0;
    /**
     * 是否需要提交拣货完成
     */
    public boolean isNeedPickDone = false;
    /**
     * True only while the right list reports a non-idle scroll state. A left-item tap clears it so
     * the programmatic setSelection does not drive the left selection back.
     */
    private boolean isScroll = false;
    /**
     * Read from the arguments and copied into every finish request.
     */
    String mergePickTaskId = "";
    String showOutTip = "";

    /**
     * Keeps the out-of-stock notice to one showing per fragment creation; onCreate resets it.
     */
    private boolean isshowned = false;
    /**
     * Holds the single store-flag dialog; its isShowing check stops a second dialog from stacking
     * on a quick repeat long press.
     */
    private CommonTitleDialog commonTitleDialog = null;
    /**
     * 用来标识页面是否为待处理状态，0：可操作，1：不可操作
     */
    int pageType = 0;

    public static MultitaskDetailAllNewFragment newInstance() {
        return new MultitaskDetailAllNewFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers before the arguments are read, so events can arrive from here on; onDestroy or
        // destoryinitiative must unregister.
        EventBus.getDefault().register(MultitaskDetailAllNewFragment.this);

        // Without arguments, order stays null, and init and handlePickOrderState then work with
        // empty data.
        Bundle bd = this.getArguments();
        if (bd != null) {
            order = (PickOrder) bd
                    .getSerializable("order");
            mergePickTaskId = bd.getString("mergePickTaskId");
            // Bundle.getInt gives 0 when the key is absent, so the page is operable by default.
            pageType = bd.getInt("pageType");
        }

        isshowned = false;
    }

    @Override
    protected void initView(View mView, Bundle savedInstanceState) {
        tab_tv = mView.findViewById(R.id.tab_tv);
        tab_all_count = mView.findViewById(R.id.tab_all_count);
        taskTopContainLl = mView.findViewById(R.id.taskTopContainLl);
        taskToplayout = mView.findViewById(R.id.taskToplayout);
        taskTopOrderIdTv = mView.findViewById(R.id.taskTopOrderIdTv);
        toplayout = mView.findViewById(R.id.toplayout);

        taskToplayout.setVisibility(View.GONE);

        botton_btn = mView.findViewById(R.id.botton_btn);
        notesTv = mView.findViewById(R.id.notesTv);
        leftListView = mView.findViewById(R.id.category_left_listview);
        rightListView = mView.findViewById(R.id.category_right_listview);
        finishedBtn = mView.findViewById(R.id.pick_finish_btn);
        pickAddBtn = mView.findViewById(R.id.pick_add_btn);
        pickAddBtn.setVisibility(View.GONE);
        third = mView.findViewById(R.id.third_tip);
        // With no source title, empty strings are passed so the tip still gets a defined value.
        if (order == null || order.sourceTitle == null)
            CommonUtils.setThirdTip(third, "", "", "");
        else
            CommonUtils.setThirdTip(third, order.sourceTitle.title, order.sourceTitle.backgroundColor, order.sourceTitle.textColor);
        // order must already be set, since init builds both adapters from it.
        init();
    }

    /**
     * Builds fresh adapters and listeners on each call; getInitConfig calls it again after
     * replacing order. handlePickOrderState runs before setFinishindex, so the left adapter gets a
     * map that already holds current flags, and the same progress value is posted on the bus and
     * given to the host.
     */
    final void init() {
        if (order != null && order.skuCategorys != null) {
            leftAdapter = new CategoryLeftAdapter(getActivity(), order.skuCategorys);
            rightAdapter = new MultitaskAllNewAdapter(getActivity(), order.skuCategorys, order.orderNosInfoList, pageType);
        } else {
            leftAdapter = new CategoryLeftAdapter(getActivity(), new ArrayList<>());
            rightAdapter = new MultitaskAllNewAdapter(getActivity(), new ArrayList<>(), new ArrayList<>(), pageType);
        }
        leftListView.setAdapter(leftAdapter);
        rightListView.setAdapter(rightAdapter);
        handlePickOrderState();
        EventBus.getDefault().post(new MultitaskDetailEvent(order, progressValue));
        ((MultitaskDetailNewActivity) getActivity()).setPickProgress(progressValue);
        leftAdapter.setFinishindex(categoryfinishlist);
        finishedBtn.setText(getResources().getString(R.string.all_picked_finished));
        // Read-only pages hide the bottom bar and finish button, so no submission can start from
        // here.
        if (pageType == 1) {
            botton_btn.setVisibility(View.GONE);
            finishedBtn.setVisibility(View.GONE);
        }
        finishedBtn.setOnClickListener(view -> {
            //埋点
            DataStatisticsHelper.getInstance().onClickEvent(getActivity(), "cl_picking_finishedOrder_btn");
            // operateAllFlag is true only when every SKU has a state 1 or 2 record; otherwise the
            // user only sees a notice that every item must be marked first.
            if (operateAllFlag) {
                finishAction(null);
            } else {
                showFinishDialog();
            }

        });
        leftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                isScroll = false;
                leftAdapter.setSelectState(position);
                // The right list is flat, and each earlier section takes its item count plus one
                // header row. Example: sections of 3 and 2 items, tapping position 2 gives
                // (3+1)+(2+1)=7.
                int rightSection = 0;
                // 计算rightSection
                for (int i = 0; i < position; i++) {
                    rightSection += rightAdapter.getCountForSection(i) + 1;
                }
                rightListView.setSelection(rightSection);
            }
        });
        rightListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // 移动时候的各种状态显示
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    isScroll = true;
                } else {
                    isScroll = false;
                }
            }

            // 当滑动右侧listView的时候，刷新左侧的indexList的选中状态
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                Log.i("onScroll", "onScroll");
                // Only user-driven scrolling updates the left list, which selects the index equal
                // to the section of the first visible row.
                if (isScroll) {
                    for (int i = 0; i < leftAdapter.getCount(); i++) {
                        if (i == rightAdapter.getSectionForPosition(firstVisibleItem)) {
                            leftAdapter.setSelectState(i);
                            return;
                        }
                    }
                }
            }
        });

        // Runs after the adapters are set, so the right list reads the marks synced here on its
        // next refresh.
        initStoreFlagDB();
    }

    /**
     * Makes the local store-flag table match the server's isMark for every SKU in the order: 1
     * ensures a row exists, anything else deletes it. Local toggles are overwritten on each init.
     */
    private void initStoreFlagDB() {
        if (order == null || order.skuCategorys == null) {
            return;
        }
        List<Sku> skuList = null;
        int cateGorySize = order.skuCategorys.size();
        for (int i = 0; i < cateGorySize; i++) {
            skuList = order.skuCategorys.get(i).skuList;
            if (skuList != null && skuList.size() > 0) {
                int skuSize = skuList.size();
                for (int j = 0; j < skuSize; j++) {
                    if (skuList.get(j).isMark == 1) {
                        saveStoreFlagOperation(skuList.get(j).skuId);
                    } else {
                        removeStoreFlagDB(skuList.get(j).skuId);

                    }
                }

            }
        }
    }

    /**
     * findex and sindex index the category and the SKU within it. An existing flag row (state 1)
     * offers removal; otherwise adding is offered.
     */
    @Subscribe
    public void onEvent(PickingLongClickEvent event) {
        Sku sku = null;
        try {
            sku = order.skuCategorys.get(event.findex).skuList.get(event.sindex);
        } catch (Exception e) {
            e.printStackTrace();
        }
        int state = getStoreFlag(sku.skuId);
        if (state == 0) {
            showAddStoreFlag(sku);
        } else if (state == 1) {
            showRemoveStoreFlag(sku);
        }
    }

    /**
     * Returns 1 when at least one flag row exists for the SKU, 0 when the query gives null or
     * nothing.
     */
    private int getStoreFlag(String skuId) {
        List<StoreFlagOperationT> list = DBHelper.getInstance(getActivity()).getStoreFlagOperationTBySKUID(skuId);
        if (list != null && list.size() > 0) {
            return 1;
        }
        return 0;
    }

    /**
     * The confirm button deletes the flag row and refreshes the right list so its mark updates;
     * cancel does nothing.
     */
    private void showRemoveStoreFlag(final Sku sku) {
        // 防止快速提交
        if (commonTitleDialog != null && commonTitleDialog.isShowing()) {
            return;
        }
        commonTitleDialog = new CommonTitleDialog(getActivity(), "提示", "将商品从前置仓移除", "取消", "移除", new DialogTwoBtnInterface() {
            @Override
            public void leftBtnInterface() {

            }

            @Override
            public void rightBtnInterface() {
                removeStoreFlagDB(sku.skuId);
                rightAdapter.notifyDataSetChanged();
            }
        });
        commonTitleDialog.show();
    }

    private void removeStoreFlagDB(String skuId) {
            DBHelper.getInstance(getActivity()).deleteStoreFlagOperationTBySKUID(skuId);

    }


    /**
     * Mirrors showRemoveStoreFlag: the confirm button inserts the flag row through
     * saveStoreFlagOperation and refreshes the right list.
     */
    private void showAddStoreFlag(final Sku sku) {
        // 防止快速提交
        if (commonTitleDialog != null && commonTitleDialog.isShowing()) {
            return;
        }
        commonTitleDialog = new CommonTitleDialog(getActivity(), "提示", "将商品加入前置仓", "取消", "确定", new DialogTwoBtnInterface() {
            @Override
            public void leftBtnInterface() {

            }

            @Override
            public void rightBtnInterface() {
                saveStoreFlagOperation(sku.skuId);
                rightAdapter.notifyDataSetChanged();
            }
        });
        commonTitleDialog.show();
    }


    /**
     * Shared by all single-button dialogs below; each new one replaces the reference, so
     * hideDialog can dismiss only the latest.
     */
    CommonDialog commonDialog = null;

    /**
     * 蒙层dialog
     **/
    private void memoDialog(String msg) {
        // Not cancelable by back or outside touch; both buttons do nothing.
        commonDialog = new CommonDialog(getActivity(), msg, getString(R.string.iknow),
                new DialogTwoBtnInterface() {

                    @Override
                    public void rightBtnInterface() {

                    }

                    @Override
                    public void leftBtnInterface() {

                    }
                });
        commonDialog.setCancelable(false);
        commonDialog.setCanceledOnTouchOutside(false);
        commonDialog.show();
    }

    /**
     * Dismisses only the latest instance of each dialog type; either may be null before any dialog
     * is shown.
     */
    public void hideDialog() {
        if (commonDialog != null) {
            commonDialog.dismiss();
        }
        if (commonTitleDialog != null) {
            commonTitleDialog.dismiss();
        }
    }

    /**
     * A SKU counts as out of stock when the DB holds any state-1 operation row for it.
     */
    private boolean isOutStore(String skuId) {
        long outOfStockCount = DBHelper.getInstance(getActivity()).getGoodsOperationTByStateAndSKUID(1, skuId);
        if (outOfStockCount > 0) {
            return true;
        }
        return false;
    }

    /**
     * Clears the flag before submitting, so calling it twice sends only one request.
     */
    public void pickDone() {
        if (isNeedPickDone) {
            isNeedPickDone = false;
            finishAction(null);
        }
    }

    /**
     * 打印当前订单
     */
    private void printOrder() {
        // Only starts the printer service when there is at least one order ID; orderIdList must
        // not be null.
        if (order.orderIdList.size() > 0) {
            Intent i = new Intent(getActivity(), PrinterBackgroundService.class);
            i.putStringArrayListExtra("orderList", order.orderIdList);
            getActivity().startService(i);
        }
    }

    // 提交服务器
    private void finishAction(MultitaskPickDoneResult multitaskPickDoneResult) {
        RequestEntity request = null;
        if (multitaskPickDoneResult == null) {
            request = PlatformNetRequest.batchFinishPickingTask(getData());
        } else {
            request = PlatformNetRequest
                    .batchFinishPickingTask(getNeedRetryData(multitaskPickDoneResult, getData()));
        }

        WebApiFactory.getWebApiImpl().postRequest(request, MultitaskPickDoneResult.class, new HttpRequestCallBack<MultitaskPickDoneResult>() {

            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(MultitaskPickDoneResult result) {
                hideProgressDialog();
                if (result != null) {
                    if (result.code == 0) {
                        if (!TextUtils.isEmpty((result.detail))) {
                            Intent intent = new Intent(getActivity(), MultitaskScanActivity.class);
                            intent.putExtra("mergePickTaskId", result.detail);
                            //计算耗时
                            MultitaskDetailNewActivity act = (MultitaskDetailNewActivity) getActivity();
                            // Elapsed milliseconds from the host timer: 2 min 30 s gives 2*60000 +
                            // 30*1000 = 150000. It is passed negated when the host's overtime flag
                            // is set, so the sign carries that flag.
                            long mTime = act.mMinute * 60000 + act.mSecond * 1000;
                            if (act.isOutTimeFlag) {
                                intent.putExtra("persistTime", -mTime);
                            } else {
                                intent.putExtra("persistTime", mTime);
                            }
                            startActivity(intent);
                        } else {
                            AlertToast(result.msg);
                        }
                        quit();
                    } else if (result.code == 1 || result.code == 2) {
                        if (result.result.size() > 0) {
                            ThreadPool.postOnUiDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    errorDialog(result.result.get(0), result);
                                }
                            }, 100);
                        }
                    } else {
                        AlertToast(result.msg);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                hideProgressDialog();
                AlertToast(strMsg);
                // errorNo 3 also leaves the page after the toast; other failures keep the user
                // here to retry.
                if (errorNo == 3) {
                    quit();
                }
            }
        });
    }

    /**
     * Shows one per-task outcome. Confirming code 1 resubmits every code-1 task still in the list.
     * Any other code drops the head entry and shows the next, or quits when none remain. Example:
     * [A code 2, B code 1] shows A, drops it, shows B, then resubmits only B's task.
     */
    private void errorDialog(final MultitaskPickDoneResult.MultitaskPickDone multitaskPickDone, final MultitaskPickDoneResult multitaskPickDoneResult) {
        commonDialog = new CommonDialog(getActivity(), multitaskPickDone.msg,
                getString(R.string.filter_confirm), new DialogTwoBtnInterface() {

            @Override
            public void rightBtnInterface() {
                if (multitaskPickDone.code == 1) {
                    finishAction(multitaskPickDoneResult);
                } else {
                    multitaskPickDoneResult.result.remove(0);
                    if (multitaskPickDoneResult.result.size() > 0) {
                        errorDialog(multitaskPickDoneResult.result.get(0), multitaskPickDoneResult);
                    } else {
                        quit();
                    }
                }
            }

            @Override
            public void leftBtnInterface() {

            }
        });
        // The user must confirm, because the chain only moves forward from the right button.
        commonDialog.setCancelable(false);
        commonDialog.setCanceledOnTouchOutside(false);
        commonDialog.show();
    }

    /**
     * Confirming always leaves the page.
     */
    private void errorDialog(String msg) {
        commonDialog = new CommonDialog(getActivity(), msg,
                getString(R.string.filter_confirm), new DialogTwoBtnInterface() {

            @Override
            public void rightBtnInterface() {
                quit();
            }

            @Override
            public void leftBtnInterface() {

            }
        });
        commonDialog.setCancelable(false);
        commonDialog.setCanceledOnTouchOutside(false);
        commonDialog.show();
    }

    /**
     * Leaving is signalled by posting PickCompleteEvent rather than finishing anything directly.
     */
    private void quit() {
        EventBus.getDefault().post(new PickCompleteEvent());
    }

    private void showFinishDialog() {
        // Cancelable, unlike the other dialogs; confirm just dismisses it.
        commonDialog = new CommonDialog(getActivity(), "所有商品标记后才能操作全部拣货完成", "确定", new DialogTwoBtnInterface() {

            @Override
            public void rightBtnInterface() {
                commonDialog.dismiss();
            }

            @Override
            public void leftBtnInterface() {

            }
        });
        commonDialog.show();
    }

    /**
     * Not cancelable; the only way out is confirm, which leaves the page.
     */
    private void showAlreadyFinishedDialog(String msg) {
        commonDialog = new CommonDialog(getActivity(), msg, "确定", new DialogTwoBtnInterface() {

            @Override
            public void rightBtnInterface() {
                quit();
            }

            @Override
            public void leftBtnInterface() {

            }
        });
        commonDialog.setCancelable(false);
        commonDialog.setCanceledOnTouchOutside(false);
        commonDialog.show();
    }

    /**
     * 扫码界面按行号发来的标记，补上skuId转为本页事件（单任务页按skuId接收）
     */
    @Subscribe
    public void onEvent(SkuOperationEvent event) {
        // fatherIndex and sonIndex must be valid for the current order; the lookup runs inside the
        // subscriber, and a bad index throws there.
        EventBus.getDefault().post(new SkuOperationEventMode5(order.skuCategorys.get(event.fatherIndex).skuList.get(event.sonIndex).skuId, event.fatherIndex, event.sonIndex, event.type, event.realcount));
    }

    /**
     * The SKU is found by the event's indexes. Type 0 deletes its operation rows as an undo; any
     * other type upserts a row with type as its state. Type 1 also logs a statistic and shows the
     * out-of-stock notice once. The UI is then rebuilt from the DB.
     */
    @Subscribe
    public void onEvent(SkuOperationEventMode5 event) {
        showOutTip = "";
        try {
            if (event.type == 1) {
                try {
                    HashMap<String, String> param = new HashMap<>();
                    String userInfo = "";
                    if (CommonUtils.getSelectedStoreInfo() != null) {
                        // The statistic value has the form orgCode_stationNo_stationName_phone;
                        // with no store info it starts with an underscore.
                        userInfo = CommonUtils.getSelectedStoreInfo().orgCode + "_" + CommonUtils.getSelectedStoreInfo().stationNo + "_" + CommonUtils.getSelectedStoreInfo().stationName;
                    }
                    if (CommonUtils.getUserInfo() != null) {
                        userInfo += "_" + CommonUtils.getUserInfo().phone;
                    }
                    param.put("userInfo", userInfo);
                    DataStatisticsHelper.getInstance().onClickEvent(getActivity(), "cl_picking_StockOut", param);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            String skuId = null;
            skuId = order.skuCategorys.get(event.fatherIndex).skuList.get(event.sonIndex).skuId;
            if (event.type == 0) {
                DBHelper.getInstance(getActivity()).deleteGoodsOperationTBySKUID(skuId);
            } else {
                insertOperationDB(skuId, event.type, event.realcount);
                if (event.type == 1 && !isshowned) {
                    isshowned = true;
                    quehuoDialog(getActivity().getResources().getString(R.string.maizeng_jian_quehuo));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only in type mode 3 is the event's realcount written into the SKU, and that is the
        // amount handlePickOrderState adds to progress for an out-of-stock SKU.
        if (CommonUtils.getTypeMode() == 3) {
            order.skuCategorys.get(event.fatherIndex).skuList.get(event.sonIndex).realcount = event.realcount;
        }
        handlePickOrderState();
        ((MultitaskDetailNewActivity) getActivity()).setPickProgress(progressValue);
        leftAdapter.notifyDataSetChanged();
        rightAdapter.notifyDataSetChanged();
    }

    /**
     * 存入数据库
     *
     * @param skuId
     * @param type
     * @param realcount
     */
    private void insertOperationDB(String skuId, int type, int realcount) {
        // A DB error is only printed, so the Mode5 handler still refreshes the UI.
        try {
            saveOrderOperation(skuId, type, realcount);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void quehuoDialog(String msg) {
        commonDialog = new CommonDialog(getActivity(), msg, getString(R.string.iknow),
                new DialogTwoBtnInterface() {

                    @Override
                    public void rightBtnInterface() {

                    }

                    @Override
                    public void leftBtnInterface() {

                    }
                });
        commonDialog.setCancelable(false);
        commonDialog.setCanceledOnTouchOutside(false);
        commonDialog.show();
    }

    /**
     * 点击三个状态，图标状态改变；进行结束拣货状态的修改；记录操作的商品数量
     */
    public void handlePickOrderState() {
        if (order == null) {
            return;
        }
        operateAllFlag = true;
        quehuoFlag = false;
        categoryfinishlist.clear();
        progressValue = 0;
        try {
            List<SkuCategory> categoryList = order.skuCategorys;
            int categorySize = categoryList.size();
            for (int i = 0; i < categorySize; i++) {
                List<Sku> skuList = categoryList.get(i).skuList;
                int skuSize = skuList.size();
                int flag = 2;
                for (int j = 0; j < skuSize; j++) {
                    if (DBHelper.getInstance(getActivity()).getGoodsOperationTByStateAndSKUID(1, skuList.get(j).skuId) > 0) {
                        skuList.get(j).state = 1;
                        flag = 1;
                        quehuoFlag = true;
                        progressValue += skuList.get(j).realcount;
                    } else if (DBHelper.getInstance(getActivity()).getGoodsOperationTByStateAndSKUID(2, skuList.get(j).skuId) > 0) {
                        skuList.get(j).state = 2;
                        progressValue += skuList.get(j).skuCount;
                    } else {
                        skuList.get(j).state = 0;
                        operateAllFlag = false;
                        if (flag == 2) {
                            flag = 0;
                        }
                    }
                }
                categoryfinishlist.put(i, flag);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rows are keyed by order.pickId and skuId, so the same SKU in another pick order gets a
     * separate row.
     */
    public void saveOrderOperation(String skuId, int state, int realcount) {
        GoodsOperationT goodsOperationT = new GoodsOperationT();
        goodsOperationT.skuId = skuId;
        goodsOperationT.state = state;
        goodsOperationT.orderId = order.pickId;
        goodsOperationT.timeSpan = System.currentTimeMillis();
        goodsOperationT.suspend = 0;
        saveGoodsOperationT(goodsOperationT);
    }


    /**
     * Upsert: every existing row for the order and SKU pair gets the new state and timestamp; a
     * new row is inserted only when none exists.
     */
    private void saveGoodsOperationT(GoodsOperationT goodsOperationT) {
        List<GoodsOperationT> list = DBHelper.getInstance(getActivity()).getGoodsOperationTByOrderIDAndSKUID(goodsOperationT.orderId, goodsOperationT.skuId);
        if (list != null && list.size() > 0) {
            int size_list = list.size();
            for (int i = 0; i < size_list; i++) {
                list.get(i).state = goodsOperationT.state;
                list.get(i).timeSpan = goodsOperationT.timeSpan;
                DBHelper.getInstance(getActivity()).updateGoodOperationTInfo(list.get(i));
            }

        } else {
            DBHelper.getInstance(getActivity()).insertGoodOperationTInfo(goodsOperationT);

        }

    }

    /**
     * MultitaskPickDoneResult 缺货引导测试文本
     */
    MultitaskPickDoneResult result = null;
    private InputStream is;
    private BufferedReader br;
    String fileText = "";

    /**
     * Reads the asset result.txt line by line, adding a newline after each line, and parses it
     * into a MultitaskPickDoneResult. For codes 1 and 2 it starts the same dialog chain as a
     * finish response.
     */
    private void getTxt() {
        fileText = "";
        try {
            //读取assets下的测试文件
            is = getActivity().getAssets().open("result.txt");
            br = new BufferedReader(new InputStreamReader(is));
            String line;
            while ((line = br.readLine()) != null) {
                line += "\n";
                fileText += line;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        result = new MultitaskPickDoneResult();
        result = (MultitaskPickDoneResult) result.parserT(fileText.toString());
        if (result.code == 1 || result.code == 2) {
            if (result.result.size() > 0) {
                ThreadPool.postOnUiDelayed(new Runnable() {
                    @Override
                    public void run() {
                        errorDialog(result.result.get(0), result);
                    }
                }, 100);
            }
        }
    }

    /**
     * Waits 1 s on the thread pool, reads the remote text with lines joined and no separators,
     * then after 500 ms on the UI thread parses it as a PickTaskDetailResult. A non-null result
     * replaces order and reruns init; empty text changes nothing.
     */
    public void getInitConfig() {
        ThreadPool.postOnPoolDelayed(() -> {
            StringBuilder stringBuilder = new StringBuilder();
            HttpURLConnection urlConnection = null;
            try {
                URL url = new URL("http://config-storage.example/smartstewed/config/test/testData.txt");
                urlConnection = (HttpURLConnection) url.openConnection();
                try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()))) {
                    String line;
                    while ((line = bufferedReader.readLine()) != null) {
                        stringBuilder.append(line);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
            if (!TextUtils.isEmpty(stringBuilder.toString())) {
                ThreadPool.postOnUiDelayed(new Runnable() {
                    @Override
                    public void run() {
                        PickTaskDetailResult pickTaskDetailResult;
                        pickTaskDetailResult = new PickTaskDetailResult();
                        pickTaskDetailResult = (PickTaskDetailResult) pickTaskDetailResult.parserT(stringBuilder.toString());
                        order = pickTaskDetailResult.result;
                        if (order != null) {
                            init();
                        }
                    }
                }, 500);
            }

        }, 1000);
    }

    /**
     * Insert-only through saveStoreFlagOperationT, so marking an already marked SKU leaves one
     * row.
     */
    public void saveStoreFlagOperation(String skuId) {
        StoreFlagOperationT storeFlagOperation = new StoreFlagOperationT();
        storeFlagOperation.skuId = skuId;
        storeFlagOperation.state = 1;
        saveStoreFlagOperationT(storeFlagOperation);
    }

    private void saveStoreFlagOperationT(StoreFlagOperationT storeFlagOperation) {
        List<StoreFlagOperationT> list = DBHelper.getInstance(getActivity()).getStoreFlagOperationTBySKUID(storeFlagOperation.skuId);
        if (list != null && list.size() > 0) {
        } else {
            DBHelper.getInstance(getActivity()).insertStoreFlagOperationTInfo(storeFlagOperation);
        }
    }


    /**
     * Does the same cleanup as onDestroy, for callers that tear the page down before the fragment
     * is destroyed.
     */
    public void destoryinitiative() {
        EventBus.getDefault().unregister(MultitaskDetailAllNewFragment.this);
        hideDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(MultitaskDetailAllNewFragment.this);
        hideDialog();
    }

    /**
     * Builds one entry per task in orderNosInfoList and scans every category, SKU and bag, keeping
     * the bags whose taskId matches that task. It relies on SKU states set by handlePickOrderState
     * and needs selected store info. Example: a picked SKU with bags T1 count 2 and T2 count 1
     * gives T1 2/2 and T2 1/1.
     */
    private MultitaskFinishRequest getData() {
        MultitaskFinishRequest entity = new MultitaskFinishRequest();
        entity.pickingSteps = ((MultitaskDetailNewActivity) getActivity()).getStepCount();
        entity.stationNo = CommonUtils.getSelectedStoreInfo().stationNo;
        entity.traceId = String.valueOf(System.currentTimeMillis());
        entity.mergePickTaskId = mergePickTaskId;
        //按单遍历
        for (int k = 0; k < order.orderNosInfoList.size(); k++) {
            MultitaskFinishRequest.MultitaskSku multitaskSku = new MultitaskFinishRequest.MultitaskSku();
            for (int i = 0; i < order.skuCategorys.size(); i++) {
                for (int j = 0; j < order.skuCategorys.get(i).skuList.size(); j++) {
                    for (int m = 0; m < order.skuCategorys.get(i).skuList.get(j).bagInfoList.size(); m++) {
                        if (!TextUtils.equals(order.skuCategorys.get(i).skuList.get(j).bagInfoList.get(m).taskId, order.orderNosInfoList.get(k).pickTaskId)) {
                            continue;
                        }
                        ArrayList<Sku> orderSkuList = order.skuCategorys.get(i).skuList;
                        com.jd.sortationsystem.pickorderstore.entity.Sku sku = new com.jd.sortationsystem.pickorderstore.entity.Sku();
                        sku.skuId = orderSkuList.get(j).skuId;
                        // Both fields carry the skuId.
                        sku.sku = orderSkuList.get(j).skuId;
                        sku.skuCount = order.skuCategorys.get(i).skuList.get(j).bagInfoList.get(m).skuCount;
                        // A picked SKU reports its full bag count as real; any other state reports
                        // the bag's own realCount.
                        if (order.skuCategorys.get(i).skuList.get(j).state == 2) {
                            sku.realcount = order.skuCategorys.get(i).skuList.get(j).bagInfoList.get(m).skuCount;
                        } else {
                            sku.realcount = order.skuCategorys.get(i).skuList.get(j).bagInfoList.get(m).realCount;
                        }
                        if (isOutStore(orderSkuList.get(j).skuId)) {
                            sku.lackFlag = 1;// 缺货
                        } else {
                            sku.lackFlag = 0;// 非缺货
                        }
                        multitaskSku.skuList.add(sku);
                    }
                }
            }
            multitaskSku.taskId = order.orderNosInfoList.get(k).pickTaskId;
            entity.mergeSkuList.add(multitaskSku);
        }
        return entity;
    }

    /**
     * Keeps the earlier request's task entries that match a result entry with code 1; each
     * matching pair adds one entry. Step count and traceId are taken fresh.
     */
    private MultitaskFinishRequest getNeedRetryData(MultitaskPickDoneResult multitaskPickDoneResult, MultitaskFinishRequest tempEntity) {
        //按单遍历
        MultitaskFinishRequest entity = new MultitaskFinishRequest();
        entity.pickingSteps = ((MultitaskDetailNewActivity) getActivity()).getStepCount();
        entity.stationNo = CommonUtils.getSelectedStoreInfo().stationNo;
        entity.traceId = String.valueOf(System.currentTimeMillis());
        entity.mergePickTaskId = mergePickTaskId;
        for (int k = 0; k < multitaskPickDoneResult.result.size(); k++) {
            for (int m = 0; m < tempEntity.mergeSkuList.size(); m++) {
                if (TextUtils.equals(multitaskPickDoneResult.result.get(k).pickTaskId, tempEntity.mergeSkuList.get(m).taskId)
                        && multitaskPickDoneResult.result.get(k).code == 1) {
                    entity.mergeSkuList.add(tempEntity.mergeSkuList.get(m));
                }
            }
        }
        return entity;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_multitask_detail_all;
    }

}
