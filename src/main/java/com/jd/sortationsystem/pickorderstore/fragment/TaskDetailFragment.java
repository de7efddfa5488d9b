/*
 * Displays one pick order's SKUs in two linked lists, with categories on the left and SKUs grouped
 * by category on the right, and records each SKU's pick result and front-warehouse mark in the
 * local database through DBHelper. onCreate registers for EventBus events and reads the arguments.
 * initView builds the adapters and calls handlePickOrderState, which derives each SKU's state,
 * each category's finish index and the progress total from the stored rows. SkuOperationEvent and
 * PickingLongClickEvent write rows and then refresh the lists. finishAction combines the order
 * with those rows into a FinishPickSkuRequest, and an accepted or terminal reply posts
 * PickCompleteEvent.
 */
package com.jd.sortationsystem.pickorderstore.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.appbase.app.BaseFragment;
import com.jd.appbase.network.BaseResult;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.network.RequestEntity;
import com.jd.appbase.utils.DataStatisticsHelper;
import com.jd.appbase.utils.DevicesUtils;
import com.jd.appbase.utils.GsonUtil;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.SSApplication;
import com.jd.sortationsystem.activity.PdaBindOrAddBagActivity;
import com.jd.sortationsystem.common.CommonUtils;
import com.jd.sortationsystem.db.DBHelper;
import com.jd.sortationsystem.entity.GoodsOperationT;
import com.jd.sortationsystem.entity.Sku;
import com.jd.sortationsystem.entity.SkuCategory;
import com.jd.sortationsystem.entity.StoreFlagOperationT;
import com.jd.sortationsystem.listener.DialogTwoBtnInterface;
import com.jd.sortationsystem.listener.PickCompleteEvent;
import com.jd.sortationsystem.listener.PickingLongClickEvent;
import com.jd.sortationsystem.listener.SkuOperationEvent;
import com.jd.sortationsystem.pickorder.adapter.CategoryLeftAdapter;
import com.jd.sortationsystem.pickorder.adapter.PickCategoryAdapter;
import com.jd.sortationsystem.pickorder.pinnedheaderlistview.PinnedHeaderListView;
import com.jd.sortationsystem.pickorderstore.entity.FinishPickSkuRequest;
import com.jd.sortationsystem.pickorderstore.entity.MarkSkuInfoDto2;
import com.jd.sortationsystem.pickorderstore.entity.PickOrder;
import com.jd.sortationsystem.pickorderstore.window.TaskDetailActivity;
import com.jd.sortationsystem.printer.PrinterBackgroundService;
import com.jd.sortationsystem.webapi.PlatformNetRequest;
import com.jd.sortationsystem.webapi.WebApiFactory;
import com.jd.sortationsystem.widget.CommonDialog;
import com.jd.sortationsystem.widget.CommonTitleDialog;
import com.jd.sortationsystem.zxing.CaptureBindingBagActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Several methods cast getActivity() to TaskDetailActivity, so this fragment must be hosted by
 * that activity.
 */
public class TaskDetailFragment extends BaseFragment {

    /**
     * Arguments key under which newInstance stores the order as JSON.
     */
    public static String PICKORDER_FRAGMENT = "pick_store_order_fragment";

    CategoryLeftAdapter leftAdapter;
    PickCategoryAdapter rightAdapter;

    PickOrder order = null;
    PinnedHeaderListView rightListView;
    ListView leftListView;
    Button finishedBtn;
    Button pickAddBtn;
    /**
     * Recomputed by handlePickOrderState. It is true only when no SKU is left in state 0;
     * stock-out SKUs count as handled. The finish button uses it to decide between submitting and
     * explaining.
     */
    boolean operateAllFlag = false;
    /**
     * Set by handlePickOrderState when any SKU has a stock-out row.
     */
    boolean quehuoFlag = false;
    /**
     * Maps each category index to 1 if any SKU in it is out of stock, otherwise 0 if any SKU is
     * unhandled, otherwise 2. The left adapter reads it to style each category.
     */
    private HashMap<Integer, Integer> categoryfinishlist = new HashMap<>();
    /**
     * Sum of skuCount over SKUs in state 2. With SKUs counted 3 (done), 2 (out of stock) and 4
     * (unhandled), the value is 3.
     */
    int progressValue = 0;
    //跨页的时候拣货完成
    public boolean isNeedPickDone = false;

    /**
     * True while the right list is moving under touch or fling. Clicks on the left list clear it,
     * so the scroll callbacks from a programmatic setSelection do not move the left highlight.
     */
    private boolean isScroll = false;

    TextView third;

    String showOutTip = "";

    //是否显示过缺少
    private boolean isshowned = false;

    private RelativeLayout toplayout;

    /**
     * Holds only the most recently created dialog of each kind, so hideDialog can dismiss only
     * that one.
     */
    private CommonTitleDialog commonTitleDialog = null;

    CommonDialog commonDialog = null;

    private LinearLayout topMemoTipLl;
    private TextView notesTv;

    private LinearLayout taskToplayout, taskTopContainLl;
    private TextView taskTopOrderIdTv, tab_all_count, tab_tv;
    /**
     * Read from the arguments; sent with the finish request and passed to the bag-adding screens.
     */
    private String taskId;

    /**
     * Create a new instance for the given pick order
     */
    public static TaskDetailFragment newInstance(PickOrder order) {
        TaskDetailFragment f = new TaskDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable(PICKORDER_FRAGMENT, GsonUtil.objectToJson(order));
        f.setArguments(args);
        // Also assigns the order directly, so initView has it without parsing. onCreate replaces
        // it only when the arguments contain a "pickorder" entry.
        f.order = order;
        return f;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pick_order_section;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unregistered in onDestroy and in destoryinitiative.
        EventBus.getDefault().register(this);

        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("pickorder")) {
                order = (PickOrder) bundle.getSerializable("pickorder");
            }
            // Read whether or not an order entry exists; null when the key is absent.
            taskId = bundle.getString("taskId");
        }

        // Reset per instance, so the stock-out tip shows at most once for each fragment created.
        isshowned = false;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {

        tab_tv = view.findViewById(R.id.tab_tv);
        tab_all_count = view.findViewById(R.id.tab_all_count);
        taskTopContainLl = view.findViewById(R.id.taskTopContainLl);
        taskToplayout = view.findViewById(R.id.taskToplayout);
        taskTopOrderIdTv = view.findViewById(R.id.taskTopOrderIdTv);
        toplayout = view.findViewById(R.id.toplayout);
        // When CommonUtils.getTypeMode() returns 3, the header shows the bag numbers and the order
        // number in place of toplayout.
        if (CommonUtils.getTypeMode() == 3) {
            toplayout.setVisibility(View.GONE);
            addBagContent();
            taskToplayout.setVisibility(View.VISIBLE);
            taskTopOrderIdTv.setText("#" + order.orderNos);
        }

        leftListView = view.findViewById(R.id.category_left_listview);
        rightListView = view.findViewById(R.id.category_right_listview);
        finishedBtn = view.findViewById(R.id.pick_finish_btn);
        pickAddBtn = view.findViewById(R.id.pick_add_btn);
        pickAddBtn.setVisibility(View.VISIBLE);

        // Empty lists keep the adapters usable when the order has no categories.
        if (order != null && order.skuCategorys != null) {
            leftAdapter = new CategoryLeftAdapter(getActivity(), order.skuCategorys);
            rightAdapter = new PickCategoryAdapter(getActivity(), order.skuCategorys);
        } else {
            leftAdapter = new CategoryLeftAdapter(getActivity(), new ArrayList<SkuCategory>());
            rightAdapter = new PickCategoryAdapter(getActivity(), new ArrayList<SkuCategory>());
        }

        topMemoTipLl = view.findViewById(R.id.topMemoTipLl);
        notesTv = view.findViewById(R.id.notesTv);
        if (order != null && !TextUtils.isEmpty(order.memo)) {
            topMemoTipLl.setVisibility(View.VISIBLE);
            notesTv.setText(Html.fromHtml(order.memo));
        }

        // The memo appears both as HTML in the banner and in a dialog that cannot be cancelled.
        if (!TextUtils.isEmpty(order.memo)) {
            memoDialog(order.memo);
        }
        leftListView.setAdapter(leftAdapter);
        rightListView.setAdapter(rightAdapter);

        // Must run before the next two calls, because it fills progressValue and
        // categoryfinishlist. handlePickOrderState later clears and refills this same map instance
        // rather than replacing it.
        handlePickOrderState();
        ((TaskDetailActivity) getActivity()).setPickProgress(progressValue);
        leftAdapter.setFinishindex(categoryfinishlist);

        finishedBtn.setText(getResources().getString(R.string.all_picked_finished));

        // PDA devices open PdaBindOrAddBagActivity with mode 2. Other devices open the scanner
        // with request code 32001, and onActivityResult handles its result.
        pickAddBtn.setOnClickListener(view1 -> {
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
            // Submits only when every SKU is handled; otherwise shows the explanatory dialog.
            if (operateAllFlag) {
                finishAction();
            } else {
                showFinishDialog();
            }

        });

        // ListView Item Clicked
        leftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position,
                                    long id) {
                isScroll = false;
                leftAdapter.setSelectState(position);//点击了左边进行右边的刷新操作
                // Each earlier section takes its SKU count plus one header row. With sections of 3
                // and 2 SKUs, clicking position 2 gives (3+1)+(2+1)=7, which is the third
                // section's header.
                int selection = 0;

                for (int i = 0; i < position; i++) {
                    selection += rightAdapter.getCountForSection(i) + 1;
                }

                rightListView.setSelection(selection);
            }

        });

        rightListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any non-idle state, touch scroll or fling, counts as user scrolling.
                if (scrollState != SCROLL_STATE_IDLE) {
                    isScroll = true;
                } else {
                    isScroll = false;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                Log.i("onScroll", "onScroll");

                if (isScroll) {
                    // The left highlight follows the right list only when the section index is
                    // below the left adapter's item count. Otherwise nothing changes.
                    for (int i = 0; i < leftAdapter.getCount(); i++) {
                        if (i == rightAdapter.getSectionForPosition(firstVisibleItem)) {
                            leftAdapter.setSelectState(i);
                            return;
                        }
                    }
                }
            }
        });
        // Done after the adapters are set, so marks shown later reflect the server's isMark
        // values.
        initStoreFlagDB();

        third = view.findViewById(R.id.third_tip);
        if (order != null && order.sourceTitle != null) {
            CommonUtils.setThirdTip(third, order.sourceTitle.title,
                    order.sourceTitle.backgroundColor,
                    order.sourceTitle.textColor);
        } else {
            // Empty values when the order has no source title.
            CommonUtils.setThirdTip(third, "", "", "");
        }
    }

    /**
     * Makes the local mark table match the server's isMark for each SKU in the order. A value of 1
     * inserts a row if none exists; any other value deletes the row. Long-press changes from an
     * earlier session are therefore overwritten whenever the view is built. Categories with null
     * or empty SKU lists are skipped.
     */
    private void initStoreFlagDB() {
        // 初始化标记仓
        if (order.skuCategorys == null) {
            return;
        }
        int categoryCount = order.skuCategorys.size();
        for (int i = 0; i < categoryCount; i++) {
            List<Sku> skuList = order.skuCategorys.get(i).skuList;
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

    //收到长按item的事件
    @Subscribe
    public void onEvent(final PickingLongClickEvent event) {

        // findex selects the category and sindex the SKU within it. With no local mark row the add
        // dialog opens; otherwise the remove dialog opens.
        Sku sku = null;
        try {
            sku = order.skuCategorys.get(event.findex).skuList.get(event.sindex);
        } catch (Exception e) {
            e.printStackTrace();
        }
        int state = getStoreFlag(sku.skuId);
        if (state == 0) {
            // 添加前置仓
            showAddStoreFlag(sku);
        } else if (state == 1) {
            // 已经是前置仓的商品，选择移除
            showRemoveStoreFlag(sku);
        }
    }

    /**
     * Returns 1 if any local row exists for the SKU, otherwise 0. The result matches the isMark
     * encoding, so finishAction can compare the two directly.
     */
    private int getStoreFlag(String skuId) {
        // 查询商品是否是前置仓商品
        List<StoreFlagOperationT> listloc = DBHelper.getInstance(getActivity())
                .getStoreFlagOperationTBySKUID(skuId);
        if (listloc != null && listloc.size() > 0) {
            // 如果曾经设置了标记仓
            return 1;
        }
        return 0;
    }

    /**
     * Only the right button acts: it deletes the mark rows and redraws the SKU list. The left
     * button does nothing.
     */
    private void showRemoveStoreFlag(final Sku sku) {
        commonTitleDialog = new CommonTitleDialog(
                getActivity(),
                "提示",
                "将商品从前置仓移除",
                "取消",
                "移除", new DialogTwoBtnInterface() {

            @Override
            public void rightBtnInterface() {
                removeStoreFlagDB(sku.skuId);
                rightAdapter.notifyDataSetChanged();
            }

            @Override
            public void leftBtnInterface() {
            }

        });
        commonTitleDialog.show();
    }

    private void removeStoreFlagDB(String skuId) {
        DBHelper.getInstance(getActivity())
                .deleteStoreFlagOperationTBySKUID(skuId);
    }


    /**
     * The right button inserts the mark row, ignoring duplicates, and redraws the SKU list.
     */
    private void showAddStoreFlag(final Sku sku) {
        commonTitleDialog = new CommonTitleDialog(
                getActivity(),
                "提示",
                "将商品加入前置仓",
                "取消",
                "确定", new DialogTwoBtnInterface() {

            @Override
            public void rightBtnInterface() {
                saveStoreFlagOperation(sku.skuId);
                rightAdapter.notifyDataSetChanged();

            }

            @Override
            public void leftBtnInterface() {
            }

        });
        commonTitleDialog.show();
    }

    /**
     * The dialog cannot be cancelled, so the memo has to be acknowledged with its button.
     */
    private void memoDialog(String msg) {
        commonDialog = new CommonDialog(
                getActivity(),
                msg,
                getString(R.string.iknow), new DialogTwoBtnInterface() {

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
     * Called on teardown so no dialog outlives the fragment.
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
     * True when the local database has at least one state-1 (stock-out) row for the SKU.
     */
    private boolean isOutStore(String skuId) {
        long record = DBHelper.getInstance(getActivity()).getGoodsOperationTByStateAndSKUID(
                1, skuId);
        if (record > 0) {
            return true;
        }
        return false;
    }

    /**
     * 跨页拣货的时候直接拣货完成
     */
    public void pickDone() {
        // The flag is cleared before submitting, so repeated calls send one request until the flag
        // is set again.
        if (isNeedPickDone) {
            isNeedPickDone = false;
            finishAction();
        }

    }

    /**
     * 打印
     */
    private void printOrder() {
        // Starts PrinterBackgroundService with the order IDs, and only when the list is non-empty.
        if (order.orderIdList.size() > 0) {
            Intent mesIntent = new Intent(getActivity(), PrinterBackgroundService.class);
            mesIntent.putStringArrayListExtra("orderList", order.orderIdList);
            getActivity().startService(mesIntent);
        }
    }

    /**
     * 完成拣货
     */
    private void finishAction() {
        // The host supplies the step count. The traceId is the current time in milliseconds as a
        // string.
        int stepCount = ((TaskDetailActivity) getActivity()).getStepCount();
        FinishPickSkuRequest request = new FinishPickSkuRequest();
        request.pickingSteps = stepCount;
        request.stationNo = CommonUtils.getSelectedStoreInfo().stationNo;
        request.pickId = order.pickId;
        request.taskId = taskId;
        request.traceId = String.valueOf(System.currentTimeMillis());

        // Fully qualified name because the request uses a different Sku type from the list entity.
        ArrayList<com.jd.sortationsystem.pickorderstore.entity.Sku> skus = new ArrayList<>();
        ArrayList<MarkSkuInfoDto2> mskus = new ArrayList<>();
        int categoryCount = order.skuCategorys.size();
        for (int i = 0; i < categoryCount; i++) {
            ArrayList<Sku> skuList = order.skuCategorys.get(i).skuList;
            int skuSize = skuList.size();
            for (int j = 0; j < skuSize; j++) {
                com.jd.sortationsystem.pickorderstore.entity.Sku sku = new com.jd.sortationsystem.pickorderstore.entity.Sku();
                sku.skuId = skuList.get(j).skuId;
                sku.sku = skuList.get(j).skuId;
                sku.skuCount = skuList.get(j).skuCount;
                // Taken from the in-memory order; in type mode 3 the SKU operation handler writes
                // it back there.
                sku.realcount = skuList.get(j).realcount;
                // lackFlag comes from the local stock-out rows, not from the in-memory SKU state.
                if (isOutStore(skuList.get(j).skuId)) {
                    sku.lackFlag = 1;
                } else {
                    sku.lackFlag = 0;
                }
                skus.add(sku);

                // Only SKUs whose local flag differs from the server's isMark are sent. If isMark
                // is 0 and the user added a mark, the entry carries isMark 1. If isMark is 1 and
                // the row still exists, the SKU is left out. Since initStoreFlagDB syncs on view
                // creation, differences come from long-press edits made since then.
                if (skuList.get(j).isMark != getStoreFlag(skuList.get(j).skuId)) {
                    MarkSkuInfoDto2 mMarkSkuInfoDto2 = new MarkSkuInfoDto2();
                    mMarkSkuInfoDto2.isMark = getStoreFlag(skuList.get(j).skuId);
                    mMarkSkuInfoDto2.skuId = skuList.get(j).skuId;
                    mskus.add(mMarkSkuInfoDto2);
                }

            }
        }
        request.markSkuList = mskus;
        request.skuList = skus;
        request.orderIdList = order.orderIdList;

        RequestEntity requestEntity = PlatformNetRequest.taskFinishPick(request);
        WebApiFactory.getWebApiImpl().postRequest(requestEntity, BaseResult.class,
                new HttpRequestCallBack<BaseResult>() {

                    @Override
                    public void onStart() {
                        showProgressDialog();
                    }

                    @Override
                    public void onSuccess(BaseResult result) {
                        hideProgressDialog();

                        if (result != null) {
                            // Code 0 shows the message and posts completion. 41001 and 41002 open
                            // a dialog that cannot be cancelled, falling back to
                            // task_pick_canceled_tip or task_pick_finished_tip when msg is empty;
                            // its confirm button posts completion. Any other code only shows a
                            // non-empty message and stays on the page.
                            if (result.code == 0) {
                                AlertToast(result.msg);
                                quit();
                            } else if (result.code == 41001) {
                                String msg;
                                if (TextUtils.isEmpty(result.msg)) {
                                    msg = SSApplication.getInstance().getString(R.string.task_pick_canceled_tip);
                                } else {
                                    msg = result.msg;
                                }
                                errorDialog(msg);
                            } else if (result.code == 41002) {
                                String msg;
                                if (TextUtils.isEmpty(result.msg)) {
                                    msg = SSApplication.getInstance().getString(R.string.task_pick_finished_tip);
                                } else {
                                    msg = result.msg;
                                }
                                errorDialog(msg);
                            } else if (!TextUtils.isEmpty(result.msg)) {
                                AlertToast(result.msg);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, int statusCode,
                                          String strMsg) {
                        hideProgressDialog();
                        AlertToast(strMsg);
                        // Among failures, only status 3 also posts completion.
                        if (statusCode == 3) {
                            quit();
                        }
                    }
                });
    }

    /**
     * Cannot be cancelled; confirming posts PickCompleteEvent. The left button does nothing.
     */
    private void errorDialog(String msg) {
        commonDialog = new CommonDialog(
                getActivity(),
                msg,
                getString(R.string.filter_confirm), new DialogTwoBtnInterface() {

            @Override
            public void rightBtnInterface() {
                // 结束拣货任务流程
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
     * 通知tab模块
     */
    private void quit() {
        // The fragment does not close itself; subscribers to PickCompleteEvent handle what comes
        // next.
        EventBus.getDefault().post(new PickCompleteEvent());
    }

    /**
     * Cancelable. The right button only dismisses it, so the user stays on the page to finish
     * marking.
     */
    private void showFinishDialog() {
        commonDialog =
                new CommonDialog(getActivity(), "所有商品标记后才能操作全部拣货完成",
                        "确定", new DialogTwoBtnInterface() {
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
     * Same flow as errorDialog: cannot be cancelled, and confirming posts PickCompleteEvent.
     */
    private void showAlreadyFinishedDialog(String msg) {
        commonDialog =
                new CommonDialog(getActivity(), msg,
                        "确定", new DialogTwoBtnInterface() {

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

    //监听拣货的操作
    @Subscribe
    public void onEvent(final SkuOperationEvent event) {
        // Type 0 deletes the SKU's operation rows, which undoes the result. Any other type is
        // stored as the row state, where 1 is stock-out and 2 is done. The lists are then
        // re-derived from the database.
        String skuId = "";
        showOutTip = "";
        try {
            if (event.type == 1) {//超市缺货
                // Wrapped separately so a statistics failure does not stop the operation from
                // being recorded. userInfo joins org code, station number and station name, then
                // the user's phone, with underscores, skipping any part that is null.
                try {
                    HashMap<String, String> map = new HashMap<String, String>();
                    String userInfo = "";
                    if (CommonUtils.getSelectedStoreInfo() != null) {
                        userInfo += CommonUtils.getSelectedStoreInfo().orgCode + "_" +
                                CommonUtils.getSelectedStoreInfo().stationNo + "_" +
                                CommonUtils.getSelectedStoreInfo().stationName;
                    }
                    if (CommonUtils.getUserInfo() != null) {
                        userInfo += "_" + CommonUtils.getUserInfo().phone;
                    }
                    map.put("userInfo", userInfo);
                    DataStatisticsHelper.getInstance().onClickEvent(getActivity(), "cl_picking_StockOut", map);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // fatherIndex picks the category and sonIndex the SKU. Any exception here is caught,
            // so the state refresh below still runs.
            Sku s = order.skuCategorys.get(event.fatherIndex).skuList.get(event.sonIndex);
            skuId = s.skuId;
            if (event.type == 0) {// 取消操作
                DBHelper.getInstance(getActivity())
                        .deleteGoodsOperationTBySKUID(skuId);
            } else {
                insertOperationDB(skuId, event.type, event.realcount);
                if (event.type == 1) {//超市缺货
                    if (!isshowned) {
                        isshowned = true; // 显示过后不再显示
                        String tip = getActivity().getResources().getString(R.string.maizeng_jian_quehuo);
                        quehuoDialog(tip);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Re-derives states from the database even if the write above failed, so the screen shows
        // what is actually stored.
        handlePickOrderState();
        ((TaskDetailActivity) getActivity()).setPickProgress(progressValue);
        if (CommonUtils.getTypeMode() == 3) {
            // In type mode 3 the counted quantity is also kept in memory, and finishAction later
            // sends it as realcount.
            order.skuCategorys.get(event.fatherIndex).skuList.get(event.sonIndex).realcount = event.realcount;
        }
        leftAdapter.notifyDataSetChanged();
        rightAdapter.notifyDataSetChanged();
    }

    /**
     * Swallows database exceptions so the event handler can continue to refresh.
     */
    private void insertOperationDB(String skuId, int type, int realcount) {
        try {
            saveOrderOperation(skuId, type, realcount);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cannot be cancelled; both buttons do nothing beyond closing.
     */
    private void quehuoDialog(String tip) {

        commonDialog = new CommonDialog(
                getActivity(),
                tip,
                getString(R.string.iknow), new DialogTwoBtnInterface() {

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
     * 刷新拣货状态：确定是否全部拣货和缺货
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
            int categoryCount = categoryList.size();
            for (int i = 0; i < categoryCount; i++) {
                List<Sku> skuList = categoryList.get(i).skuList;
                int skuSize = skuList.size();
                int finishindex = 2;
                for (int j = 0; j < skuSize; j++) {
                    // 状态：1 缺货，2 已完成，0 未完成
                    long record = DBHelper.getInstance(getActivity())
                            .getGoodsOperationTByStateAndSKUID(
                                    1,
                                    skuList.get(j).skuId);
                    if (record > 0) {
                        skuList.get(j).state = 1;
                        quehuoFlag = true;
                        finishindex = 1;
                    } else {
                        record = DBHelper.getInstance(getActivity())
                                .getGoodsOperationTByStateAndSKUID(
                                        2,
                                        skuList.get(j).skuId);
                        if (record > 0) {
                            skuList.get(j).state = 2;

                            progressValue += skuList.get(j).skuCount;
                        } else {
                            skuList.get(j).state = 0;
                            operateAllFlag = false;
                            if (finishindex == 2) {
                                finishindex = 0;
                            }
                        }
                    }
                }
                // Stored for every category, including ones whose SKU list is empty, which keep 2.
                categoryfinishlist.put(i, finishindex);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The row is keyed by pickId as orderId together with skuId, timestamped now, with suspend set
     * to 0. realcount is not written to the row.
     */
    public void saveOrderOperation(
            String skuId,
            int type, int realcount) {
        GoodsOperationT good = new GoodsOperationT();
        good.skuId = skuId;
        good.state = type;
        good.orderId = order.pickId;
        good.timeSpan = System.currentTimeMillis();
        good.suspend = 0;
        saveGoodsOperationT(good);
    }

    // 保存商品操作状态对象
    private void saveGoodsOperationT(GoodsOperationT goodsT) {
        // Acts as an upsert: every existing row for the pick and SKU gets the new state and time;
        // otherwise one row is inserted.
        List<GoodsOperationT> goodsFilter = DBHelper.getInstance(getActivity())
                .getGoodsOperationTByOrderIDAndSKUID(
                        goodsT.orderId, goodsT.skuId);
        if (goodsFilter != null && goodsFilter.size() > 0) {
            // 如果曾经保存过该商品,更新操作（更改状态）
            int listsize = goodsFilter.size();
            for (int i = 0; i < listsize; i++) {
                goodsFilter.get(i).state = goodsT.state;
                goodsFilter.get(i).timeSpan = goodsT.timeSpan;
                DBHelper.getInstance(getActivity()).updateGoodOperationTInfo(
                        goodsFilter.get(i));
            }
        } else {
            // 曾经没有保存过该商品，插入新数据
            DBHelper.getInstance(getActivity()).insertGoodOperationTInfo(
                    goodsT);
        }

    }

    /**
     * Always writes state 1. Calling it again for the same SKU adds no row.
     */
    public void saveStoreFlagOperation(String skuId) {
        StoreFlagOperationT storeFlag = new StoreFlagOperationT();
        storeFlag.skuId = skuId;
        storeFlag.state = 1;
        saveStoreFlagOperationT(storeFlag);
    }

    // 保存商品标记仓对象
    private void saveStoreFlagOperationT(StoreFlagOperationT storeFlag) {
        // Rows are looked up by skuId alone, so a mark applies across orders. An existing row is
        // left unchanged.
        List<StoreFlagOperationT> storeFlagList = DBHelper.getInstance(
                getActivity()).getStoreFlagOperationTBySKUID(
                storeFlag.skuId);
        if (storeFlagList == null || storeFlagList.size() <= 0) {
            // 曾经没有保存过该商品，插入新数据
            DBHelper.getInstance(getActivity()).insertStoreFlagOperationTInfo(
                    storeFlag);
        }
    }


    /**
     * Same teardown as onDestroy, available for the host to call before destruction.
     */
    public void destoryinitiative() {
        EventBus.getDefault().unregister(this);
        hideDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        hideDialog();
    }

    /**
     * Inflates one row per bag number and appends it. Callers that rebuild the list must clear the
     * container first, as onActivityResult does, to avoid duplicates.
     */
    private void addBagContent() {
        if (order != null && order.bagNos != null && order.bagNos.size() > 0) {
            for (int i = 0; i < order.bagNos.size(); i++) {
                View v = LayoutInflater.from(getActivity()).inflate(
                        R.layout.item_task_bag_id, null);
                TextView bagNumTv = v.findViewById(R.id.bagNumTv);
                bagNumTv.setText(order.bagNos.get(i).toString());
                taskTopContainLl.addView(v);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 32002 from the scanner appends the returned bagNo and redraws the bag rows.
        // Result 32000 posts completion instead.
        if (requestCode == 32001 && resultCode == 32002) { // 添加新袋子成功
            if (data != null) {
                try {
                    String bagNo = data.getStringExtra("bagNo");
                    // Created on first use when the order came with no bag list.
                    if (order.bagNos == null) {
                        order.bagNos = new ArrayList<>();
                    }
                    order.bagNos.add(bagNo);
                    taskTopContainLl.removeAllViews();
                    addBagContent();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == 32001 && resultCode == 32000) {
            quit();
        }
    }

}
