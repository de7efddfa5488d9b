/*
 * Loads one multitask pick order from the server, shows it as a category list on the left linked
 * to a sectioned SKU list on the right, keeps each SKU's pick state in the local database and
 * submits the finish request. When arguments exist, onCreate calls getTaskDetail; a successful
 * response stores the order and calls init, which binds the adapters, wires the listeners and
 * syncs the store-flag rows. SkuOperationEvent and PickingLongClickEvent subscribers write
 * GoodsOperationT or StoreFlagOperationT rows. handlePickOrderState then rebuilds each SKU's
 * state, the per-category status, the progress count and operateAllFlag from those rows.
 * finishAction sends getData's request, and codes 1 and 2 walk the per-task results through
 * dialogs that may resend only the code-1 tasks.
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
import com.jd.appbase.utils.DevicesUtils;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.SSApplication;
import com.jd.sortationsystem.activity.PdaBindOrAddBagActivity;
import com.jd.sortationsystem.common.CommonUtils;
import com.jd.sortationsystem.db.DBHelper;
import com.jd.sortationsystem.entity.GoodsOperationT;
import com.jd.sortationsystem.entity.MultitaskListResult;
import com.jd.sortationsystem.entity.PickTaskDetailResult;
import com.jd.sortationsystem.entity.Sku;
import com.jd.sortationsystem.entity.SkuCategory;
import com.jd.sortationsystem.entity.StoreFlagOperationT;
import com.jd.sortationsystem.listener.DialogTwoBtnInterface;
import com.jd.sortationsystem.listener.MultitaskDetailEvent;
import com.jd.sortationsystem.listener.PickCompleteEvent;
import com.jd.sortationsystem.listener.PickingLongClickEvent;
import com.jd.sortationsystem.listener.SkuOperationEvent;
import com.jd.sortationsystem.pickorder.adapter.CategoryLeftAdapter;
import com.jd.sortationsystem.pickorder.pinnedheaderlistview.PinnedHeaderListView;
import com.jd.sortationsystem.pickorderstore.adapter.MultitaskAllAdapter;
import com.jd.sortationsystem.pickorderstore.entity.MultitaskFinishRequest;
import com.jd.sortationsystem.pickorderstore.entity.MultitaskPickDoneResult;
import com.jd.sortationsystem.pickorderstore.entity.PickOrder;
import com.jd.sortationsystem.pickorderstore.window.MultitaskDetailActivity;
import com.jd.sortationsystem.printer.PrinterBackgroundService;
import com.jd.sortationsystem.webapi.PlatformNetRequest;
import com.jd.sortationsystem.webapi.WebApiFactory;
import com.jd.sortationsystem.widget.CommonDialog;
import com.jd.sortationsystem.widget.CommonTitleDialog;
import com.jd.sortationsystem.zxing.CaptureBindingBagActivity;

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

public class MultitaskDetailAllFragment extends BaseFragment {
    public static String PICKORDER_FRAGMENT = "pick_store_order_fragment";
    CategoryLeftAdapter leftAdapter;
    MultitaskAllAdapter rightAdapter;
    ListView leftListView;
    PinnedHeaderListView rightListView;
    Button finishedBtn;
    private RelativeLayout toplayout;
    Button pickAddBtn;
    TextView third;
    /**
     * The pick order from the detail response, or from getInitConfig. It stays null until a
     * response arrives, and most methods below dereference it on the assumption that init has
     * already run.
     */
    PickOrder order = null;
    /**
     * handlePickOrderState recomputes both flags. operateAllFlag stays true only if every SKU has
     * a state-1 or state-2 operation row, and the finish button submits only when it is true;
     * quehuoFlag becomes true as soon as any SKU has a state-1 (out-of-stock) row.
     */
    boolean operateAllFlag = false, quehuoFlag = false;
    /**
     * Maps each category index to 1 if any SKU in it is out of stock, otherwise 0 if any SKU is
     * untouched, otherwise 2. For example, [picked, untouched] gives 0 and [untouched, out of
     * stock] gives 1. The same map instance goes to leftAdapter, so clearing and refilling it here
     * updates the left list.
     */
    private HashMap<Integer, Integer> categoryfinishlist = new HashMap<Integer, Integer>();
    /**
     * Sum of realcount over out-of-stock SKUs plus skuCount over picked SKUs. A picked SKU with
     * skuCount 3 and an out-of-stock SKU with realcount 1 give 4.
     */
    int progressValue = 0;
    /**
     * Set from outside; pickDone submits only while it is true and clears it first, so a second
     * call does nothing.
     */
    public boolean isNeedPickDone = false;
    /**
     * True while the right list is in any non-idle scroll state; a tap on the left list resets it
     * to false.
     */
    private boolean isScroll = false;
    String showOutTip = "";

    /**
     * Limits the out-of-stock explanation dialog to the first out-of-stock mark after onCreate.
     */
    private boolean isshowned = false;
    private CommonTitleDialog commonTitleDialog = null;
    CommonDialog commonDialog = null;
    String txtContent = "";//存储读取到的txt内容
    private InputStream is = null;//读取文件流
    private BufferedReader br = null;//带有缓冲区的读取流

    private TextView tab_tv, tab_all_count;
    private LinearLayout topMemoTipLl, taskTopContainLl, taskToplayout;
    private TextView notesTv, taskTopOrderIdTv;//顶部提示内容
    private String taskId;
    /**
     * Holds the response parsed by getTxt so that the delayed runnable there can read it.
     */
    MultitaskPickDoneResult result;

    public static MultitaskDetailAllFragment newInstance() {
        return new MultitaskDetailAllFragment();
    }

    /**
     * Task read from the "taskBean" argument and sent with the detail request.
     */
    private MultitaskListResult.MultitaskTask multitaskTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the detail request starts; unregistered in onDestroy or
        // destoryinitiative.
        EventBus.getDefault().register(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            multitaskTask = (MultitaskListResult.MultitaskTask) bundle.getSerializable("taskBean");

            // The request starts here, before initView; init touches views found in initView, so
            // it relies on the response arriving after the view exists.
            getTaskDetail(multitaskTask);
        }

        isshowned = false;
    }

    @Override
    protected void initView(View mRootView, Bundle savedInstanceState) {
        tab_tv = mRootView.findViewById(R.id.tab_tv);
        tab_all_count = mRootView.findViewById(R.id.tab_all_count);
        taskTopContainLl = mRootView.findViewById(R.id.taskTopContainLl);
        taskToplayout = mRootView.findViewById(R.id.taskToplayout);
        taskTopOrderIdTv = mRootView.findViewById(R.id.taskTopOrderIdTv);
        toplayout = mRootView.findViewById(R.id.toplayout);
        taskToplayout.setVisibility(View.GONE);
        topMemoTipLl = mRootView.findViewById(R.id.topMemoTipLl);
        notesTv = mRootView.findViewById(R.id.notesTv);

        leftListView = mRootView.findViewById(R.id.category_left_listview);
        rightListView = mRootView.findViewById(R.id.category_right_listview);
        finishedBtn = mRootView.findViewById(R.id.pick_finish_btn);
        pickAddBtn = mRootView.findViewById(R.id.pick_add_btn);
        pickAddBtn.setVisibility(View.GONE);
        third = mRootView.findViewById(R.id.third_tip);
        // order is set only by a response callback, so if that has not arrived yet the third-party
        // tip is filled with empty strings.
        if (order != null && order.sourceTitle != null) {
            CommonUtils.setThirdTip(third, order.sourceTitle.title, order.sourceTitle.backgroundColor, order.sourceTitle.textColor);
        } else {
            CommonUtils.setThirdTip(third, "", "", "");
        }
    }


    /**
     * Needs a non-null order, which both callers check first. With null categories, empty adapters
     * are bound so the lists still attach.
     */
    final void init() {

        if (null != order && null != order.skuCategorys) {
            leftAdapter = new CategoryLeftAdapter(getActivity(), order.skuCategorys);
            rightAdapter = new MultitaskAllAdapter(getActivity(), order.skuCategorys,order.orderNosInfoList);
        } else {
            leftAdapter = new CategoryLeftAdapter(getActivity(), new ArrayList<>());
            rightAdapter = new MultitaskAllAdapter(getActivity(), new ArrayList<>(),new ArrayList<>());
        }
        // 顶部提示
        if (!TextUtils.isEmpty(order.memo)) {
            memoDialog(order.memo);
        }
        leftListView.setAdapter(leftAdapter);
        rightListView.setAdapter(rightAdapter);
        // Runs before the event and the progress update so they carry counts rebuilt from database
        // rows that may survive from an earlier session.
        handlePickOrderState();
        EventBus.getDefault().post(new MultitaskDetailEvent(order, progressValue));
        ((MultitaskDetailActivity) getActivity()).setPickProgress(progressValue);

        // Hands over the map that handlePickOrderState later clears and refills in place.
        leftAdapter.setFinishindex(categoryfinishlist);
        finishedBtn.setText(getResources().getString(R.string.all_picked_finished));

        // PDA devices go to the bind-or-add-bag screen directly; other devices open the scan
        // screen with from=2 and request code 32001. Both pass taskId.
        pickAddBtn.setOnClickListener(v -> {
            if (DevicesUtils.isIDataPda() || DevicesUtils.isNewlandPda() || CommonUtils.isPda()) {
                PdaBindOrAddBagActivity.startPdaBindOrAddBagActivity(getActivity(), taskId, 2);
            } else {
                Intent intent = new Intent(getActivity(), CaptureBindingBagActivity.class);
                intent.putExtra("from", 2);
                intent.putExtra("taskId", taskId);
                startActivityForResult(intent, 32001);
            }
        });


        finishedBtn.setOnClickListener(v -> {
            DataStatisticsHelper.getInstance().onClickEvent(getActivity(), "cl_picking_finishedOrder_btn");

            // Submits only when every SKU has been marked; otherwise explains that all goods must
            // be marked first.
            if (operateAllFlag) {
                finishAction(null);
            } else {
                showFinishDialog();
            }

        });

        leftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                isScroll = false;// 设置为false,防止在滚动状态下重复计算导致底部底部高亮跳动
                leftAdapter.setSelectState(position);
                // Turns a category index into a flat row of the right list: each earlier section
                // adds its item count plus one header row. With sections of 3 and 2 items, tapping
                // position 2 gives (3+1)+(2+1)=7, the header of the third section.
                int sum = 0;
                for (int i = 0; i < position; i++) {
                    sum = sum + rightAdapter.getCountForSection(i) + 1;
                }
                rightListView.setSelection(sum);
            }
        });

        rightListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Touch scrolling and flinging both count as scrolling, which lets onScroll move
                // the left selection.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    isScroll = false;
                } else {
                    isScroll = true;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                Log.i("onScroll", "onScroll");

                // The left selection follows the right list only during a user scroll; a tap on
                // the left clears isScroll first. Every left row is searched, not only the
                // visible children.
                if (isScroll) {
                    for (int childnum = 0; childnum < leftAdapter.getCount(); childnum++) {
                        if (childnum == rightAdapter.getSectionForPosition(firstVisibleItem)) {
                            leftAdapter.setSelectState(childnum);
                            break;
                        }
                    }
                }

            }
        });

        // Runs last, after the adapters exist, because the add and remove helpers only touch the
        // database.
        initStoreFlagDB();
    }

    /**
     * Makes the local store-flag rows follow the server's isMark on each load. Marked SKUs get a
     * row (never duplicated, see saveStoreFlagOperationT) and unmarked ones lose theirs, which
     * overwrites any earlier long-press change. Categories with a null or empty skuList are
     * skipped.
     */
    private void initStoreFlagDB() {
        if (order.skuCategorys == null) {
            return;
        }
        int count = order.skuCategorys.size();
        for (int i = 0; i < count; i++) {
            List<Sku> skuList = order.skuCategorys.get(i).skuList;
            if (skuList != null && skuList.size() > 0) {
                int skulistcount = skuList.size();
                for (int j = 0; j < skulistcount; j++) {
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
     * Long press on a SKU: it is found by category index and item index, and its current flag in
     * the database picks the add or the remove dialog.
     */
    @Subscribe
    public void onEvent(PickingLongClickEvent e) {
        Sku s = null;
        try {
            s = order.skuCategorys.get(e.findex).skuList.get(e.sindex);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        int storeFlag = getStoreFlag(s.skuId);
        if (storeFlag == 0) {
            showAddStoreFlag(s);
        } else if (storeFlag == 1) {
            showRemoveStoreFlag(s);
        }
    }

    /**
     * Returns 1 when at least one flag row exists for the SKU and 0 otherwise, so onEvent's two
     * branches cover both results.
     */
    private int getStoreFlag(String skuId) {
        List<StoreFlagOperationT> list = DBHelper.getInstance(getActivity()).getStoreFlagOperationTBySKUID(skuId);
        if (list != null && list.size() > 0) {
            return 1;
        }
        return 0;
    }

    private void showRemoveStoreFlag(final Sku s) {
        // Only the right button acts; it deletes the flag row and redraws the right list so the
        // marker goes away.
        commonTitleDialog = new CommonTitleDialog(getActivity(), "提示", "将商品从前置仓移除", "取消", "移除", new DialogTwoBtnInterface() {
            @Override
            public void leftBtnInterface() {

            }

            @Override
            public void rightBtnInterface() {
                removeStoreFlagDB(s.skuId);
                rightAdapter.notifyDataSetChanged();
            }
        });
        commonTitleDialog.show();
    }

    private void removeStoreFlagDB(String skuId) {
        DBHelper.getInstance(getActivity()).deleteStoreFlagOperationTBySKUID(skuId);
    }

    private void showAddStoreFlag(final Sku s) {
        // Only the right button acts; it inserts the flag row if none exists and redraws the right
        // list.
        commonTitleDialog = new CommonTitleDialog(getActivity(), "提示", "将商品加入前置仓", "取消", "确定", new DialogTwoBtnInterface() {
            @Override
            public void leftBtnInterface() {

            }

            @Override
            public void rightBtnInterface() {
                saveStoreFlagOperation(s.skuId);
                rightAdapter.notifyDataSetChanged();
            }
        });
        commonTitleDialog.show();
    }

    /**
     * 备注提示Dialog
     */

    private void memoDialog(String memo) {

        // Neither callback does anything, and back and outside touches are disabled, so the memo
        // stays up until the dialog's own button closes it.
        commonDialog = new CommonDialog(getActivity(), memo, getString(R.string.iknow), new DialogTwoBtnInterface() {

            @Override
            public void leftBtnInterface() {

            }

            @Override
            public void rightBtnInterface() {
            }
        });

        commonDialog.setCancelable(false);
        commonDialog.setCanceledOnTouchOutside(false);
        commonDialog.show();

    }

    /**
     * Each show method overwrites commonDialog or commonTitleDialog, so only the most recently
     * created dialog of each kind is dismissed here.
     */
    public void hideDialog() {
        if (null != commonDialog) {
            commonDialog.dismiss();
        }
        if (null != commonTitleDialog) {
            commonTitleDialog.dismiss();
        }
    }

    /**
     * 判断缺货口是否包含此商品
     *
     * @param skuId
     * @return
     */
    private boolean isOutStore(String skuId) {
        // True when the operation table holds at least one state-1 row for the SKU; getData uses
        // it to set lackFlag.
        return DBHelper.getInstance(getActivity()).getGoodsOperationTByStateAndSKUID(1, skuId) > 0;
    }

    public void pickDone() {
        // Clearing the flag before submitting makes a repeated call a no-op until the flag is set
        // again.
        if (isNeedPickDone) {
            isNeedPickDone = false;
            finishAction(null);
        }
    }

    private void printOrder() {
        // Starts the printer service with the order id list, but only when the list is non-empty.
        if (order.orderIdList.size() > 0) {
            Intent intent = new Intent(getActivity(), PrinterBackgroundService.class);
            intent.putStringArrayListExtra("orderList", order.orderIdList);
            getActivity().startService(intent);
        }
    }

    /**
     * 完成拣货
     */
    private void finishAction(final MultitaskPickDoneResult retryResult) {
        // With a null retryResult the full request from getData is sent. Otherwise getData is
        // rebuilt and then narrowed by getNeedRetryData to the tasks the server marked with code
        // 1.
        RequestEntity request;
        if (retryResult == null) {
            request = PlatformNetRequest.MultitaskFinishPick(getData());
        } else {
            request = PlatformNetRequest.MultitaskFinishPick(getNeedRetryData(retryResult, getData()));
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
                    // Code 0 shows the message and posts completion. Codes 1 and 2 carry per-task
                    // results that are shown one by one. Any other code only shows the message,
                    // and the screen stays open.
                    if(result.code==0){
                        AlertToast(result.msg);
                        quit();
                    }else if(result.code==1||result.code==2){
                        if(result.result.size()>0){
                            // The first task result opens 100 ms later on the UI thread; the whole
                            // response is passed on so the dialog chain can consume it in place.
                            ThreadPool.postOnUiDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    errorDialog(result.result.get(0),result);
                                }
                            },100);
                        }
                    }else{
                        AlertToast(result.msg);
                    }

                }
            }

            @Override
            public void onFailure(Throwable error, int code, String msg) {
                hideProgressDialog();
                AlertToast(msg);
                // Besides the toast, failure code 3 also posts the completion event.
                if (code == 3) {
                    quit();
                }
            }
        });
    }

    /**
     * Walks the per-task results in place. Confirming a code-1 entry resends with the list as it
     * stands; any other entry is removed and the next one is shown, and an empty list posts
     * completion. For [A code 2, B code 1], confirm removes A and shows B, and confirming B
     * resends only B's task.
     */
    private void errorDialog(final MultitaskPickDoneResult.MultitaskPickDone taskResult, final MultitaskPickDoneResult result) {

        commonDialog = new CommonDialog(getActivity(), taskResult.msg, getString(R.string.filter_confirm), new DialogTwoBtnInterface() {

            @Override
            public void leftBtnInterface() {

            }

            @Override
            public void rightBtnInterface() {
                if (1 == taskResult.code) {
                    finishAction(result);
                } else {
                    // 移除当前这条，继续提示下一条
                    result.result.remove(0);
                    if (result.result.size() > 0) {
                        errorDialog(result.result.get(0), result);
                    } else {
                        quit();
                    }
                }
            }
        });
        commonDialog.setCancelable(false);
        commonDialog.setCanceledOnTouchOutside(false);
        commonDialog.show();
    }

    /**
     * One-message variant whose confirm button posts completion.
     */
    private void errorDialog(String errMsg) {
        commonDialog = new CommonDialog(getActivity(), errMsg, getString(R.string.filter_confirm), new DialogTwoBtnInterface() {

            @Override
            public void leftBtnInterface() {

            }

            @Override
            public void rightBtnInterface() {
                quit();
            }
        });
        commonDialog.setCancelable(false);
        commonDialog.setCanceledOnTouchOutside(false);
        commonDialog.show();
    }

    /**
     * Posts PickCompleteEvent; no further state in this class is changed here.
     */
    private void quit() {
        EventBus.getDefault().post(new PickCompleteEvent());
    }

    /**
     * 存在未完成的商品，点击完成后弹窗Dialog
     */
    private void showFinishDialog() {
        // Unlike most dialogs here, this one can be cancelled, and confirm only dismisses it.
        commonDialog = new CommonDialog(getActivity(), "所有商品标记后才能操作全部拣货完成", "确定", new DialogTwoBtnInterface() {

            @Override
            public void leftBtnInterface() {

            }

            @Override
            public void rightBtnInterface() {
                commonDialog.dismiss();
            }
        });
        commonDialog.show();
    }

    /**
     * 无法进行拣货
     */
    private void showAlreadyFinishedDialog(String noticetxt) {
        // Cannot be cancelled; confirm posts completion.
        commonDialog = new CommonDialog(getActivity(), noticetxt, "确定", new DialogTwoBtnInterface() {

            @Override
            public void leftBtnInterface() {
            }

            @Override
            public void rightBtnInterface() {
                quit();
            }
        });

        commonDialog.setCancelable(false);
        commonDialog.setCanceledOnTouchOutside(false);
        commonDialog.show();
    }

    /**
     * Handles a SKU mark from the list. Type 0 deletes the SKU's operation rows (undo), and any
     * other type is stored as the row's state. Type 1 also logs a statistics event and, the first
     * time, shows the out-of-stock explanation. Afterwards, state, progress and both lists are
     * rebuilt.
     */
    @Subscribe
    public void onEvent(SkuOperationEvent event) {

        showOutTip = "";
        try {
            // 接收并处理EventBus事件
            if (event.type == 1) {
                try {
                    HashMap<String, String> label = new HashMap<>();
                    String orginfo = "";
                    // Label parts are org code, station number and station name joined by
                    // underscores, with the user's phone appended when user info exists; a failure
                    // here is logged and does not stop the mark from being recorded.
                    if (null != CommonUtils.getSelectedStoreInfo()) {
                        orginfo = CommonUtils.getSelectedStoreInfo().orgCode + "_" + CommonUtils.getSelectedStoreInfo().stationNo
                                + "_" + CommonUtils.getSelectedStoreInfo().stationName;
                    }
                    //下单方 场地标识 手机号
                    label.put("userInfo", null != CommonUtils.getUserInfo() ? orginfo + "_" + CommonUtils.getUserInfo().phone : orginfo);
                    DataStatisticsHelper.getInstance().onClickEvent(getActivity(), "cl_picking_StockOut", label);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            // An index or lookup failure here jumps to the outer catch, so no row is written, but
            // the state rebuild below still runs.
            String skuId = order.skuCategorys.get(event.fatherIndex).skuList.get(event.sonIndex).skuId;
            if (event.type == 0) {
                DBHelper.getInstance(getActivity()).deleteGoodsOperationTBySKUID(skuId);
            } else {
                // Writes through saveOrderOperation, which updates rows for the same pick id and
                // SKU or inserts a new one.
                insertOperationDB(skuId, event.type, event.realcount);
                if (event.type == 1 && !isshowned) {
                    isshowned = true;
                    //商品缺货说明
                    String tips = getActivity().getResources().getString(R.string.maizeng_jian_quehuo);
                    quehuoDialog(tips);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only in type mode 3 is the entered count kept on the SKU; handlePickOrderState adds
        // realcount to the progress of out-of-stock SKUs.
        if(CommonUtils.getTypeMode()==3){
            //记录操作的实际件数
            order.skuCategorys.get(event.fatherIndex).skuList.get(event.sonIndex).realcount = event.realcount;
        }
        handlePickOrderState();
        ((MultitaskDetailActivity) getActivity()).setPickProgress(progressValue);
        leftAdapter.notifyDataSetChanged();
        rightAdapter.notifyDataSetChanged();
    }

    /**
     * Wraps the database write so that a failure is only logged and the caller continues.
     */
    private void insertOperationDB(String skuId, int state, int count) {
        try {
            saveOrderOperation(skuId, state, count);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same non-cancelable, no-action dialog as memoDialog, used for the out-of-stock explanation.
     */
    private void quehuoDialog(String memo) {
        commonDialog = new CommonDialog(getActivity(), memo, getString(R.string.iknow), new DialogTwoBtnInterface() {

            @Override
            public void leftBtnInterface() {

            }

            @Override
            public void rightBtnInterface() {
            }
        });

        commonDialog.setCancelable(false);
        commonDialog.setCanceledOnTouchOutside(false);
        commonDialog.show();
    }


    /**
     * Resets the flags, the map and the progress, then rebuilds them from the operation table by
     * SKU id alone. An exception, such as a null skuList, stops the loop and leaves values
     * computed up to that point.
     */
    public void handlePickOrderState() {
        if (null == order) {
            return;
        }
        operateAllFlag = true;
        quehuoFlag = false;
        categoryfinishlist.clear();
        progressValue = 0;
        try {
            List<SkuCategory> skuCategorytList = order.skuCategorys;
            int count = skuCategorytList.size();
            for (int i = 0; i < count; i++) {
                List<Sku> skuList = skuCategorytList.get(i).skuList;
                int skulistcount = skuList.size();
                // Starts at 2 (all picked), drops to 0 on an untouched SKU and to 1 on an
                // out-of-stock SKU. Once it is 1, an untouched SKU cannot lower it to 0, but an
                // out-of-stock SKU can still raise a 0 to 1.
                int catestate = 2;//这个大品类有无操作状态    0全部未操作  1部分或全部缺货  2全部完成拣货
                for (int j = 0; j < skulistcount; j++) {
                    // State 1 is checked before state 2, so a SKU with rows of both states counts
                    // as out of stock.
                    if (DBHelper.getInstance(getActivity()).getGoodsOperationTByStateAndSKUID(1, skuList.get(j).skuId) > 0) {
                        skuList.get(j).state = 1;
                        catestate = 1;
                        quehuoFlag = true;
                        progressValue += skuList.get(j).realcount;

                    } else if (DBHelper.getInstance(getActivity()).getGoodsOperationTByStateAndSKUID(2, skuList.get(j).skuId) > 0) {
                        skuList.get(j).state = 2;
                        progressValue += skuList.get(j).skuCount;
                    } else {
                        skuList.get(j).state = 0;
                        operateAllFlag = false;
                        if (catestate != 1) {
                            catestate = 0;
                        }
                    }
                }
                categoryfinishlist.put(i, catestate);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a row keyed by pickId and skuId with the current time and suspend 0.
     */
    public void saveOrderOperation(String skuId, int state, int count) {
        GoodsOperationT tmp = new GoodsOperationT();
        tmp.skuId = skuId;
        tmp.state = state;
        tmp.orderId = order.pickId;
        tmp.timeSpan = System.currentTimeMillis();
        tmp.suspend = 0;
        saveGoodsOperationT(tmp);
    }

    private void saveGoodsOperationT(GoodsOperationT goodsOperationT) {
        // Upsert: existing rows for the same order and SKU get the new state and timestamp;
        // otherwise the new row is inserted.
        List<GoodsOperationT> list = DBHelper.getInstance(getActivity()).getGoodsOperationTByOrderIDAndSKUID(goodsOperationT.orderId, goodsOperationT.skuId);
        if (list != null && list.size() > 0) {
            int count = list.size();
            for (int i = 0; i < count; i++) {
                list.get(i).state = goodsOperationT.state;
                list.get(i).timeSpan = goodsOperationT.timeSpan;
                DBHelper.getInstance(getActivity()).updateGoodOperationTInfo(list.get(i));
            }
        } else {
            DBHelper.getInstance(getActivity()).insertGoodOperationTInfo(goodsOperationT);
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering and hiding dialogs here stops later events and dialog callbacks from
        // reaching a destroyed fragment.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        hideDialog();
    }


    public void getInitConfig() {
        // After 1 s on a pool thread, reads a remote text file line by line and joins the lines
        // without separators. Any exception empties the buffer, so nothing is parsed. Non-empty
        // content is parsed on the UI thread 500 ms later as a detail result, and init runs when
        // it contains an order.
        ThreadPool.postOnPoolDelayed(() -> {
            final StringBuilder builder = new StringBuilder();
            try {
                URL url = new URL("http://storage.example/smartstewed/config/test/testData.txt");
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()))) {
                    String line = "";
                    while ((line = reader.readLine()) != null) {
                        builder.append(line);
                    }
                } finally {
                    conn.disconnect();
                }
            } catch (Exception e) {
                e.printStackTrace();
                builder.setLength(0);
            }
            if (!TextUtils.isEmpty(builder.toString())) {
                ThreadPool.postOnUiDelayed(new Runnable() {
                    @Override
                    public void run() {
                        PickTaskDetailResult instance = new PickTaskDetailResult();
                        PickTaskDetailResult result = (PickTaskDetailResult) instance.parserT(builder.toString());
                        order = result.result;
                        if (order != null) {
                            init();
                        }
                    }
                }, 500);
            }
        }, 1000);
    }




    private void getTaskDetail(MultitaskListResult.MultitaskTask taskBean) {
        // Without a selected station no request is made; only a toast is shown.
        if (CommonUtils.getSelectedStoreInfo() == null) {
            AlertToast(SSApplication.getInstance().getString(R.string.no_station_alert));
            return;
        }
        RequestEntity request = PlatformNetRequest.multitaskDetail(CommonUtils.getSelectedStoreInfo().stationNo,taskBean);

        WebApiFactory.getWebApiImpl().postRequest(request, PickTaskDetailResult.class, new HttpRequestCallBack<PickTaskDetailResult>() {

            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(PickTaskDetailResult result) {

                ((MultitaskDetailActivity) getActivity()).setBackEnable();
                hideProgressDialog();
                if (result != null) {
                    // Only code 0 with a non-null order reaches init; any other code only shows
                    // the message.
                    if (result.code == 0) {
                        //数据接口回调
                        order = result.result;
                        if (order != null) {
                            init();
                        }

                    } else {
                        AlertToast(result.msg);
                    }
                }
            }

            @Override
            public void onFailure(Throwable exception, int errorNo, String strMsg) {
                hideProgressDialog();
                AlertToast(strMsg);
            }
        });
    }

    /**
     * Stores a flag row with state 1 for the SKU.
     */
    public void saveStoreFlagOperation(String skuId) {
        StoreFlagOperationT tmp = new StoreFlagOperationT();
        tmp.skuId = skuId;
        tmp.state = 0x01;
        saveStoreFlagOperationT(tmp);
    }

    private void saveStoreFlagOperationT(StoreFlagOperationT operationT) {
        List<StoreFlagOperationT> list = DBHelper.getInstance(getActivity()).getStoreFlagOperationTBySKUID(operationT.skuId);
        // Inserts only when no row exists for this SKU, so repeated calls keep a single row.
        if (list == null || list.size() <= 0) {
            DBHelper.getInstance(getActivity()).insertStoreFlagOperationTInfo(operationT);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pick_order_section;
    }

    /**
     * Same cleanup as onDestroy, for callers that tear the screen down themselves.
     */
    public void destoryinitiative() {
        EventBus.getDefault().unregister(this);
        hideDialog();
    }

    /**
     * Builds one group per order entry, keyed by its pickTaskId, and adds one SKU entry for each
     * bag entry whose taskId matches. skuCount comes from the bag entry; realcount equals skuCount
     * when the SKU is picked (state 2) and is the bag's realCount otherwise. For example, a picked
     * SKU with bag entries T1 (2) and T2 (1) adds count 2 and real 2 to T1's group, and count 1
     * and real 1 to T2's group.
     */
    private MultitaskFinishRequest getData() {
        MultitaskFinishRequest multitaskFinishRequest = new MultitaskFinishRequest();
        //  订单拣货执行步骤数
        multitaskFinishRequest.pickingSteps = ((MultitaskDetailActivity) getActivity()).getStepCount();
        multitaskFinishRequest.stationNo = CommonUtils.getSelectedStoreInfo().stationNo;
        // Each build gets a new millisecond-based traceId, so a resend carries a different one.
        multitaskFinishRequest.traceId = String.valueOf(System.currentTimeMillis());
        for (int i = 0; i < order.orderNosInfoList.size(); i++) {
            MultitaskFinishRequest.MultitaskSku sku = new MultitaskFinishRequest.MultitaskSku();
            for (int j = 0; j < order.skuCategorys.size(); j++) {
                for (int k = 0; k < order.skuCategorys.get(j).skuList.size(); k++) {
                    for (int l = 0; l < order.skuCategorys.get(j).skuList.get(k).bagInfoList.size(); l++) {
                        if(TextUtils.equals(order.skuCategorys.get(j).skuList.get(k).bagInfoList.get(l).taskId,order.orderNosInfoList.get(i).pickTaskId)){
                            ArrayList<Sku> skuList = order.skuCategorys.get(j).skuList;

                            com.jd.sortationsystem.pickorderstore.entity.Sku skuEntity = new com.jd.sortationsystem.pickorderstore.entity.Sku();
                            skuEntity.skuId = skuList.get(k).skuId;
                            skuEntity.sku = skuList.get(k).skuId;
                            skuEntity.skuCount=order.skuCategorys.get(j).skuList.get(k).bagInfoList.get(l).skuCount;
                            if(order.skuCategorys.get(j).skuList.get(k).state==2){
                                //已拣货
                                skuEntity.realcount = order.skuCategorys.get(j).skuList.get(k).bagInfoList.get(l).skuCount;
                            }else {
                                skuEntity.realcount = order.skuCategorys.get(j).skuList.get(k).bagInfoList.get(l).realCount;
                            }
                            // lackFlag is read from the operation table, not from the SKU's
                            // in-memory state.
                            if (isOutStore(skuList.get(k).skuId)) {
                                skuEntity.lackFlag = 1;
                            } else {
                                skuEntity.lackFlag = 0;
                            }
                            sku.skuList.add(skuEntity);
                        }
                    }

                }
            }
            sku.taskId=order.orderNosInfoList.get(i).pickTaskId;
            multitaskFinishRequest.mergeSkuList.add(sku);
        }

        return multitaskFinishRequest;
    }

    /**
     * Keeps from the full request only the groups whose taskId matches a result entry with code 1,
     * with new step count, station and traceId. For results [A code 1, B code 2], only A's group
     * is sent.
     */
    private MultitaskFinishRequest getNeedRetryData(MultitaskPickDoneResult retryResult, MultitaskFinishRequest multitaskFinishRequest) {
        MultitaskFinishRequest finishRequest = new MultitaskFinishRequest();
        //  订单拣货执行步骤数
        finishRequest.pickingSteps = ((MultitaskDetailActivity) getActivity()).getStepCount();
        finishRequest.stationNo = CommonUtils.getSelectedStoreInfo().stationNo;
        finishRequest.traceId = String.valueOf(System.currentTimeMillis());
        for (int i = 0; i < retryResult.result.size(); i++) {
            for (int j = 0; j < multitaskFinishRequest.mergeSkuList.size(); j++) {
                if (TextUtils.equals(retryResult.result.get(i).pickTaskId, multitaskFinishRequest.mergeSkuList.get(j).taskId)) {
                    if (retryResult.result.get(i).code == 1) {
                        finishRequest.mergeSkuList.add(multitaskFinishRequest.mergeSkuList.get(j));

                    }
                }
            }
        }
        return finishRequest;

    }

    /**
     * 读取本地txt文件
     */
    private void getTxt() {
        txtContent = "";
        try {
            is = getActivity().getAssets().open("result.txt");
            br = new BufferedReader(new InputStreamReader(is));
            String readLine = "";
            while ((readLine = br.readLine()) != null) {
                readLine += "\n";
                txtContent += (readLine);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        result = new MultitaskPickDoneResult();
        result = (MultitaskPickDoneResult) result.parserT(txtContent.toString());
        if(result.code==1||result.code==2){
            if(result.result.size()>0){
                ThreadPool.postOnUiDelayed(new Runnable() {
                    @Override
                    public void run() {
                        errorDialog(result.result.get(0),result);
                    }
                },100);
            }
        }
    }
}
