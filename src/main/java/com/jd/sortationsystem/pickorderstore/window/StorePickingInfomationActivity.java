/*
 * Shows one store order's detail for pickers: header facts, a SKU list with per-item grab and
 * contact actions, and a bottom bar whose mode follows the SKU flags. Each load (pull-to-refresh,
 * the 300 ms auto refresh, or a reload after an action) replaces waitingOrder and runs showData,
 * which redraws the header, feeds the list adapter and picks the bar mode. The shared fields
 * orderid, waitingOrder, bottomFlag and quehuoFlag link the callbacks. Grabbing, merging,
 * finishing and out-of-stock edits go to the order web API. Printing hands the order id to a
 * background service and reacts to its EventBus results.
 */
package com.jd.sortationsystem.pickorderstore.window;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.jd.appbase.app.BaseActivity;
import com.jd.appbase.network.BaseResult;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.network.RequestEntity;
import com.jd.appbase.thread.ThreadPool;
import com.jd.appbase.utils.DPPXUtils;
import com.jd.appbase.utils.DataStatisticsHelper;
import com.jd.appbase.utils.GsonUtil;
import com.jd.appbase.utils.SharePreferencesUtils;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.activity.BluetoothPrintSettingActivity;
import com.jd.sortationsystem.common.CommonUtils;
import com.jd.sortationsystem.entity.ModifyOrderRequest;
import com.jd.sortationsystem.entity.ModifyRequestEntity;
import com.jd.sortationsystem.listener.DialogTwoBtnInterface;
import com.jd.sortationsystem.listener.OnWaitingOrderClickListener;
import com.jd.sortationsystem.listener.PrintTaskStateEvent;
import com.jd.sortationsystem.pickorderstore.adapter.PickInfomationAdapter;
import com.jd.sortationsystem.pickorderstore.adapter.SkuTypeCommonAdapter;
import com.jd.sortationsystem.pickorderstore.entity.ContactUserInfo;
import com.jd.sortationsystem.pickorderstore.entity.GrabOrderDetailResult;
import com.jd.sortationsystem.pickorderstore.entity.GrabOrderSku;
import com.jd.sortationsystem.pickorderstore.entity.MergeOrderRequest;
import com.jd.sortationsystem.pickorderstore.entity.MergeOrderResult;
import com.jd.sortationsystem.pickorderstore.entity.UserInfoResult;
import com.jd.sortationsystem.pickorderstore.entity.WaitingOrder;
import com.jd.sortationsystem.printer.BluetoothUtils;
import com.jd.sortationsystem.printer.PrintStatusConstant;
import com.jd.sortationsystem.printer.PrinterBackgroundService;
import com.jd.sortationsystem.webapi.PlatformNetRequest;
import com.jd.sortationsystem.webapi.WebApiFactory;
import com.jd.sortationsystem.widget.CommonDialog;
import com.jd.sortationsystem.widget.CommonTitleDialog;
import com.jd.sortationsystem.widget.MyGridViewNoScoll;
import com.jd.sortationsystem.widget.PrintDialog;
import com.jd.sortationsystem.widget.SwipeListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Screen controller for one order. Clicks on the bottom bar are routed through onClick, and every
 * network callback updates the shared order state.
 */
public class StorePickingInfomationActivity extends BaseActivity implements View.OnClickListener {
    SwipeListView mListView;
    PickInfomationAdapter pMAdapter;
    View headview;
    RelativeLayout bottomAllLayout;
    MyGridViewNoScoll gridView;

    LinearLayout actionLayout;
    LinearLayout modifyLayout;
    LinearLayout frontlayout;
    LinearLayout layout_note;
    TextView tv_contactBuyer, totalCount, goodsCount,
            alreadyJieCount, alreadyJianCount, outStoreCount;
    TextView tv_modifyOrder, tv_finishOrder, tv_save, tv_cancel;
    ImageView p_go;
    TextView order_state, orderXhTv, remainTimeTv, preDeliverTimeTv, firstOrderFlag, dsdFlag,
            giftFlag, outStoreFlag, pickFinishFlag, note;
    View viewGrpFlag;
    PtrClassicFrameLayout ptrFrameLayout;
    SkuTypeCommonAdapter typeAdapter;

    /**
     * Set while initHeaderData runs when at least one of the delivery, first-order or gift labels
     * is shown. It decides whether the label row viewGrpFlag stays visible.
     */
    boolean isHasFlag = false;

    /**
     * The last order detail returned by a successful query. It is null until the first load
     * succeeds, so click handlers that read it depend on that load having finished.
     */
    WaitingOrder waitingOrder;


    /**
     * Order id taken from the launching intent. It keeps "" when the intent has no extra, and
     * printOrder then sends nothing.
     */
    String orderid = "";

    /**
     * Reads the "orderId" extra before init runs, so that getOrderDetail and printOrder have the
     * id to work with.
     */
    @Override
    protected void handleIntent(Intent data) {
        super.handleIntent(data);
        if (data != null) {
            orderid = data.getStringExtra("orderId");
        }
    }

    /**
     * Sets up pull-to-refresh for reloads only: load-more is disabled and horizontal swipes do not
     * start a pull, so the swipe list keeps its row gestures.
     */
    private void initRefresh() {
        ptrFrameLayout.setLoadMoreEnable(false);
        ptrFrameLayout.disableWhenHorizontalMove(true);
        ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                getOrderDetail();
            }

            // Tests mListView instead of the frame's content view, so a pull only starts a refresh
            // when the list itself is scrolled to the top.
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return super.checkCanDoRefresh(frame, mListView, header);
            }
        });

        // Load-more is switched off above, so this listener does nothing.
        ptrFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
            }
        });


    }


    /**
     * 获取抢单详情数据
     */
    private void getOrderDetail() {
        // Without a selected store there is no station number to query with, so the spinner is
        // stopped and the load is skipped.
        if (CommonUtils.getSelectedStoreInfo() == null) {
            ptrFrameLayout.refreshComplete();

            return;
        }
        // The detail is looked up by the selected store's station number together with the order
        // id from the intent.
        RequestEntity requestEntity = PlatformNetRequest.queryToGrabOrderDetail(CommonUtils.getSelectedStoreInfo().stationNo, orderid);

        WebApiFactory.getWebApiImpl().postRequest(requestEntity, GrabOrderDetailResult.class, new HttpRequestCallBack<GrabOrderDetailResult>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(GrabOrderDetailResult result) {

                ptrFrameLayout.refreshComplete();

                // Any server message is shown as a toast. A code of 0 replaces the order, records
                // it as viewed and redraws. Any other code closes the screen.
                if (result != null && !TextUtils.isEmpty(result.msg)) {
                    AlertToast(result.msg);
                }

                if (result.code == 0) {
                    waitingOrder = result.result;
                    CommonUtils.putInAllreadyLook(waitingOrder.orderId);
                    showData();
                } else {
                    finish();
                }

            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                ptrFrameLayout.refreshComplete();
                AlertToast(strMsg);
            }
        });

    }

    /**
     * Waits 300 ms so the layout can settle, then triggers the refresh header programmatically.
     * That runs onRefreshBegin, which calls getOrderDetail, so the first load uses the same path
     * as a manual pull.
     */
    public void autoRefresh() {
        ptrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrFrameLayout.autoRefresh();
            }
        }, 300);
    }


    /**
     * Guards mListView.addHeaderView so the header is attached only once, no matter how many times
     * the order is reloaded.
     */
    boolean alreadyAddFlag = false;

    /**
     * Looks up the views, builds the list adapter and its SKU callbacks, wires the bottom-bar
     * clicks, registers for print events and starts the first load. The header layout is inflated
     * here but only added to the list after data arrives.
     */
    @Override
    public void init() {
        ptrFrameLayout = findViewById(R.id.ptrFrameLayout);
        mListView = findViewById(R.id.orderinfo_listview);
        // Inflated without a parent because the list adds it later as a header view.
        headview = LayoutInflater.from(this).inflate(R.layout.layout_store_grab_order_item, null);
        frontlayout = headview.findViewById(R.id.frontView);
        orderXhTv = headview.findViewById(R.id.orderXhTv);
        remainTimeTv = headview.findViewById(R.id.timeTv);
        preDeliverTimeTv = headview.findViewById(R.id.preDeliverTimeTv);
        dsdFlag = headview.findViewById(R.id.dsdFlagTv);
        firstOrderFlag = headview.findViewById(R.id.firstOrderFlag);
        giftFlag = headview.findViewById(R.id.giftFlag);
        gridView = headview.findViewById(R.id.gridView);
        viewGrpFlag = headview.findViewById(R.id.viewGrpFlag);
        totalCount = headview.findViewById(R.id.tv_total_count);
        goodsCount = headview.findViewById(R.id.tv_goods_count);
        alreadyJieCount = headview.findViewById(R.id.tv_already_jie);
        alreadyJianCount = headview.findViewById(R.id.tv_already_jian);
        outStoreCount = headview.findViewById(R.id.tv_outstore_count);
        outStoreFlag = headview.findViewById(R.id.outStoreFlag);
        pickFinishFlag = headview.findViewById(R.id.pickFinishFlag);

        order_state = headview.findViewById(R.id.order_state);
        p_go = headview.findViewById(R.id.p_go);
        p_go.setVisibility(View.GONE);

        bottomAllLayout = findViewById(R.id.bottom_all_layout);

        actionLayout = findViewById(R.id.layout_action);
        modifyLayout = findViewById(R.id.layout_modify);

        note = headview.findViewById(R.id.tv_note);
        layout_note = headview.findViewById(R.id.layout_note);

        // Gives the front part of the header a 10 dp bottom margin, converted to pixels for this
        // device, to separate it from the first SKU row.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, 0, DPPXUtils.dip2px(this, 10));
        frontlayout.setLayoutParams(lp);

        // The adapter starts with no data and receives waitingOrder.skuList in showData. Its two
        // callbacks pass a SKU position that indexes waitingOrder.skuList.
        pMAdapter = new PickInfomationAdapter(StorePickingInfomationActivity.this, null, new OnWaitingOrderClickListener() {
            @Override
            public void grabOrder(int position) {
                grabOrderSku(position);
            }

            @Override
            public void grabOrderImmediately(int position) {
                // A SKU with a userId has already been taken by a picker, so that picker's contact
                // details are fetched. Otherwise a toast says no picker has taken it yet.
                if (!TextUtils.isEmpty(waitingOrder.skuList.get(position).userId)) {
                    getTelphone(waitingOrder.skuList.get(position).userId);
                } else {
                    AlertToast("未接单，暂无拣货员信息");
                }
            }
        });
        mListView.setAdapter(pMAdapter);


        tv_contactBuyer = findViewById(R.id.tv_contact_buyer);
        tv_modifyOrder = findViewById(R.id.tv_modify_order);
        tv_finishOrder = findViewById(R.id.tv_finish_order);
        tv_save = findViewById(R.id.tv_save);
        tv_cancel = findViewById(R.id.tv_cancel);

        tv_contactBuyer.setOnClickListener(this);
        tv_modifyOrder.setOnClickListener(this);
        tv_finishOrder.setOnClickListener(this);
        tv_save.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);

        // Registered here and unregistered in onDestroy, so onEvent gets print results only while
        // this screen exists.
        EventBus.getDefault().register(this);
        initRefresh();
        autoRefresh();
        // The title bar's right text is the print action handled by rightTextAction.
        setRightText("打印");


    }

    /**
     * Fetches the picker's contact details for the given user id behind a progress dialog. On code
     * 0 with a body, it opens the contact dialog in picker mode showing the nickname and phone.
     */
    private void getTelphone(String userId) {
        RequestEntity requestEntity = PlatformNetRequest.querySkuPickerInfo(userId);
        WebApiFactory.getWebApiImpl().postRequest(requestEntity, UserInfoResult.class, new HttpRequestCallBack<UserInfoResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(UserInfoResult result) {
                hideProgressDialog();
                if (result != null && result.code == 0) {
                    ContactUserInfo contactUserInfo = result.result;
                    if (contactUserInfo != null) {
                        showLXDialog(contactUserInfo.pickerPin, contactUserInfo.mobile, true);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                hideProgressDialog();
                AlertToast(strMsg);
            }


        });
    }

    /**
     * Prints only when a Bluetooth printer is connected. Otherwise it shows the dialog that links
     * to printer settings.
     */
    @Override
    protected void rightTextAction() {
        super.rightTextAction();
        if (BluetoothUtils.isConnectedBluetoothDevice()) {
            printOrder();
            // This progress dialog stays up until onEvent receives the printer service's result
            // and hides it.
            showProgressDialog();

        } else {
            openDialog(PrintStatusConstant.TYPE_NO_CONNECT_PRINTER, "", false);
        }
    }

    /**
     * Unregisters from EventBus, matching the register call in init.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Wraps the current order id in a one-item list and starts PrinterBackgroundService with it
     * under "orderList". With an empty id the list stays empty and no service is started.
     */
    private void printOrder() {
        ArrayList<String> orderIdList = new ArrayList<>();
        if (!TextUtils.isEmpty(orderid)) {
            orderIdList.add(orderid);
        }

        if (orderIdList != null && orderIdList.size() > 0) {
            Intent intent = new Intent(this, PrinterBackgroundService.class);
            intent.putStringArrayListExtra("orderList", orderIdList);
            startService(intent);
        }
    }

    /**
     * Receives print results posted by the printer service. Nothing happens once the activity is
     * finishing. Otherwise the spinner is hidden and only non-success codes open a dialog on the
     * UI thread.
     */
    @Subscribe
    public void onEvent(PrintTaskStateEvent event) {
        if (!isFinishing()) {
            hideProgressDialog();
            if (event.code != PrintStatusConstant.TYPE_PRINT_SUCCESS) {
                ThreadPool.runOnUi(() -> openDialog(event.code, event.errorMsg, false));
            } else {
                //打印成功状态不提示
            }
        }
    }

    /**
     * Builds the non-cancelable print status dialog for one status code. The cancel button always
     * just dismisses it, and the action button's text and behavior depend on showType.
     */
    private void openDialog(int showType, String errorMsg, boolean showToPickFinish) {
        PrintDialog printDialog = new PrintDialog(this, R.style.CustomDialog, showType);
        printDialog.getWindow();
        printDialog.setCancelable(false);
        printDialog.show();
        // Clears the not-focusable and alt-focusable-IM window flags and asks for a visible soft
        // input state, so the dialog window can take focus and keyboard input.
        printDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        printDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        TextView titleTv = printDialog.findViewById(R.id.titleTv);
        TextView contentTv = printDialog.findViewById(R.id.contentTv);
        TextView cancelBtn = printDialog.findViewById(R.id.cancelBtn);
        TextView pickDoneBtn = printDialog.findViewById(R.id.pickDoneBtn);

        TextView toPrintSettingBtn = printDialog.findViewById(R.id.toPrintSettingBtn);
        cancelBtn.setOnClickListener((v) -> printDialog.dismiss());
        // The pick-done button appears only when showToPickFinish is true. Every call in this file
        // passes false.
        if (showToPickFinish) {
            pickDoneBtn.setVisibility(View.VISIBLE);
        } else {
            pickDoneBtn.setVisibility(View.GONE);
        }
        // The three failure codes share the same title and a retry button that dismisses the
        // dialog and calls printOrder again. Codes not listed here leave the layout's default
        // texts and no action on the settings button.
        switch (showType) {
            case PrintStatusConstant.TYPE_CONNECT_PRINTER_FAILTRUE:
                titleTv.setVisibility(View.VISIBLE);
                titleTv.setText(getResources().getString(R.string.print_status_tip_2));
                contentTv.setText(getResources().getString(R.string.print_status_tip_3));
                toPrintSettingBtn.setText(getResources().getString(R.string.print_retry));
                toPrintSettingBtn.setOnClickListener((v -> {
                    printDialog.dismiss();
                    printOrder();
                }));
                break;
            // Unlike the other failures, this case shows the error message sent by the service
            // instead of a fixed string.
            case PrintStatusConstant.TYPE_INTERFACE_FAILTRUE:
                titleTv.setVisibility(View.VISIBLE);
                titleTv.setText(getResources().getString(R.string.print_status_tip_2));
                contentTv.setText(errorMsg);
                toPrintSettingBtn.setText(getResources().getString(R.string.print_retry));
                toPrintSettingBtn.setOnClickListener((v -> {
                    printDialog.dismiss();
                    printOrder();
                }));
                break;
            case PrintStatusConstant.TYPE_PRINTER_UNNORMAL:
                titleTv.setVisibility(View.VISIBLE);
                titleTv.setText(getResources().getString(R.string.print_status_tip_2));
                contentTv.setText(getResources().getString(R.string.print_status_tip_3));
                toPrintSettingBtn.setText(getResources().getString(R.string.print_retry));
                toPrintSettingBtn.setOnClickListener((v -> {
                    printDialog.dismiss();
                    printOrder();
                }));
                break;
            //未连接打印机，弹窗提示用户连接打印机
            case PrintStatusConstant.TYPE_NO_CONNECT_PRINTER:
                // With no printer connected the title is hidden and the centered message gets 40
                // px of vertical padding. The button opens the Bluetooth print settings screen.
                titleTv.setVisibility(View.GONE);
                contentTv.setText(getResources().getString(R.string.print_status_tip_1));
                toPrintSettingBtn.setText(getResources().getString(R.string.to_print_setting));
                contentTv.setGravity(Gravity.CENTER);
                contentTv.setPadding(0, 40, 0, 40);
                toPrintSettingBtn.setOnClickListener((v -> {
                    printDialog.dismiss();
                    startActivity(new Intent(this, BluetoothPrintSettingActivity.class));
                }));
                break;

        }
    }

    /**
     * Loads the order from the modify-detail endpoint and then enters modify mode (bottomFlag 3).
     * If any out-of-stock SKU has slave items, the mode switch waits for the user to confirm the
     * notice in showMZDialog.
     */
    private void queryToModifyOrderDetail(String orderId) {
        final RequestEntity request = PlatformNetRequest.queryToModifyOrderDetail(CommonUtils.getSelectedStoreInfo().stationNo, orderId);

        WebApiFactory.getWebApiImpl().postRequest(request, GrabOrderDetailResult.class, new HttpRequestCallBack<GrabOrderDetailResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(GrabOrderDetailResult result) {
                hideProgressDialog();
                if (result != null && !TextUtils.isEmpty(result.msg)) {
                    AlertToast(result.msg);
                }

                if (result.code == 0) {
                    waitingOrder = result.result;
                    CommonUtils.putInAllreadyLook(waitingOrder.orderId);
                    showData();

                    // showData has already run with the old bottomFlag, so the bar still shows its
                    // earlier mode until one of these branches switches it to 3.
                    if (isMZ()) {
                        showMZDialog();
                    } else {
                        bottomFlag = 3;
                        changeBottomShow(bottomFlag);
                    }

                } else {
                    finish();
                }

            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                hideProgressDialog();
                AlertToast(strMsg);
            }
        });


    }


    /**
     * Asks the server to assign the SKU at this list position of the current order to the user.
     */
    private void grabOrderSku(int position) {

        String stationNo = CommonUtils.getSelectedStoreInfo().stationNo;
        String id = waitingOrder.skuList.get(position).skuId;

        RequestEntity requestEntity = PlatformNetRequest.grabOrderSku(stationNo, orderid, id);

        WebApiFactory.getWebApiImpl().postRequest(requestEntity, GrabOrderDetailResult.class, new HttpRequestCallBack<GrabOrderDetailResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(GrabOrderDetailResult result) {
                hideProgressDialog();
                if (result == null) {
                    return;
                }

                if (result != null && !TextUtils.isEmpty(result.msg)) {
                    AlertToast(result.msg);
                }

                // Code 0 reloads the detail so the SKU shows as taken. Code 10001 goes on to
                // mergeOrder. Code 10002 closes the screen. Any other code only shows the toast
                // above.
                switch (result.code) {
                    case 0:
                        getOrderDetail();
                        break;
                    case 10001:
                        mergeOrder();
                        break;
                    case 10002:
                        finish();
                        break;
                }

            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                hideProgressDialog();
                AlertToast(strMsg);
            }
        });

    }


    /**
     * Requests the user's merged picking task for the selected store. On code 0 the result is
     * handed to handlerPickOrderData.
     */
    private void mergeOrder() {
        if (CommonUtils.getSelectedStoreInfo() == null) {
            AlertToast(getString(R.string.no_station_alert));
            return;
        }

        MergeOrderRequest request = new MergeOrderRequest();
        request.stationNo = CommonUtils.getSelectedStoreInfo().stationNo;
        // The current time in milliseconds is used as the request's trace id.
        request.traceId = String.valueOf(System.currentTimeMillis());

        RequestEntity requestEntity = PlatformNetRequest.mergeOrderSku(request);
        WebApiFactory.getWebApiImpl().postRequest(requestEntity, MergeOrderResult.class, new HttpRequestCallBack<MergeOrderResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(MergeOrderResult result) {
                hideProgressDialog();
                if (result != null && !TextUtils.isEmpty(result.msg)) {
                    AlertToast(result.msg);
                }

                if (result.code == 0) {
                    handlerPickOrderData(result);
                }

            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                hideProgressDialog();
                AlertToast(strMsg);
            }
        });

    }

    /**
     * Stores the merged task as JSON together with the start time and the in-picking flag in
     * shared preferences, then moves to the picking screen. A result with no body only shows its
     * message.
     */
    public void handlerPickOrderData(MergeOrderResult mergeOrderResult) {
        if (mergeOrderResult.result != null) {
            SharePreferencesUtils.writeStrConfig("key_picking_order", GsonUtil.objectToJson(mergeOrderResult.result), this);
            SharePreferencesUtils.writeLongConfig("key_start_picking_time", System.currentTimeMillis(), this);
            SharePreferencesUtils.writeBooleanConfig("key_is_in_picking", true, this);
            gopicking();
        } else {
            AlertToast(mergeOrderResult.msg);
        }
    }


    /**
     * Writes the in-picking flag again, opens StorePickingOrderActivity and closes this screen, so
     * Back does not return to the detail view.
     */
    private void gopicking() {
        SharePreferencesUtils.writeBooleanConfig("key_is_in_picking", true, this);
        startActivity(new Intent(this, StorePickingOrderActivity.class));
        finish();
    }

    /**
     * Redraws everything from waitingOrder. updateSkuFlags must run before changeBottomShow,
     * because it is what sets bottomFlag for the new SKU list.
     */
    private void showData() {
        initHeaderData();

        if (pMAdapter != null) {
            pMAdapter.setSkuCategories(waitingOrder.skuList);
        }
        updateSkuFlags();
        changeBottomShow(bottomFlag);

    }

    /**
     * Bottom bar mode: 1 hides the bar, 2 shows the contact/modify/finish actions, 3 shows the
     * save/cancel bar and puts the adapter in quantity-edit mode.
     */
    private int bottomFlag = 1;

    /**
     * True when at least one SKU has skuFlag 4. It gates both the modify button and the extra
     * prompt before finishing.
     */
    private boolean quehuoFlag = false;

    /**
     * Recomputes quehuoFlag and, unless modify mode is active, bottomFlag. An empty or null SKU
     * list returns early: quehuoFlag becomes false and bottomFlag keeps its previous value.
     */
    private void updateSkuFlags() {
        quehuoFlag = false;

        ArrayList<GrabOrderSku> items = waitingOrder.skuList;
        if (items == null || items.size() <= 0) {
            return;
        }

        for (int i = 0, size = items.size(); i < size; i++) {
            if (items.get(i).skuFlag == 4) {
                quehuoFlag = true;
                break;
            }
        }

        // Mode 3 is kept so that a reload during editing does not hide the save/cancel bar. Cancel
        // and a successful save move bottomFlag off 3 themselves before they reload.
        if (bottomFlag == 3) {
            return;
        }

        // The action bar (2) appears only when no SKU has skuFlag 0, 1 or 2. For example, flags
        // [3, 4] give 2, while [3, 1] give 1 and hide the bar.
        bottomFlag = 2;
        for (int i = 0, size = items.size(); i < size; i++) {
            GrabOrderSku orderSku = items.get(i);
            if (orderSku.skuFlag == 0 || orderSku.skuFlag == 1 || orderSku.skuFlag == 2) {
                bottomFlag = 1;
                break;
            }
        }

    }


    /**
     * Applies a bottom mode to the layouts and the adapter's edit flag. Values other than 1, 2 and
     * 3 change nothing.
     */
    private void changeBottomShow(int flag) {
        switch (flag) {
            case 1:
                bottomAllLayout.setVisibility(View.GONE);
                break;
            case 2:
                bottomAllLayout.setVisibility(View.VISIBLE);
                actionLayout.setVisibility(View.VISIBLE);
                modifyLayout.setVisibility(View.GONE);
                pMAdapter.setModifyFlag(false);
                pMAdapter.notifyDataSetChanged();
                break;
            case 3:
                bottomAllLayout.setVisibility(View.VISIBLE);
                actionLayout.setVisibility(View.GONE);
                modifyLayout.setVisibility(View.VISIBLE);
                pMAdapter.setModifyFlag(true);
                pMAdapter.notifyDataSetChanged();
                break;
        }
    }


    /**
     * Fills the header views from waitingOrder and does nothing while it is null. isHasFlag is
     * reset first so labels from a previous load do not keep the label row visible.
     */
    private void initHeaderData() {
        isHasFlag = false;

        if (waitingOrder != null) {

            orderXhTv.setText("订单：" + waitingOrder.orderNo);
            long times = waitingOrder.remainderTime;
            // The label text uses the absolute value, and the sign picks the style. For example,
            // remainderTime -90 shows getTimeText(90) on the red background with the overdue
            // prefix, while 90 shows the same text on green as time remaining.
            String remainText = CommonUtils.getTimeText(Math.abs(times));
            if (waitingOrder.remainderTime > 0) {//判断是否超时
                remainTimeTv.setBackgroundResource(R.drawable.bg_prepick_green);
                remainTimeTv.setText(Html.fromHtml("剩余" + remainText));
            } else {
                remainTimeTv.setBackgroundResource(R.drawable.bg_prepick_red);
                remainTimeTv.setText(Html.fromHtml("超时" + remainText));
            }

            if (!TextUtils.isEmpty(waitingOrder.pickDeadlineTime)) {
                preDeliverTimeTv.setText("最晚拣货完成时间：" + waitingOrder.pickDeadlineTime);
            }
            //1:次日达 0:不是
            if (waitingOrder.morrowArriveTag == 1) {
                dsdFlag.setVisibility(View.VISIBLE);
                isHasFlag = true;
                viewGrpFlag.setVisibility(View.VISIBLE);
                dsdFlag.setText("次日达");
            } else {
                // The next-day label takes priority. The scheduled-delivery label is used only
                // when morrowArriveTag is not 1.
                if (waitingOrder.fixedArrive == 1) {
                    dsdFlag.setVisibility(View.VISIBLE);
                    isHasFlag = true;
                    viewGrpFlag.setVisibility(View.VISIBLE);
                    dsdFlag.setText("定时达");
                } else {
                    dsdFlag.setVisibility(View.GONE);
                }
            }

            // Each count is placed into its string resource and passed to
            // CommonUtils.getSpannableStringColorSize with the red color and a 1.2 size factor.
            String goodText = getString(R.string.store_goods_tip, waitingOrder.goodsAmount);
            goodsCount.setText(CommonUtils.getSpannableStringColorSize(goodText, getResources().getColor(R.color.txt_color_red), 1.2f));

            String totalText = getString(R.string.store_total_tip, waitingOrder.totalAmount);
            totalCount.setText(CommonUtils.getSpannableStringColorSize(totalText, getResources().getColor(R.color.txt_color_red), 1.2f));

            String jieText = getString(R.string.store_jie_tip, waitingOrder.grapAmount);
            alreadyJieCount.setText(CommonUtils.getSpannableStringColorSize(jieText, getResources().getColor(R.color.txt_color_red), 1.2f));

            String jianText = getString(R.string.store_jian_tip, waitingOrder.pickedAmount);
            alreadyJianCount.setText(CommonUtils.getSpannableStringColorSize(jianText, getResources().getColor(R.color.txt_color_red), 1.2f));

            String outText = getString(R.string.store_out_tip, waitingOrder.lackAmount);
            outStoreCount.setText(CommonUtils.getSpannableStringColorSize(outText, getResources().getColor(R.color.txt_color_red), 1.2f));

            if (waitingOrder.firstOrderFlag == 0) {
                firstOrderFlag.setVisibility(View.GONE);
            } else {
                firstOrderFlag.setVisibility(View.VISIBLE);
                isHasFlag = true;
                viewGrpFlag.setVisibility(View.VISIBLE);
            }

            if (!waitingOrder.isGiftPromotion) {
                giftFlag.setVisibility(View.GONE);
            } else {
                giftFlag.setVisibility(View.VISIBLE);
                isHasFlag = true;
                viewGrpFlag.setVisibility(View.VISIBLE);
            }

            // The out-of-stock and pick-finished labels are shown or hidden on their own and do
            // not set isHasFlag, so they do not affect the label row's visibility.
            if (waitingOrder.orderLackFlag == 0) {
                outStoreFlag.setVisibility(View.GONE);
            } else {
                outStoreFlag.setVisibility(View.VISIBLE);
            }

            if (waitingOrder.orderFinishFlag == 0) {
                pickFinishFlag.setVisibility(View.GONE);
            } else {
                pickFinishFlag.setVisibility(View.VISIBLE);
            }

            // The label row is hidden only when none of the delivery, first-order or gift labels
            // was shown during this pass.
            if (!isHasFlag) {
                viewGrpFlag.setVisibility(View.GONE);
            }


            setState(order_state, waitingOrder.skuPickFlag);


            // The category grid adapter is created once and reused with new data on later loads.
            // Without categories it is set to null, which empties the grid.
            if (waitingOrder.skuCategories != null && waitingOrder.skuCategories.size() > 0) {
                if (typeAdapter == null) {
                    typeAdapter = new SkuTypeCommonAdapter(this, waitingOrder.skuCategories);
                } else {
                    typeAdapter.setSkuCategories(waitingOrder.skuCategories);
                }
                gridView.setAdapter(typeAdapter);
            } else {
                typeAdapter = null;
                gridView.setAdapter(typeAdapter);
            }

            if (waitingOrder.note != null && !waitingOrder.note.equals("")) {
                layout_note.setVisibility(View.VISIBLE);

                // Each "#|" separator becomes a full-width comma and one trailing newline is
                // removed. For example, "A#|B\n" is displayed as "A，B".
                String notestr = waitingOrder.note.replace("#|", "，");
                if (notestr.endsWith("\n")) {
                    notestr = notestr.substring(0, notestr.length() - 1);
                }
                note.setText(notestr);
                note.setTextColor(getResources().getColor(R.color.txt_color_red));
            } else {
                layout_note.setVisibility(View.GONE);
            }

            // The header is added only after the first order is bound, so an empty header is never
            // shown before data arrives.
            if (!alreadyAddFlag) {
                alreadyAddFlag = true;
                mListView.addHeaderView(headview);
            }

        }
    }

    /**
     * Maps the order's skuPickFlag to a status label: 1 is taken, 2 is picked, and any other value
     * clears the text.
     */
    private void setState(TextView textView, int flag) {

        switch (flag) {
            case 1:
                textView.setText("已接单");
                break;
            case 2:
                textView.setText("已拣货");
                break;
            default:
                textView.setText("");
                break;
        }
    }


    @Override
    public void setTopTitle() {
        setTopTitle("订单详情");
    }

    /**
     * Tapping the order status forces the action bar (mode 2) directly, without recomputing the
     * mode from the SKU flags.
     */
    @Override
    public void setListenerForWidget() {
        order_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeBottomShow(2);

            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Handles the bottom-bar buttons. All of them read waitingOrder, so they assume a successful
     * load has already happened.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_contact_buyer://联系买家
                showLXDialog("", waitingOrder.phone, false);
                break;

            case R.id.tv_modify_order:
                // Modifying is allowed only when some SKU is out of stock. Otherwise a notice is
                // shown that modification requires out-of-stock items.
                if (!quehuoFlag) {
                    showComfirmDialog("商品缺货时才能修改订单");
                } else {
                    showOnlyOneDialog();
                }
                break;

            case R.id.tv_finish_order:
                // When items are out of stock the user must confirm before finishing. Otherwise
                // finishing is sent right away.
                if (quehuoFlag) {
                    showQHDialog();
                } else {
                    finishAction();
                }
                break;


            case R.id.tv_save:
                // Logs a click event whose userInfo joins org code, station number, station name
                // and the user's phone with underscores. Missing store or user data is skipped,
                // and any exception here is caught so the save still goes ahead.
                try {
                    HashMap<String, String> map = new HashMap<>();
                    String userInfo = "";
                    if (CommonUtils.getSelectedStoreInfo() != null) {
                        userInfo = CommonUtils.getSelectedStoreInfo().orgCode + "_"
                                + CommonUtils.getSelectedStoreInfo().stationNo + "_" + CommonUtils.getSelectedStoreInfo().stationName;
                    }
                    if (CommonUtils.getUserInfo() != null) {
                        userInfo = userInfo + "_" + CommonUtils.getUserInfo().phone;
                    }

                    map.put("userInfo", userInfo);

                    DataStatisticsHelper.getInstance().onClickEvent(this, "cl_picking_modifyOrder", map);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The save request is sent whether or not the statistics call succeeded.
                modifyNetWork();
                break;
            case R.id.tv_cancel:
                // bottomFlag must leave 3 before the reload, so that updateSkuFlags recomputes the mode
                // from the fresh SKU flags.
                bottomFlag = 2;
                changeBottomShow(bottomFlag);
                // Discards quantities edited in the adapter, so the reload below starts from the
                // server's counts.
                pMAdapter.resetModifyCount();

                getOrderDetail();
                break;
        }

    }

    /**
     * Builds the contact dialog text. For a picker it shows the nickname, or a not-set
     * placeholder, above the phone. For the buyer it shows only the phone.
     */
    private void showLXDialog(String picker, final String phone, boolean isSkuPicker) {
        String content;

        if (isSkuPicker) {
            if (!TextUtils.isEmpty(picker)) {
                content = "昵称：" + picker + "\n" + phone;
            } else {
                content = "昵称：未设置" + "\n" + phone;
            }
        } else {
            content = phone;
        }
        CommonDialog dialog = new CommonDialog(StorePickingInfomationActivity.this,
                content, getString(R.string.modify_order_cancel), getString(R.string.contact_buyer),
                new DialogTwoBtnInterface() {
                    @Override
                    public void leftBtnInterface() {

                    }

                    @Override
                    public void rightBtnInterface() {
                        // The right button places the call through CommonUtils.callAction with the
                        // phone captured when the dialog was built.
                        CommonUtils.callAction(StorePickingInfomationActivity.this, phone);
                    }
                });
        dialog.show();
    }


    /**
     * Confirmation shown before finishing an order that has out-of-stock items. Only the confirm
     * button goes on to finishAction, and the dialog cannot be dismissed by back or outside taps.
     */
    private void showQHDialog() {

        String qhText = "订单中有缺货商品，是否完成拣货？";

        CommonTitleDialog dialog = new CommonTitleDialog(this, "提示", qhText, getString(R.string.modify_order_cancel),
                getString(R.string.filter_confirm), new DialogTwoBtnInterface() {
            @Override
            public void leftBtnInterface() {

            }

            @Override
            public void rightBtnInterface() {
                finishAction();
            }
        });
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Warns that the order can be modified only once. Confirming loads the modify detail, which
     * then switches the bar to modify mode.
     */
    private void showOnlyOneDialog() {

        String text = "订单只能修改一次，请谨慎操作！";

        CommonTitleDialog dialog = new CommonTitleDialog(this, "提示", text, getString(R.string.modify_order_cancel),
                getString(R.string.filter_confirm), new DialogTwoBtnInterface() {
            @Override
            public void leftBtnInterface() {

            }

            @Override
            public void rightBtnInterface() {
                queryToModifyOrderDetail(waitingOrder.orderId);
                mListView.setRight(4);
            }
        });
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * True when some out-of-stock SKU (skuFlag 4) has a non-empty slaveList. The loop checks every
     * SKU and does not stop at the first match.
     */
    private boolean isMZ() {
        boolean flag = false;
        ArrayList<GrabOrderSku> skuList = waitingOrder.skuList;
        if (skuList != null) {
            for (int i = 0, size = skuList.size(); i < size; i++) {
                if (skuList.get(i).skuFlag == 4 && skuList.get(i).slaveList != null &&
                        skuList.get(i).slaveList.size() > 0) {
                    flag = true;
                }
            }
        }

        return flag;
    }

    /**
     * Single-button notice shown before modify mode when an out-of-stock SKU has slave items. Its
     * confirm callback sets bottomFlag to 3 and applies it.
     */
    private void showMZDialog() {

        String text = getResources().getString(R.string.maizeng_quehuo);
        final CommonTitleDialog toShowDialog = new CommonTitleDialog(this, "提示", text, "知道了", new DialogTwoBtnInterface() {

            @Override
            public void leftBtnInterface() {
            }

            @Override
            public void rightBtnInterface() {
                bottomFlag = 3;
                changeBottomShow(bottomFlag);
            }
        });
        toShowDialog.setCancelable(false);
        toShowDialog.setCanceledOnTouchOutside(false);
        toShowDialog.show();
    }

    /**
     * Informational dialog with one confirm button whose callbacks do nothing.
     */
    private void showComfirmDialog(String comfirmText) {

        new CommonTitleDialog(this, "提示", comfirmText, getString(R.string.filter_confirm),
                new DialogTwoBtnInterface() {

                    @Override
                    public void leftBtnInterface() {

                    }

                    @Override
                    public void rightBtnInterface() {
                    }
                }).show();
    }


    /**
     * Tells the user the modification succeeded. Confirming reloads the detail, and with
     * bottomFlag already reset, updateSkuFlags picks the new bar mode.
     */
    private void showModifySuccessDialog(String comfirmText) {

        CommonTitleDialog toShowDialog = new CommonTitleDialog(this, "提示", comfirmText, getString(R.string.filter_confirm),
                new DialogTwoBtnInterface() {

                    @Override
                    public void leftBtnInterface() {

                    }

                    @Override
                    public void rightBtnInterface() {
                        getOrderDetail();

                    }
                });
        toShowDialog.setCanceledOnTouchOutside(false);
        toShowDialog.show();
    }


    /**
     * Marks picking finished for this order at the selected store. Codes 0 and 10001 close the
     * screen after any message is shown. Other codes leave the user on the detail view.
     */
    private void finishAction() {
        String stationNo = CommonUtils.getSelectedStoreInfo().stationNo;
        RequestEntity requestEntity = PlatformNetRequest.finishPickOrder(stationNo, orderid);
        WebApiFactory.getWebApiImpl().postRequest(requestEntity, BaseResult.class, new HttpRequestCallBack<BaseResult>() {
            @Override
            public void onStart() {
                showProgressDialog();

            }

            @Override
            public void onSuccess(BaseResult result) {
                hideProgressDialog();
                if (result != null) {
                    if (result != null && !TextUtils.isEmpty(result.msg)) {
                        AlertToast(result.msg);
                    }

                    if (result.code == 0 || result.code == 10001) {
                        finish();
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                hideProgressDialog();
                AlertToast(strMsg);
            }

        });

    }

    /**
     * Builds the out-of-stock adjustment from the adapter's edited counts and submits it. Only
     * SKUs with skuFlag 4 are included, each with its edited count, price, promotion type and
     * name.
     */
    private void modifyNetWork() {
        ModifyOrderRequest modifyRequest = new ModifyOrderRequest();
        ArrayList<ModifyRequestEntity> items = new ArrayList<ModifyRequestEntity>();
        HashMap<Integer, Integer> modifyCount = pMAdapter.getModifyCount();
        // Without any edited counts there is nothing to send, so the bar is put back in modify
        // mode and no request is made.
        if (modifyCount == null) {
            bottomFlag = 3;
            changeBottomShow(bottomFlag);
            return;
        }
        // modifyCount is keyed by the SKU's position in waitingOrder.skuList, the same index the
        // adapter uses for its rows.
        for (int i = 0, size = waitingOrder.skuList.size(); i < size; i++) {
            GrabOrderSku orderSku = waitingOrder.skuList.get(i);
            if (orderSku.skuFlag == 4) {
                int tempCount = modifyCount.get(i);
                ModifyRequestEntity entity = new ModifyRequestEntity();
                entity.isOutStock = true;
                entity.skuCount = String.valueOf(tempCount);
                entity.skuId = orderSku.skuId;
                entity.skuJdPrice = String.valueOf(orderSku.skuPrice);
                // Marks whether the quantity changed. For example, ordered skuCount 3 with edited
                // count 1 sends skuCount "1" with isModifySkuNumber true, while an unchanged 3
                // sends false.
                if (orderSku.skuCount != tempCount) {
                    entity.isModifySkuNumber = true;
                } else {
                    entity.isModifySkuNumber = false;
                }
                entity.prt = orderSku.promotionType;

                entity.skuName = orderSku.skuName;

                items.add(entity);
            }
        }


        modifyRequest.oaList = items;
        modifyRequest.orderId = waitingOrder.orderId;
        modifyRequest.orgCode = CommonUtils.getSelectedStoreInfo().orgCode;
        modifyRequest.stationNo = CommonUtils.getSelectedStoreInfo().stationNo;
        // The current time in milliseconds serves as the trace id, and the remark is a fixed
        // string marking the change as made from the picking app.
        modifyRequest.traceId = String.valueOf(System.currentTimeMillis());
        modifyRequest.remarks = "拣货APP操作缺货调整订单";

        RequestEntity requestEntity = PlatformNetRequest.modifyPickOrderNew(modifyRequest);
        WebApiFactory.getWebApiImpl().postRequest(requestEntity, BaseResult.class, new HttpRequestCallBack<BaseResult>() {
            @Override
            public void onStart() {
                showProgressDialog();

            }

            @Override
            public void onSuccess(BaseResult result) {
                hideProgressDialog();
                // The server message appears only for non-zero codes. On success the confirmation
                // dialog below shows instead, so there is not also a toast.
                if (result != null && !TextUtils.isEmpty(result.msg) && result.code != 0) {
                    AlertToast(result.msg);
                }

                if (result != null && result.code == 0) {
                    // Leave modify mode before the confirm dialog reloads the order. Otherwise
                    // updateSkuFlags would keep bottomFlag at 3 and the modify bar would stay visible.
                    bottomFlag = 1;
                    showModifySuccessDialog("修改成功");
                } else if (result.code == 10001) {
                    finish();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                hideProgressDialog();
                AlertToast(strMsg);
            }

        });
    }

    /**
     * Layout inflated by BaseActivity for this screen.
     */
    @Override
    protected int getContentViewId() {
        return R.layout.activity_store_pickinginfomation;
    }


}
