/*
 * Shows one pick order as a category list on the left and a sectioned SKU list on the right,
 * records each SKU's picking state (untouched, out of stock or picked) and its store-flag mark in
 * a local database, and submits completion to the server. SKU changes arrive as EventBus events
 * and are written to the database through insertOperationDB and saveGoodsOperationT.
 * handlePickOrderState then rereads the database to recompute per-category status, progress, and
 * the all-operated and out-of-stock flags that gate the finish button. Completion runs through
 * pickDone only after isNeedPickDone is set, and finishNetWork may demand a UPC scan whose result
 * comes back through onActivityResult. In suspend mode the database lookups are keyed to the
 * second entry of po.orders, and the host activity is cast to PickingActivityNew throughout.
 */
package com.jd.sortationsystem.pickorder.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.jd.appbase.app.BaseFragment;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.network.RequestEntity;
import com.jd.appbase.utils.DataStatisticsHelper;
import com.jd.appbase.utils.GsonUtil;
import com.jd.appbase.utils.SharePreferencesUtils;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.common.CommonUtils;
import com.jd.sortationsystem.db.DBHelper;
import com.jd.sortationsystem.entity.FinishedOrderRequest;
import com.jd.sortationsystem.entity.FinishedOrderResult;
import com.jd.sortationsystem.entity.GoodsOperationT;
import com.jd.sortationsystem.entity.Order;
import com.jd.sortationsystem.entity.OrderBoughtAmount;
import com.jd.sortationsystem.entity.OrderSource;
import com.jd.sortationsystem.entity.PickOrder;
import com.jd.sortationsystem.entity.Sku;
import com.jd.sortationsystem.entity.SkuCategory;
import com.jd.sortationsystem.entity.StoreFlagOperationT;
import com.jd.sortationsystem.listener.DialogTwoBtnInterface;
import com.jd.sortationsystem.listener.ModifyCompleteEvent;
import com.jd.sortationsystem.listener.ModifyRefreshEvent;
import com.jd.sortationsystem.listener.PickCompleteEvent;
import com.jd.sortationsystem.listener.PickingLongClickEvent;
import com.jd.sortationsystem.listener.ShowPrintConnectDialogEvent;
import com.jd.sortationsystem.listener.SkuOperationEvent;
import com.jd.sortationsystem.pickorder.adapter.CategoryLeftAdapter;
import com.jd.sortationsystem.pickorder.adapter.PickCategoryAdapter;
import com.jd.sortationsystem.pickorder.pinnedheaderlistview.PinnedHeaderListView;
import com.jd.sortationsystem.pickorder.window.BasePickingActivity;
import com.jd.sortationsystem.pickorder.window.PickingActivityNew;
import com.jd.sortationsystem.pickorderstore.entity.MarkSkuInfoDto2;
import com.jd.sortationsystem.printer.BluetoothUtils;
import com.jd.sortationsystem.printer.PrinterBackgroundService;
import com.jd.sortationsystem.webapi.PlatformNetRequest;
import com.jd.sortationsystem.webapi.WebApiFactory;
import com.jd.sortationsystem.widget.CommonDialog;
import com.jd.sortationsystem.zxing.CaptureActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 拣货中心
 */
public class PickOrderFragment extends BaseFragment {
    /**
     * 拣货单
     */
    public Order order = null;

    /**
     * Request code for the CaptureActivity scan; onActivityResult matches it to route the scanned
     * UPC back into finishNetWork.
     */
    private static final int REQUEST_CODE_SCAN = 10005;
    ListView leftListView;
    PinnedHeaderListView rightListView;
    Button finishedBtn, pickAddBtn;
    CategoryLeftAdapter leftAdapter;
    PickCategoryAdapter rightAdapter;
    /**
     * Whole pick order taken from the host activity in initView. Its orders list supplies the
     * order ids for submission, and its entry 0 holds the category tree that handlePickOrderState
     * and handleModifyData work on.
     */
    PickOrder po = null;
    /**
     * 是否全部操作
     */
    boolean operateAllFlag = false;
    /**
     * 是否有缺货
     */
    boolean quehuoFlag = false;
    /**
     * 拣货进度
     */
    int progressValue = 0;
    /**
     * 缺货提示
     */
    String showOutTip = "";
    /**
     * 缺货提示弹窗
     */
    CommonDialog commonDialog = null;
    TextView third;

    /**
     * Stores the order as JSON in the arguments and also sets the field directly. onCreate parses
     * the JSON only when the field is still null, so a fresh instance skips parsing while a
     * recreated one rebuilds the order from the bundle. The return value of
     * BluetoothUtils.getInstance() is discarded.
     */
    public static PickOrderFragment newInstance(Order order, boolean isFinishedFlag) {
        Bundle bundle = new Bundle();
        PickOrderFragment fragment = new PickOrderFragment();
        bundle.putSerializable(PICKORDER_FRAGMENT, GsonUtil.objectToJson(order));
        bundle.putBoolean("is_finished_flag", isFinishedFlag);
        fragment.setArguments(bundle);
        fragment.order = order;
        fragment.isFinishedFlag = isFinishedFlag;
        BluetoothUtils.getInstance();
        return fragment;
    }

    /**
     * Argument key under which newInstance stores the order JSON and onCreate reads it back.
     */
    public static String PICKORDER_FRAGMENT = "pick_order_fragment";
    /**
     * isFinishedFlag 已完成订单
     */
    private boolean isFinishedFlag = false;
    /**
     * 挂单标记
     */
    private boolean isSuspandFlag = false;

    /**
     * Writes the flag to both the field and the arguments so onCreate can restore it after
     * recreation. When no arguments are set yet, only the field changes.
     */
    public void setSuspandFlag(boolean suspandFlag) {
        this.isSuspandFlag = suspandFlag;
        if (getArguments() != null) {
            getArguments().putBoolean("is_suspand_flag", suspandFlag);
        }
    }

    /**
     * 各分类完成状态
     */
    private HashMap<Integer, Integer> categoryfinishlist = new HashMap<>();
    /**
     * True only while the right list is being scrolled by touch or fling. A left-row click resets
     * it, so the programmatic setSelection there does not move the left highlight again through
     * onScroll.
     */
    private boolean isScroll = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events are received for the whole
        // fragment lifetime, including while the view is recreated.
        EventBus.getDefault().register(this);
        // The arguments are read only when newInstance did not set order directly, as after the
        // fragment is recreated. The flags are read back from the bundle.
        if (getArguments() != null) {
            isFinishedFlag = getArguments().getBoolean("is_finished_flag", isFinishedFlag);
            isSuspandFlag = getArguments().getBoolean("is_suspand_flag", isSuspandFlag);
        }
        if (getArguments() != null && order == null) {
            order = GsonUtil.jsonToObject(Order.class,
                    (String) getArguments().getSerializable(PICKORDER_FRAGMENT));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pick_order_section;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        leftListView = view.findViewById(R.id.category_left_listview);
        rightListView = view.findViewById(R.id.category_right_listview);
        finishedBtn = view.findViewById(R.id.pick_finish_btn);
        pickAddBtn = view.findViewById(R.id.pick_add_btn);
        pickAddBtn.setVisibility(View.GONE);
        // Both adapters receive the same order.skuCategory list, so in-place edits of that list
        // show in either list after notifyDataSetChanged.
        leftAdapter = new CategoryLeftAdapter(getActivity(), order.skuCategory);
        rightAdapter = new PickCategoryAdapter(getActivity(), order.skuCategory);
        leftListView.setAdapter(leftAdapter);
        rightListView.setAdapter(rightAdapter);

        // po must be set before handlePickOrderState runs, because that method returns early on a
        // null po and would leave progressValue at 0 and operateAllFlag false.
        po = ((BasePickingActivity) getActivity()).getPickOrder();
        handlePickOrderState();
        ((PickingActivityNew) getActivity()).setPickProgress(progressValue);
        // handlePickOrderState clears and refills this same map object rather than replacing it.
        leftAdapter.setFinishindex(categoryfinishlist);
        // The auto-print preference chooses the button label here, and the click handler reads it
        // again to decide whether printing comes before completion.
        if (SharePreferencesUtils.readBooleanConfig("key_is_auto_print", false, getActivity())) {
            finishedBtn.setText(getResources().getString(R.string.all_picked_finished_print));
        } else {
            finishedBtn.setText(getResources().getString(R.string.all_picked_finished));
        }
        pickAddBtn.setOnClickListener(v -> {
            AlertToast("增加拣货袋");
        });
        // Refuses with a toast while any SKU is untouched, and shows the out-of-stock dialog while
        // any SKU is out of stock. Otherwise it either starts background printing, when auto-print
        // is on and Bluetooth is connected, or calls pickDone at once.
        finishedBtn.setOnClickListener(v -> {
            if (isSuspandFlag) {
                DataStatisticsHelper.getInstance().onClickEvent(PickOrderFragment.this.getActivity(),
                        "cl_suspend_finishedOrder_btn");
            } else {
                DataStatisticsHelper.getInstance().onClickEvent(PickOrderFragment.this.getActivity(),
                        "cl_picking_finishedOrder_btn");
            }
            if (operateAllFlag) {
                if (quehuoFlag) {
                    showQueHuoDialog();
                } else {
                    if (SharePreferencesUtils.readBooleanConfig("key_is_auto_print", false,
                            getActivity())) {
                        if (BluetoothUtils.isConnectedBluetoothDevice()) {
                            // Set before the print service starts so that a later pickDone call,
                            // made outside this handler, actually submits. pickDone clears it
                            // again, so each click leads to at most one submission.
                            isNeedPickDone = true;
                            // 后台打印，通过 intent 传订单号
                            ArrayList<String> orderList = new ArrayList<>();
                            // Empty order ids are skipped. For example, ids "A", "" and "B" give
                            // orderList [A, B]. If every id is empty, no service starts and no
                            // progress dialog shows.
                            if (po.orders != null && po.orders.size() > 0) {
                                for (Order order : po.orders) {
                                    if (!TextUtils.isEmpty(order.orderId)) {
                                        orderList.add(order.orderId);
                                    }
                                }
                                if (orderList.size() > 0) {
                                    showProgressDialog();
                                    Intent intent = new Intent(mContext,
                                            PrinterBackgroundService.class);
                                    intent.putStringArrayListExtra("orderList", orderList);
                                    mContext.startService(intent);
                                }
                            } else {
                                // A null or empty po.orders means there is nothing to print or
                                // submit, so the activity is closed.
                                AlertToast("数据丢失");
                                getActivity().finish();
                            }
                        } else {
                            // When no printer is connected, the host is asked by event to show a
                            // connect dialog, and isNeedPickDone is left unchanged.
                            EventBus.getDefault().post(new ShowPrintConnectDialogEvent());
                        }
                    } else {
                        isNeedPickDone = true;
                        pickDone();
                    }
                }
            } else {
                AlertToast(getString(R.string.loujian_tips));
            }
        });

        // Already finished orders hide the button, but the lists stay browsable.
        if (isFinishedFlag) {
            finishedBtn.setVisibility(View.GONE);
        }
        leftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                isScroll = false;
                leftAdapter.setSelectState(position);
                int totalCount = 0;
                // Each section occupies its items plus one header row, so the flat position of
                // section n is the sum of (count + 1) over the earlier sections. For example, with
                // sections of 3 and 5 items, clicking left row 2 selects position (3+1)+(5+1) =
                // 10.
                for (int i = 0; i < position; i++) {
                    totalCount += rightAdapter.getCountForSection(i) + 1;
                }
                rightListView.setSelection(totalCount);
            }
        });
        rightListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Touch scrolling and fling both count as user scrolling, and only the idle state
                // ends it.
                if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    isScroll = true;
                } else {
                    isScroll = false;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                Log.i("onScroll", "onScroll");
                if (isScroll) {
                    // Every left row is checked, not only the rows currently laid out.
                    for (int i = 0; i < leftAdapter.getCount(); i++) {
                        // The section of the first visible right row decides which left row is
                        // highlighted, by matching index.
                        if (i == rightAdapter.getSectionForPosition(firstVisibleItem)) {
                            leftAdapter.setSelectState(i);
                            break;
                        }
                    }
                }
            }
        });

        // 初始化前置仓状态
        initStoreFlagDB();
        third = view.findViewById(R.id.third_tip);
        CommonUtils.setThirdTip(third, 0);
    }

    /**
     * Brings the local store-flag table in line with each SKU's server isMark value. A value of 1
     * inserts a row when none exists, and any other value deletes the rows. finishNetWork later
     * compares isMark with this table and sends only the SKUs that changed. Categories with a null
     * or empty skuList are skipped.
     */
    private void initStoreFlagDB() {
        int categoryCount = order.skuCategory.size();
        for (int i = 0; i < categoryCount; i++) {
            List<Sku> sList = order.skuCategory.get(i).skuList;
            if (sList != null && sList.size() > 0) {
                int skuListSize = sList.size();
                for (int j = 0; j < skuListSize; j++) {
                    if (sList.get(j).isMark == 1) {
                        saveStoreFlagOperation(sList.get(j).skuId);
                    } else {
                        removeStoreFlagDB(sList.get(j).skuId);
                    }
                }
            }
        }
    }

    // 显示前置仓长按
    @Subscribe
    public void onEvent(PickingLongClickEvent event) {
        // findex and sindex index into order.skuCategory. A failed lookup is caught, leaving s
        // null and storeFlag at 0.
        Sku s = null;
        try {
            s = order.skuCategory.get(event.findex).skuList.get(event.sindex);
        } catch (Exception e) {
            e.printStackTrace();
        }
        int storeFlag = 0;
        if (s != null) {
            storeFlag = getStoreFlag(s.skuId);
        }
        // A flag of 0 offers adding the SKU to the store flag, and a flag of 1 offers removing it.
        if (storeFlag == 0) {
            showAddStoreFlag(s);
        } else if (storeFlag == 1) {
            showRemoveStoreFlag(s);
        }
    }

    /**
     * 判断商品是否加入了前置仓
     *
     * @param skuId
     * @return 1: 加入前置仓; 0:未加入前置仓;
     */
    private int getStoreFlag(String skuId) {
        // Returns 1 when any row exists for the SKU, whatever the row count or state, and 0
        // otherwise. This matches the isMark encoding, so finishNetWork can compare the two values
        // directly.
        int num = 0;
        List<StoreFlagOperationT> storeFlags = DBHelper.getInstance(getActivity()).getStoreFlagOperationTBySKUID(skuId);
        if (storeFlags != null && storeFlags.size() > 0) {
            num = 1;
        }
        return num;
    }

    /**
     * 移除前置仓
     *
     * @param s
     */
    private void showRemoveStoreFlag(final Sku s) {
        // Confirming deletes the SKU's flag rows, redraws the right list and posts
        // ModifyRefreshEvent. Cancelling does nothing.
        CommonDialog dialog = new CommonDialog(getActivity(), "将商品从前置仓移除", "取消", "移除",
                new DialogTwoBtnInterface() {

                    @Override
                    public void rightBtnInterface() {
                        removeStoreFlagDB(s.skuId);
                        rightAdapter.notifyDataSetChanged();
                        EventBus.getDefault().post(new ModifyRefreshEvent());
                    }

                    @Override
                    public void leftBtnInterface() {
                    }
                });
        dialog.show();
    }

    /**
     * Removes every store-flag row stored for this SKU id.
     */
    private void removeStoreFlagDB(String skuId) {
        DBHelper.getInstance(getActivity()).deleteStoreFlagOperationTBySKUID(skuId);
    }

    /**
     * 加入前置仓
     *
     * @param s
     */
    private void showAddStoreFlag(final Sku s) {
        // Confirming inserts a flag row, or does nothing if one already exists (see
        // saveStoreFlagOperationT), then redraws and posts ModifyRefreshEvent.
        CommonDialog dialog = new CommonDialog(getActivity(), "将商品加入前置仓", "取消", "确定",
                new DialogTwoBtnInterface() {

                    @Override
                    public void rightBtnInterface() {
                        saveStoreFlagOperation(s.skuId);
                        rightAdapter.notifyDataSetChanged();
                        EventBus.getDefault().post(new ModifyRefreshEvent());
                    }

                    @Override
                    public void leftBtnInterface() {
                    }
                });
        dialog.show();
    }

    /**
     * Gate for pickDone, set only by the finish-button paths above. Being public, it can also be
     * read or set from outside this class.
     */
    public boolean isNeedPickDone = false;

    /**
     * Hands the end of the pick flow to whichever subscriber handles PickCompleteEvent.
     */
    private void quit() {
        // 结束拣货流程
        EventBus.getDefault().post(new PickCompleteEvent());
    }

    private void showQueHuoDialog() {
        // Created on first use and reused afterwards. Its single button only dismisses it.
        if (commonDialog == null) {
            commonDialog = new CommonDialog(getActivity(), getString(R.string.quehuo_tips), "确定",
                    new DialogTwoBtnInterface() {
                        @Override
                        public void rightBtnInterface() {
                            commonDialog.dismiss();
                        }

                        @Override
                        public void leftBtnInterface() {
                        }
                    });
        }
        commonDialog.show();
    }

    /**
     * Returns true when the scanned string equals the upcCode of some SKU in order.skuCategory,
     * stopping at the first match. A null str, or a category with a null skuList, throws inside
     * the try, and the method returns whatever had been found before the exception.
     */
    private boolean checkUpcCodeIn(String str) {
        boolean res = false;
        boolean nextFlg;
        try {
            if (order.skuCategory == null) {
                return false;
            }
            int categoryLen = order.skuCategory.size();
            nextFlg = false;
            for (int categoryIndex = 0; categoryIndex < categoryLen; categoryIndex++) {
                SkuCategory category = order.skuCategory.get(categoryIndex);
                if (category != null) {
                    int skuListLen = category.skuList.size();
                    for (int j = 0; j < skuListLen; j++) {
                        if (str.equals(category.skuList.get(j).upcCode)) {// 扫码结果在名单中有
                            res = true;
                            nextFlg = true;
                            break;
                        }
                    }
                }
                if (nextFlg) {
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Result is passed by pickDone as scanFlag. An order with no categories, or a single category
     * holding at most one SKU, returns true. Any larger order returns true only when no SKU has a
     * UPC. For example, two SKUs with one UPC between them return false, and the request is then
     * sent with haveScanned 0.
     */
    private boolean checkFinishNetWork() {
        if (order == null || order.skuCategory == null) {
            return true;
        }
        if (order.skuCategory.size() > 1) {
            return checkIfHaveUPC();
        } else if (order.skuCategory.size() == 1) {
            SkuCategory category = order.skuCategory.get(0);
            if (category != null && category.skuList != null && category.skuList.size() > 1) {
                return checkIfHaveUPC();
            }
        }
        return true;
    }

    /**
     * Returns true when no SKU in any category has a non-empty upcCode. The search stops at the
     * first UPC found. An exception keeps the result found so far.
     */
    private boolean checkIfHaveUPC() {
        boolean need = false;
        try {
            int len = order.skuCategory.size();
            for (int i = 0; i < len; i++) {
                SkuCategory category = order.skuCategory.get(i);
                if (category != null) {
                    int skuCount = category.skuList.size();
                    for (int j = 0; j < skuCount; j++) {
                        if (!TextUtils.isEmpty(category.skuList.get(j).upcCode)) {// 有UPC
                            need = true;
                            break;
                        }
                    }
                }
                if (need) {
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return !need;
    }

    /**
     * 拣货完成接口
     *
     * @param scanFlag 是否曾经扫码
     */
    private void finishNetWork(boolean scanFlag) {
        // With missing order data, nothing is sent and no dialog appears.
        if (order == null || po == null || po.orders == null) {
            return;
        }
        FinishedOrderRequest param = new FinishedOrderRequest();

        // 设置订单号
        List<String> orderIds = new ArrayList<>();
        List<OrderSource> orderSourceList = new ArrayList<>();

        // 前置仓状态
        List<MarkSkuInfoDto2> markSkuInfoDto2s = new ArrayList<>();

        // Any exception while building the request, such as missing store info or a non-numeric
        // pickId in Long.valueOf, is caught, and the request is still posted with whatever fields
        // were set before the failure.
        try {
            int len = po.orders.size();
            for (int i = 0; i < len; i++) {
                // orderSourceList takes only orders with a non-empty id. orderNoList, filled
                // below, instead drops orders whose isPickingOrder is 1 and adds the id whether or
                // not it is empty, so the two lists can differ.
                if (po.orders.get(i).orderId != null && !po.orders.get(i).orderId.equals("")) {
                    // 订单来源
                    OrderSource orderSource = new OrderSource();
                    orderSource.orderId = po.orders.get(i).orderId;
                    orderSource.platformTypeKeyword = po.orders.get(i).platformTypeKeyword;
                    orderSource.orderNo = po.orders.get(i).sOrderId;
                    orderSource.isFirstOrder = po.orders.get(i).isFirstOrder;
                    orderSourceList.add(orderSource);
                }
                if (po.orders.get(i).isPickingOrder != 1) {
                    orderIds.add(po.orders.get(i).orderId);
                }
            }

            // 前置仓
            int categoryCount = order.skuCategory.size();
            // Only SKUs whose local flag differs from the server isMark are sent. For example,
            // isMark 0 with a flag row present sends a dto with isMark 1 for that SKU.
            for (int i = 0; i < categoryCount; i++) {
                List<Sku> sList = order.skuCategory.get(i).skuList;
                int skuListSize = sList.size();
                for (int j = 0; j < skuListSize; j++) {
                    if (sList.get(j).isMark != getStoreFlag(sList.get(j).skuId)) {
                        MarkSkuInfoDto2 dto = new MarkSkuInfoDto2();
                        dto.isMark = getStoreFlag(sList.get(j).skuId);
                        dto.skuId = sList.get(j).skuId;
                        markSkuInfoDto2s.add(dto);
                    }
                }
            }
            param.pickingSteps = ((PickingActivityNew) getActivity()).getStepCount();
            param.orderSourceList = orderSourceList;
            param.markSkuList = markSkuInfoDto2s;
            param.orgCode = CommonUtils.getSelectedStoreInfo().orgCode;
            param.orderNoList = orderIds;
            param.pickingNo = Long.valueOf(po.pickId);
            // The current time in milliseconds, as a string, serves as the trace id.
            param.traceId = String.valueOf(System.currentTimeMillis());
            param.stationNo = CommonUtils.getSelectedStoreInfo().stationNo;
            if (scanFlag) {
                param.haveScanned = 1;
            } else {
                param.haveScanned = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestEntity requestEntity;
        // Suspended orders use a separate completion endpoint with the same request body.
        if (isSuspandFlag) {
            requestEntity = PlatformNetRequest.finishSuspendPickOrder(param);
        } else {
            requestEntity = PlatformNetRequest.finishPickOrder(param);
        }
        WebApiFactory.getWebApiImpl().postRequest(requestEntity, FinishedOrderResult.class,
                new HttpRequestCallBack<FinishedOrderResult>() {
                    @Override
                    public void onStart() {
                        showProgressDialog();
                    }

                    @Override
                    public void onSuccess(FinishedOrderResult result) {
                        PickOrderFragment.this.hideProgressDialog();
                        // A code of 0 means success. If the result list is non-empty, the fail
                        // reasons go into a blocking dialog whose confirm button quits. If the
                        // list is empty, a toast that depends on noPaperStation shows and the flow
                        // quits at once.
                        if (result != null && result.code == 0) {
                            if (isSuspandFlag) {
                                DataStatisticsHelper.getInstance().onClickEvent(
                                        PickOrderFragment.this.getActivity(),
                                        "cl_suspend_finishedOrder_0");
                            } else {
                                DataStatisticsHelper.getInstance().onClickEvent(
                                        PickOrderFragment.this.getActivity(),
                                        "cl_picking_finishedOrder_0");
                            }
                            if (result.result != null && result.result.size() > 0) {
                                // Reasons are joined after the prefix with a full-width comma and
                                // no trailing separator. For example, reasons x and y give the
                                // prefix followed by "x，y".
                                StringBuilder sb = new StringBuilder("操作成功，");
                                int resultLen = result.result.size();
                                for (int i = 0; i < resultLen; i++) {
                                    sb.append(result.result.get(i).failReason);
                                    if (i < resultLen - 1) {
                                        sb.append("，");
                                    }
                                }
                                showAlreadyFinishedDialog(sb.toString());
                            } else {
                                if (po.noPaperStation == 1) {
                                    AlertToast(getString(R.string.finish_tips));
                                } else {
                                    AlertToast(getString(R.string.finish_tips1));
                                }
                                quit();
                            }
                        } else if (result != null && result.code == 14) {
                            // Code 14 shows the server message in a dialog whose confirm button
                            // still ends the flow.
                            showAlreadyFinishedDialog(result.msg);
                        } else if (result != null && result.code == 8888) {
                            DataStatisticsHelper.getInstance().onClickEvent(
                                    PickOrderFragment.this.getActivity(),
                                    "cl_picking_finishedOrder_888");
                            if (!TextUtils.isEmpty(result.msg)) {
                                showNeedNewScanDialog(result.msg);
                            } else {
                                showNeedNewScanDialog("您拣货时长过短，请扫描任意一件标准商品的UPC码拣货完成");
                            }
                        } else if (result != null && result.msg != null && !result.msg.isEmpty()) {
                            AlertToast(result.msg);
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, int errorNo, String errorMsg) {
                        // On a network failure the dialog is hidden and the error text is shown,
                        // and the order stays unsubmitted.
                        PickOrderFragment.this.hideProgressDialog();
                        if (errorMsg != null && !errorMsg.isEmpty()) {
                            AlertToast(errorMsg);
                        }
                    }
                });
    }

    /**
     * Opens the scanner with originFlag 2, and its result returns under REQUEST_CODE_SCAN.
     */
    private void needScan() {
        Intent intent = new Intent(getActivity(), CaptureActivity.class);
        intent.putExtra("originFlag", 2);
        startActivityForResult(intent, REQUEST_CODE_SCAN);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results other than OK, such as backing out of the scanner, are ignored, and the order
        // stays unsubmitted until finish is pressed again.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_SCAN) {
                try {
                    String str = "";
                    if (data != null) {
                        // A missing upcCode extra yields null. checkUpcCodeIn catches the
                        // resulting exception and returns false, which leads to the rescan dialog.
                        str = data.getStringExtra("upcCode");
                    }
                    if (checkUpcCodeIn(str)) {
                        finishNetWork(true);
                    } else {
                        showNeedNewScanDialog("当前拣货单不存在该商品，请确认后重新扫描");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Cannot be cancelled or dismissed by an outside touch, so the only exit is the button that
     * reopens the scanner. This repeats until a matching code is scanned or the user leaves the
     * scanner.
     */
    private void showNeedNewScanDialog(String str) {
        CommonDialog dialog = new CommonDialog(getActivity(),
                str, "确定", new DialogTwoBtnInterface() {

            @Override
            public void rightBtnInterface() {
                needScan();
            }

            @Override
            public void leftBtnInterface() {
            }
        });
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }


    /**
     * Blocking in the same way, and its button ends the pick flow through quit.
     */
    private void showAlreadyFinishedDialog(String str) {
        CommonDialog dialog = new CommonDialog(getActivity(),
                str, "确定", new DialogTwoBtnInterface() {

            @Override
            public void rightBtnInterface() {
                quit();
            }

            @Override
            public void leftBtnInterface() {
            }
        });
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 收到拣货列表页面处理的修改数据
     *
     * @param event
     */
    @Subscribe
    public void onEvent(ModifyCompleteEvent event) {
        handleModifyData(event.outList, event.orderId, event.minusCount);
    }

    /**
     * 商品操作信息
     *
     * @param event
     */
    @Subscribe
    public void onEvent(SkuOperationEvent event) {
        // Reset on every event so the cascade tip shows only when this event's out-of-stock
        // cascade set it.
        showOutTip = "";
        String skuId = "";
        try {
            // An out-of-stock event also logs analytics with store and user fields joined by
            // underscores. For example, org O1, station S2, name N and phone P give "O1_S2_N_P".
            if (event.type == 1) {
                try {
                    HashMap<String, String> hashMap = new HashMap<>();
                    String shopInfo = "";
                    if (CommonUtils.getSelectedStoreInfo() != null) {
                        shopInfo = CommonUtils.getSelectedStoreInfo().orgCode + "_" + CommonUtils.getSelectedStoreInfo().stationNo + "_" + CommonUtils.getSelectedStoreInfo().stationName;
                    }
                    if (CommonUtils.getUserInfo() != null) {
                        shopInfo = shopInfo + "_" + CommonUtils.getUserInfo().phone;
                    }
                    hashMap.put("userInfo", shopInfo);
                    DataStatisticsHelper.getInstance().onClickEvent(getActivity(), "cl_picking_StockOut", hashMap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The type is written to the in-memory model before the database changes. 0 clears the
            // operation, 1 is out of stock and 2 is picked, matching the states
            // handlePickOrderState reads back.
            skuId = order.skuCategory.get(event.fatherIndex).skuList.get(event.sonIndex).skuId;
            order.skuCategory.get(event.fatherIndex).skuList.get(event.sonIndex).state = event.type;
            if (event.type == 0) {
                // In suspend mode only the row for the second order entry is deleted. Otherwise
                // every operation row for this SKU is removed, across all orders.
                if (isSuspandFlag) {
                    String targetOrderID = po.orders.get(1).orderId;
                    DBHelper.getInstance(getActivity()).deleteGoodsOperationTByOrderIDAndSKUid(targetOrderID, skuId);
                } else {
                    DBHelper.getInstance(getActivity()).deleteGoodsOperationTBySKUID(skuId);
                }
            } else {
                // A non-zero type writes one row for each sub-order of this SKU that matches an
                // entry in po.orders.
                insertOperationDB(
                        skuId,
                        event.type,
                        event.fatherIndex, event.sonIndex);
                // 缺货时，关联的主商品自动标记为缺货
                if (event.type == 1) {// 缺货
                    // Marking a SKU out of stock cascades to every master SKU it lists, and that
                    // cascade may set showOutTip.
                    ArrayList<String> masterSkuIds = order.skuCategory.get(event.fatherIndex).skuList.get(event.sonIndex).masterSkuIds;
                    if (masterSkuIds != null && masterSkuIds.size() > 0) {
                        autoMasterGoodsOutStock(masterSkuIds);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ((PickingActivityNew) getActivity()).handleTabState();
        ((PickingActivityNew) getActivity()).setTabState();
        // Recomputing from the database after the writes makes the flags and progress reflect
        // stored operations, not only the in-memory state.
        handlePickOrderState();
        ((PickingActivityNew) getActivity()).setPickProgress(progressValue);
        leftAdapter.notifyDataSetChanged();
        rightAdapter.notifyDataSetChanged();
        // The cascade tip takes precedence, and the host's out-of-stock dialog shows only when no
        // cascade happened.
        if (!showOutTip.equals("")) {
            quehuoDialog(showOutTip);
        } else {
            if (event.type == 1 && !TextUtils.isEmpty(skuId)) {
                ((PickingActivityNew) getActivity()).showQuehuoTipsDialog(skuId);
            }
        }
        EventBus.getDefault().post(new ModifyRefreshEvent());
    }

    /**
     * 滚动右边栏到指定商品
     *
     * @param curRightCategoryIndex
     * @param curRightIndex
     */
    private void setSelection(int curRightCategoryIndex, int curRightIndex) {
        // Uses the same section math as the left-list click, then adds the row index plus 2. For
        // example, target category 1 after a 3-item category 0, row 2, scrolls to (3+1)+2+2 = 8.
        int totalCount = 0;
        for (int i = 0; i < curRightCategoryIndex; i++) {
            totalCount += rightAdapter.getCountForSection(i) + 1;
        }
        rightListView.smoothScrollToPosition(totalCount + curRightIndex + 2);
    }

    /**
     * 主商品自动标记为缺货
     *
     * @param masterSkuIds 主商品id
     */
    private void autoMasterGoodsOutStock(ArrayList<String> masterSkuIds) {
        // For each master id, only the first SKU with that id across all categories is handled:
        // the adapter is updated, out-of-stock rows are written and showOutTip is set. An id with
        // no match leaves the tip unchanged. An exception stops processing of the remaining ids.
        try {
            int fathCount = masterSkuIds.size();
            for (int i = 0; i < fathCount; i++) {
                if (order.skuCategory == null) {
                    continue;
                }
                int len = order.skuCategory.size();
                boolean flg = false;
                for (int j = 0; j < len; j++) {
                    SkuCategory category = order.skuCategory.get(j);
                    if (category != null) {
                        int len2 = category.skuList.size();
                        for (int k = 0; k < len2; k++) {
                            if (masterSkuIds.get(i).equals(category.skuList.get(k).skuId)) {// 找到偏移
                                rightAdapter.autoChangeOperation(j, k);
                                // 插入数据库
                                insertOperationDB(masterSkuIds.get(i), 1, j, k);
                                showOutTip = "该商品包含买赠商品，主商品将自动标记为缺货，请跟用户沟通后根据需求调整订单！";
                                flg = true;
                                break;
                            }
                        }
                    }
                    if (flg) {
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 插入操作数据库
     *
     * @param skuId 商品ID
     * @param type  操作状态
     */
    private void insertOperationDB(String skuId, int type, int fatherIndex, int sonIndex) {
        // 按子订单号在 orders 中匹配 orderId
        List<OrderBoughtAmount> orderBoughtList = order.skuCategory.get(fatherIndex).skuList.get(sonIndex).orderBoughtList;
        // For each sub-order that bought this SKU, finds the entry in po.orders with the same
        // sOrderId and stores the operation under that entry's orderId. Unmatched sub-orders are
        // skipped. For example, sub-orders 11 and 12 with only 11 present in po.orders write one
        // row.
        try {
            int len = orderBoughtList.size();
            String tempOrderID = "";
            for (int j = 0; j < len; j++) {
                boolean matched = false;
                int length = po.orders.size();
                for (int k = 0; k < length; k++) {
                    if (orderBoughtList.get(j).sOrderId == po.orders.get(k).sOrderId) {
                        tempOrderID = po.orders.get(k).orderId;
                        matched = true;
                        break;
                    }
                }
                if (matched) {
                    saveOrderOperation(skuId, type, tempOrderID);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 缺货提醒弹窗
     *
     * @param str 提示内容
     */
    private void quehuoDialog(String str) {
        // Cannot be cancelled or dismissed by an outside touch, and neither button callback does
        // anything further.
        CommonDialog dialog = new CommonDialog(getActivity(),
                str,
                getString(R.string.iknow), new DialogTwoBtnInterface() {

            @Override
            public void rightBtnInterface() {
            }

            @Override
            public void leftBtnInterface() {
            }
        });
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * @Description 根据订单信息，初始化订单操作完成度
     */
    public void handlePickOrderState() {
        // Flags are reset and then recomputed from the database. The early return keeps the
        // previous values.
        if (order == null || po == null || po.orders == null) {
            return;
        }
        operateAllFlag = true;
        quehuoFlag = false;
        categoryfinishlist.clear();
        progressValue = 0;
        try {
            // Reads the categories of po.orders entry 0, not the order field, and writes each
            // SKU's state back into that tree.
            List<SkuCategory> skuCategoryList = po.orders.get(0).skuCategory;
            int fatherLen = skuCategoryList.size();
            for (int j = 0; j < fatherLen; j++) {
                List<Sku> tempSkuList = skuCategoryList.get(j).skuList;
                int sonLen = tempSkuList.size();
                // 2: 全部完成; 1: 有缺货; 0: 有未操作
                int finishState = 2;
                for (int k = 0; k < sonLen; k++) {
                    if (isSuspandFlag) {
                        // The out-of-stock row is checked first, so a SKU that has both an
                        // out-of-stock and a picked row counts as out of stock.
                        long count = DBHelper.getInstance(getActivity()).getGoodsOperationTByStateAndSKUIDAndOrderID(1, tempSkuList.get(k).skuId, po.orders.get(1).orderId);
                        if (count > 0) {
                            tempSkuList.get(k).state = 1;
                            quehuoFlag = true;
                            finishState = 1;
                        } else {
                            long count2 = DBHelper.getInstance(getActivity()).getGoodsOperationTByStateAndSKUIDAndOrderID(2, tempSkuList.get(k).skuId, po.orders.get(1).orderId);
                            if (count2 > 0) {
                                tempSkuList.get(k).state = 2;
                                progressValue += tempSkuList.get(k).skuCount;
                            } else {
                                tempSkuList.get(k).state = 0;
                                operateAllFlag = false;
                                if (finishState == 2) {
                                    finishState = 0;
                                }
                            }
                        }
                    } else {
                        long count = DBHelper.getInstance(getActivity()).getGoodsOperationTByStateAndSKUID(1, tempSkuList.get(k).skuId);
                        if (count > 0) {
                            tempSkuList.get(k).state = 1;
                            quehuoFlag = true;
                            finishState = 1;
                        } else {
                            long count2 = DBHelper
                                    .getInstance(getActivity())
                                    .getGoodsOperationTByStateAndSKUID(2, tempSkuList.get(k).skuId);
                            if (count2 > 0) {
                                tempSkuList.get(k).state = 2;
                                progressValue += tempSkuList.get(k).skuCount;
                            } else {
                                tempSkuList.get(k).state = 0;
                                operateAllFlag = false;
                                if (finishState == 2) {
                                    finishState = 0;
                                }
                            }
                        }
                    }
                }
                categoryfinishlist.put(j, finishState);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存订单操作
     *
     * @param skuId
     * @param tempState
     */
    public void saveOrderOperation(String skuId, int tempState, String orderId) {
        // Stamps the record with the current time and marks it 1 in suspend mode, 0 otherwise,
        // before the upsert.
        GoodsOperationT tempGoodOperation = new GoodsOperationT();
        tempGoodOperation.skuId = skuId;
        tempGoodOperation.state = tempState;
        tempGoodOperation.orderId = orderId;
        tempGoodOperation.timeSpan = System.currentTimeMillis();
        if (isSuspandFlag) {
            tempGoodOperation.suspend = 1;
        } else {
            tempGoodOperation.suspend = 0;
        }
        // 插入或更新操作
        saveGoodsOperationT(tempGoodOperation);
    }

    /**
     * @param tempGoodOperation
     * @Description 保存某一商品的操作状态
     */
    private void saveGoodsOperationT(GoodsOperationT tempGoodOperation) {
        // Upsert keyed by orderId and skuId. Every existing row gets the new state and timestamp,
        // with its other fields unchanged. When no row exists, a new one is inserted.
        List<GoodsOperationT> tList = DBHelper.getInstance(getActivity())
                .getGoodsOperationTByOrderIDAndSKUID(tempGoodOperation.orderId,
                        tempGoodOperation.skuId);
        // 更新操作
        if (tList != null && tList.size() > 0) {
            int len = tList.size();
            for (int i = 0; i < len; i++) {
                tList.get(i).state = tempGoodOperation.state;
                tList.get(i).timeSpan = tempGoodOperation.timeSpan;
                DBHelper.getInstance(getActivity()).updateGoodOperationTInfo(tList.get(i));
            }
        } else {// 插入操作
            DBHelper.getInstance(getActivity()).insertGoodOperationTInfo(tempGoodOperation);
        }
    }

    /**
     * The row is always stored with state 1, because getStoreFlag only checks whether a row
     * exists.
     */
    public void saveStoreFlagOperation(String skuId) {
        StoreFlagOperationT store = new StoreFlagOperationT();
        store.skuId = skuId;
        store.state = 1;
        // 不存在时插入
        saveStoreFlagOperationT(store);
    }

    /**
     * 确认前置仓数据
     *
     * @param tempGoodOperation
     */
    private void saveStoreFlagOperationT(StoreFlagOperationT tempGoodOperation) {
        // Inserts only when no row exists for the SKU, so repeated calls from initStoreFlagDB and
        // the add dialog never duplicate rows.
        List<StoreFlagOperationT> tList = DBHelper.getInstance(getActivity()).getStoreFlagOperationTBySKUID(tempGoodOperation.skuId);
        // 已存在则不重复插入
        if (tList != null && tList.size() > 0) {
            return;
        }
        DBHelper.getInstance(getActivity()).insertStoreFlagOperationTInfo(tempGoodOperation);
    }

    /**
     * 处理修改数据过后的拣货大单
     *
     * @param outList
     * @param orderId     变更的orderId
     * @param minusCounts 扣减的数量
     */
    public void handleModifyData(ArrayList<Sku> outList, long orderId, HashMap<Integer, Integer> minusCounts) {
        // The local order is po.orders entry 0 and shadows the field. minusCounts is keyed by the
        // index in outList. Loops run backwards so removals do not shift indices still to be
        // visited. A remaining count at or below 0 removes the SKU. Otherwise the count drops, the
        // state becomes picked (2) and the matching sub-order entry is updated. Category and order
        // totals drop by the same amount.
        try {
            Order order = po.orders.get(0);
            int skuCount = outList.size();
            for (int j = 0; j < skuCount; j++) {
                String skuId = outList.get(j).skuId;
                for (int k = order.skuCategory.size() - 1; k >= 0; k--) {
                    for (int m = order.skuCategory.get(k).skuList.size() - 1; m >= 0; m--) {
                        Sku s = order.skuCategory.get(k).skuList.get(m);
                        if (skuId.equals(s.skuId)) {
                            // For example, skuCount 2 minus 2 gives 0, so the SKU is removed.
                            // skuCount 5 minus 2 keeps the SKU with 3.
                            if (s.skuCount - minusCounts.get(j) <= 0) {
                                order.skuCategory.get(k).skuList.remove(m);
                                order.skuCategory.get(k).skuCount = order.skuCategory.get(k).skuCount - minusCounts.get(j);
                            } else {
                                s.skuCount = s.skuCount - minusCounts.get(j);
                                s.state = 2;
                                int len = s.orderBoughtList.size();
                                for (int g = 0; g < len; g++) {
                                    if (s.orderBoughtList.get(g).sOrderId == orderId) {
                                        // outList's skuCount is the new quantity for the changed
                                        // sub-order. A value of 0 drops that sub-order's entry,
                                        // and any other value replaces its count.
                                        if (outList.get(j).skuCount == 0) {
                                            s.orderBoughtList.remove(g);
                                        } else {
                                            s.orderBoughtList.get(g).skuCount = outList.get(j).skuCount;
                                        }
                                        break;
                                    }
                                }
                                order.skuCategory.get(k).skuCount = order.skuCategory.get(k).skuCount - minusCounts.get(j);
                            }
                            order.skuCount = order.skuCount - minusCounts.get(j);
                        }
                    }
                    // Checked after scanning each category, so a category emptied by the removals
                    // above is dropped from the list.
                    if (order.skuCategory.get(k).skuList != null && order.skuCategory.get(k).skuList.size() <= 0) {
                        order.skuCategory.remove(k);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (po != null) {
            // The whole modified pick order is saved as JSON under key_picking_order, so the
            // changes persist beyond this fragment's memory.
            SharePreferencesUtils.writeStrConfig("key_picking_order", GsonUtil.objectToJson(po), getActivity());
        }
        if (isSuspandFlag) {
            ((PickingActivityNew) getActivity()).handleTabState();
            ((PickingActivityNew) getActivity()).setTabState();
        } else {
            ((PickingActivityNew) getActivity()).handleTabState();
            ((PickingActivityNew) getActivity()).setTabState();
        }
        // Status, total count and progress are rebuilt from the modified data and the database
        // before the lists are redrawn.
        handlePickOrderState();
        ((PickingActivityNew) getActivity()).setTotalCount();
        ((PickingActivityNew) getActivity()).setPickProgress(progressValue);
        rightAdapter.notifyDataSetChanged();
        leftAdapter.notifyDataSetChanged();
    }

    /**
     * 判断当前category是否处理完成
     *
     * @return
     */
    public boolean currentCategoryIsOver(int categoryIndex) {
        // Returns true when every SKU in the given category has an out-of-stock or picked row,
        // stopping at the first untouched SKU. An empty category returns true. Categories are
        // indexed in the order field, and in suspend mode the second order entry's id is used.
        if (order == null || po == null || po.orders == null) {
            return false;
        }
        boolean isOverFlag = true;
        List<Sku> tempSkuList = order.skuCategory.get(categoryIndex).skuList;
        int categorySonLen = tempSkuList.size();
        for (int k = 0; k < categorySonLen; k++) {
            if (isSuspandFlag) {
                long count = DBHelper.getInstance(getActivity()).getGoodsOperationTByStateAndSKUIDAndOrderID(1, tempSkuList.get(k).skuId, po.orders.get(1).orderId);
                if (count > 0) {
                } else {
                    long count2 = DBHelper.getInstance(getActivity()).getGoodsOperationTByStateAndSKUIDAndOrderID(2, tempSkuList.get(k).skuId, po.orders.get(1).orderId);
                    if (count2 > 0) {
                    } else {
                        isOverFlag = false;
                        break;
                    }
                }
            } else {
                long count = DBHelper.getInstance(getActivity()).getGoodsOperationTByStateAndSKUID(1, tempSkuList.get(k).skuId);
                if (count > 0) {
                } else {
                    long count2 = DBHelper
                            .getInstance(getActivity())
                            .getGoodsOperationTByStateAndSKUID(2, tempSkuList.get(k).skuId);
                    if (count2 > 0) {
                    } else {
                        isOverFlag = false;
                        break;
                    }
                }
            }
        }
        return isOverFlag;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Clears the gate before submitting, so further calls do nothing until a finish click sets it
     * again. The scanFlag comes from checkFinishNetWork, which is true for single-SKU orders and
     * for orders whose SKUs carry no UPC.
     */
    public void pickDone() {
        if (isNeedPickDone) {
            isNeedPickDone = false;
            if (checkFinishNetWork()) {
                finishNetWork(true);
            } else {
                finishNetWork(false);
            }
        }
    }
}
