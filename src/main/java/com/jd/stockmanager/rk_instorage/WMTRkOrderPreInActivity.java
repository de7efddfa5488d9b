/*
 * Shows one inbound receipt order and lets the operator record received quantities per line, then
 * sign, complete and print the order. The order arrives through the intent, initData fills the
 * header counts and the list, and pull-to-refresh reloads it from the server. Picking a line by
 * list tap, typed code or scan sets orderInSku, which the quantity dialogs, saveSkuOperateQuantity
 * and productVOOperate then read in that order, updating the line's state and the order's running
 * total. Completion runs confirm dialog, signature screen (request 99), checkWarehouseIn, then
 * optional Bluetooth printing through printOrder.
 */
package com.jd.stockmanager.rk_instorage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.jd.appbase.app.BaseApplication;
import com.jd.appbase.network.BaseResult;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.utils.GsonUtil;
import com.jd.appbase.utils.SharePreferencesUtils;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.common.CommonParameter;
import com.jd.sortationsystem.common.CommonUtils;
import com.jd.sortationsystem.entity.StoreInfo;
import com.jd.sortationsystem.webapi.WebApiFactory;
import com.jd.stockmanager.PlatformNetRequest;
import com.jd.stockmanager.activity.StockBaseScanActivity;
import com.jd.stockmanager.db.DBHelper;
import com.jd.stockmanager.db.OperationRecords;
import com.jd.stockmanager.listener.DialogOkBtnListener;
import com.jd.stockmanager.listener.DialogTwoBtnListener;
import com.jd.stockmanager.listener.HandleStringListener;
import com.jd.stockmanager.listener.MyListener;
import com.jd.stockmanager.print.BluetoothPrintUtils;
import com.jd.stockmanager.print.StockPrintSettingActivity;
import com.jd.stockmanager.rk_instorage.adapter.RkOrderDetailSkuAdapter;
import com.jd.stockmanager.rk_instorage.entity.FinishRkOrderRequest;
import com.jd.stockmanager.rk_instorage.entity.RkOrder;
import com.jd.stockmanager.rk_instorage.entity.RkOrderDetailResult;
import com.jd.stockmanager.rk_instorage.entity.RkOrderInSku;
import com.jd.stockmanager.rk_instorage.entity.SaveStorageSkuOperateRequest;
import com.jd.stockmanager.util.Arith;
import com.jd.stockmanager.util.ViewUtil;
import com.jd.stockmanager.widget.AlertAgainInSkuDialog;
import com.jd.stockmanager.widget.CommonAlertDialog;
import com.jd.stockmanager.widget.ConfirmDialog;
import com.jd.stockmanager.widget.PrintAlertDialog;
import com.jd.stockmanager.widget.SkuInCountDialog;
import com.jd.stockmanager.widget.StorageDialog;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 单据详情
 */
public class WMTRkOrderPreInActivity extends StockBaseScanActivity {

    EditText inputEt;
    ImageView clrInput;
    TextView searchTv;
    TextView rkOrderNoTv;
    TextView dueInCountTv;
    TextView realInCountTv;
    ListView mListView;
    Button allInBtn;
    Button ysOkBtn;
    Button printBtn;
    RkOrderDetailSkuAdapter skuAdapter;
    PtrClassicFrameLayout ptrFrameLayout;
    /**
     * The order on screen; every handler reads it, and a refresh replaces it as a whole, so local
     * line edits are overwritten by the server's copy.
     */
    RkOrder rkOrder;
    /**
     * Integer copy of rkOrder.factTotalQty used only for the header text; the cast drops any
     * fractional part.
     */
    private int orderRealInCount = 0;
    /**
     * The line currently being worked on; the quantity dialogs and productVOOperate all act on
     * whatever this holds when they run.
     */
    RkOrderInSku orderInSku = null;
    private boolean isAllIn = false;
    /**
     * Quantity of the pending single-SKU request, stored before the request is sent so the success
     * callback can hand it to productVOOperate.
     */
    private int currentOperationCount = 0;

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // If the extra is absent rkOrder stays null and initData leaves the header and list empty.
        rkOrder = intent.getParcelableExtra("RkOrderDeatailInfo");
    }

    @Override
    public void init() {
        // assginViews must run first, because initData writes into the views it looks up.
        assginViews();
        initData();
        ptrFrameLayout = findViewById(R.id.ptrFrameLayout);
        ptrFrameLayout.setLoadMoreEnable(false);
        // Pull-to-refresh only; load-more is turned off above, and each pull reloads the order by
        // its warehouseInId.
        ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                //入库单id
                getRkOrderDetailByRkOrderId(String.valueOf((rkOrder.warehouseInId)));
            }

            @Override
            public boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header) {
                // A pull starts a refresh only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
            }
        });
    }


    /**
     * 根据单据id获取单据详情
     *
     * @param rkOrderNo 单据编号
     */
    private void getRkOrderDetailByRkOrderId(String rkOrderNo) {
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.getRkOrderDetailInfo(rkOrderNo),
                RkOrderDetailResult.class,
                new HttpRequestCallBack<RkOrderDetailResult>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(RkOrderDetailResult result) {
                        // Called on every response, including error codes and a null result, so
                        // the refresh header never stays stuck open.
                        ptrFrameLayout.refreshComplete();
                        if (result != null) {
                            if (result.code == 0) {
                                if (result.result != null) {
                                    rkOrder = result.result;
                                    //更新缓存里面仓库信息
                                    StoreInfo storeInfo = CommonUtils.getSelectedStoreInfo();
                                    storeInfo.type = result.result.warehouseType;
                                    String jsonStore = GsonUtil.objectToJson(storeInfo);
                                    String key_store_info = "key_store_info";
                                    SharePreferencesUtils.writeStrConfig(key_store_info, jsonStore, BaseApplication.getInstance());
                                    // Rebuilds the header and binds a new adapter over the newly
                                    // received line list.
                                    initData();
                                }
                            } else {
                                AlertToast(result.msg);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable e, int errorNo, String strMsg) {
                        ptrFrameLayout.refreshComplete();
                        AlertToast(strMsg);
                    }
                });
    }


    private void initData() {
        if (rkOrder != null) {
            rkOrderNoTv.setText(rkOrder.warehouseInId);
            // Due count comes straight from totalQty, while the received count is rebuilt from
            // factTotalQty below.
            dueInCountTv.setText(getString(R.string.dueInCount, rkOrder.totalQty));
            orderRealInCount = (int) rkOrder.factTotalQty;
            setRkOrderRealInSkuCount(orderRealInCount);
            // The adapter holds the order's own list object, so in-place changes by sortSkuList
            // and allInDo show up after notifyDataSetChanged.
            skuAdapter = new RkOrderDetailSkuAdapter(this, rkOrder.warehouseInProductVOList);
            mListView.setAdapter(skuAdapter);
            //判断是否有ok权限
            if(rkOrder.operateAuthority == 0){
                ysOkBtn.setVisibility(View.GONE);
                allInBtn.setVisibility(View.GONE);
            }else{
                ysOkBtn.setVisibility(View.VISIBLE);
                if (SharePreferencesUtils.readBooleanConfig("key_onekey", false, this)) {
                    allInBtn.setVisibility(View.VISIBLE);
                }
            }

        }


    }

    private void searchDo() {
        // Trimmed input; only a non-empty code is passed on to querySkuListByUpc.
        String skuCode = inputEt.getText().toString().trim();
        if (!TextUtils.isEmpty(skuCode)) {
            querySkuListByUpc(skuCode);
        } else {
            AlertToast("请先输入商品编号/UPC码");
        }
    }

    /**
     * Finds the first line whose skuId equals the code exactly, case-sensitively, and starts the
     * quantity flow for it.
     */
    private void judgeNextStepDoAfterSearch(String skuCode) {
        try {
            if (rkOrder == null || rkOrder.warehouseInProductVOList == null) {
                return;
            }
            boolean isExist = false;
            List<RkOrderInSku> dataList = rkOrder.warehouseInProductVOList;
            // The orderInSku field is set only on a match, to the matched line, which the
            // follow-up dialogs and productVOOperate read later.
            for (int i = 0; i < dataList.size(); i++) {
                RkOrderInSku sku = dataList.get(i);
                if (sku != null) {
                    if (skuCode.equals(sku.skuId)) {
                        isExist = true;
                        orderInSku = sku;
                        judgeNextStepBySkuIsIn();
                        break;
                    }
                }
            }
            // With no match the toast names the code, and an open quantity dialog is closed so it
            // cannot submit against the previously chosen line.
            if (!isExist) {
                AlertToast("此商品" + skuCode + "不在该入库单");
                if (skuDialog != null && skuDialog.isShowing()) {
                    skuDialog.dismiss();
                }
                return;
            }
        } catch (Exception e) {
        }
    }

    private long startTime;

    /**
     * Starts timing the work on orderInSku; each later request sends operateTime as whole seconds
     * since this stamp, so time spent in the dialogs is included.
     */
    private void judgeNextStepBySkuIsIn() {
        if (rkOrder == null || orderInSku == null) {
            return;
        }

        startTime = System.currentTimeMillis();
        // A line that already has a positive quantity first gets the re-entry prompt; a line with
        // none goes straight to quantity input.
        if (orderInSku.factInQty > 0) {
            showAlertAgainInSkuDialog((int) orderInSku.factInQty, orderInSku.skuType);
        } else {
            showInputSkuCountDialog();
        }
    }

    private void assginViews() {
        inputEt = findViewById(R.id.inputEt);
        inputEt.setHint(getString(R.string.rk_order_detail_search_hint));
        ViewUtil.hideSoftInput(this, inputEt);
        searchTv = findViewById(R.id.searchTv);
        rkOrderNoTv = findViewById(R.id.rkOrderNoTv);
        dueInCountTv = findViewById(R.id.dueInCountTv);
        realInCountTv = findViewById(R.id.realInCountTv);
        mListView = findViewById(R.id.mlistview);
        allInBtn = findViewById(R.id.allInBtn);
        ysOkBtn = findViewById(R.id.ysOkBtn);
        // The layout's label for this button is replaced at runtime.
        ysOkBtn.setText("数量校验完成");
        printBtn = findViewById(R.id.printBtn);
        clrInput = findViewById(R.id.clrinputIv);
        //监听text
        inputEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon appears only when the trimmed text is non-empty, so spaces alone
                // keep it hidden.
                if (s.toString().trim().length() > 0) {
                    clrInput.setVisibility(View.VISIBLE);
                } else {
                    clrInput.setVisibility(View.GONE);
                }
            }
        });

        //清楚输入框内容功能
        clrInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputEt.setText("");
            }
        });

    }

    private void setRkOrderRealInSkuCount(int rkRealCount) {
        realInCountTv.setText(getString(R.string.realInCount, rkRealCount));
    }

    @Override
    public void setTopTitle() {

        setTopTitle("验收入库");


    }

    /**
     * Submits the signed completion; on code 0 it offers to print, where the left button closes
     * the screen and the right prints with the signature bitmaps.
     */
    private void checkWarehouseIn(FinishRkOrderRequest request, final Bitmap deliveryBitmap, final Bitmap stationBitmap) {
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.checkWarehouseIn(request), BaseResult.class,
                new HttpRequestCallBack<BaseResult>() {

                    @Override
                    public void onStart() {
                        showProgressDialog();
                    }

                    @Override
                    public void onSuccess(BaseResult result) {
                        // Hidden in both callbacks so the progress dialog opened in onStart never
                        // lingers.
                        hideProgressDialog();
                        if (result != null) {
                            if (result.code == 0) {
                                printDialog = new PrintAlertDialog(WMTRkOrderPreInActivity.this, new DialogTwoBtnListener() {
                                    @Override
                                    public void leftBtnOnClick() {
                                        finish();
                                    }

                                    @Override
                                    public void rightBtnOnClick() {
                                        printOrder(deliveryBitmap, stationBitmap);
                                    }
                                });
                                printDialog.show();
                                printDialog.setAlertMsg("是否打印采购入库单差异明细？");
                                AlertToast("数据校验成功");
                            } else {
                                AlertToast(result.msg);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable e, int errorNo, String strMsg) {
                        hideProgressDialog();
                        AlertToast(strMsg);
                    }
                });
    }

    /**
     * Built from the shown order's id and the currently selected store's warehouseId, plus the two
     * signature URLs.
     */
    private FinishRkOrderRequest createFinishRkOrderRequest(String stationSignUrl, String deliverySignUrl) {
        FinishRkOrderRequest request = new FinishRkOrderRequest();
        request.warehouseInId = rkOrder.warehouseInId;
        request.warehouseId = CommonUtils.getSelectedStoreInfo().warehouseId;
        request.stationSignUrl = stationSignUrl;
        request.deliverySignUrl = deliverySignUrl;
        return request;
    }

    @Override
    public void setListenerForWidget() {

        // The tap position indexes warehouseInProductVOList directly; this holds after sortSkuList
        // because the adapter shows that same list in the same order.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    orderInSku = rkOrder.warehouseInProductVOList.get(position);
                    if (orderInSku != null) {
                        judgeNextStepBySkuIsIn();
                    }
                } catch (Exception e) {
                }
            }
        });
        searchTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchDo();
            }
        });
        // Hardware Enter, handled on key-down only so one press searches once; returning true
        // consumes the key.
        inputEt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    searchDo();
                    return true;
                }
                return false;
            }
        });
        // The soft keyboard's Done action triggers the same search as Enter and the search label.
        inputEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    searchDo();
                    return true;
                }
                return false;
            }
        });

        ysOkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Completion starts with a confirm dialog, then the signature screen.
                if (rkOrder != null) {
                    showOrderConfirmInOkDialog();
                }

            }
        });

        printBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Printing from this button passes null bitmaps, so after a successful print
                // autoPrintOrder keeps the screen open.
                printDialog = new PrintAlertDialog(WMTRkOrderPreInActivity.this, new DialogTwoBtnListener() {
                    @Override
                    public void leftBtnOnClick() {

                    }

                    @Override
                    public void rightBtnOnClick() {
                        printDialog.dismiss();
                        printOrder(null, null);
                    }
                });
                printDialog.show();
                printDialog.setAlertMsg("是否打印采购入库单差异明细？");
            }
        });

        allInBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One-key receipt sends quickOperation 1 with only the order id and type 3; a
                // success routes to allInDo, which fills every line locally.
                new ConfirmDialog(WMTRkOrderPreInActivity.this, "是否确认一键收货？", new DialogOkBtnListener() {
                    @Override
                    public void okBtnOnClick() {
                        isAllIn = true;
                        SaveStorageSkuOperateRequest request = new SaveStorageSkuOperateRequest();
                        request.quickOperation = 1;
                        request.orderId = rkOrder.warehouseInId;
                        request.type = 3;
                        saveSkuOperateQuantity(request);
                    }
                }).show();
            }
        });

    }

    /**
     * 进入签字页面
     */
    private void goSignature() {
        // Request code 99 is the one onActivityResult waits for.
        startActivityForResult(new Intent(this, SignatureActvity.class), 99);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the signature screen continues; cancelling leaves the order open
        // and unchanged.
        if (requestCode == 99 && resultCode == RESULT_OK) {
            String stationSignUrl = data.getStringExtra("stationSignUrl");
            String deliverySignUrl = data.getStringExtra("deliverySignUrl");
            //从intent取出它存的数据，并获得它的所有数据
            Bundle mbundle = data.getExtras();
            final Bitmap deliveryBitmap = mbundle.getParcelable("deliveryBitmap");
            final Bitmap stationBitmap = mbundle.getParcelable("stationBitmap");
            checkWarehouseIn(createFinishRkOrderRequest(stationSignUrl, deliverySignUrl), deliveryBitmap, stationBitmap);
        }
    }

    /**
     * Sends one quantity save; on code 0 the quickOperation flag picks between the one-key update
     * and the single-line update, and any other code only shows the server message, leaving local
     * data as it was.
     */
    private void saveSkuOperateQuantity(final SaveStorageSkuOperateRequest request) {
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.saveStorageSkuOperateQuantity(request),
                BaseResult.class,
                new HttpRequestCallBack<BaseResult>() {
                    @Override
                    public void onStart() {
                        showProgressDialog();
                    }

                    @Override
                    public void onSuccess(BaseResult result) {
                        hideProgressDialog();
                        if (result != null) {
                            if (result.code == 0) {
                                if (request.quickOperation == 1) {//一键收货
                                    allInDo();
                                } else {
                                    // Uses the field rather than the request, relying on it having
                                    // been set just before this request was sent.
                                    successAction(currentOperationCount);
                                }
                            } else {
                                AlertToast(result.msg);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable e, int errorNo, String strMsg) {
                        hideProgressDialog();
                        AlertToast(strMsg);
                    }
                });

    }

    private void successAction(int operationCount) {
        productVOOperate(operationCount);

    }

    SkuInCountDialog skuDialog;
    PrintAlertDialog printDialog;

    /**
     * Recomputes the order total from scratch as the sum of dueInQty; for lines due 10 and 5 the
     * total becomes 15 and both lines are marked complete. The list is not re-sorted here.
     */
    private void allInDo() {
        if (rkOrder != null && rkOrder.warehouseInProductVOList != null) {
            rkOrder.factTotalQty = 0;
            for (int i = 0; i < rkOrder.warehouseInProductVOList.size(); i++) {
                RkOrderInSku orderInSku = rkOrder.warehouseInProductVOList.get(i);
                orderInSku.factInQty = orderInSku.dueInQty;
                rkOrder.factTotalQty += orderInSku.dueInQty;
                orderInSku.state = RkOrderInSku.STATE_IN_OK;
                orderInSku.alreadyStatus = 1;
            }
            if (skuAdapter != null) {
                skuAdapter.notifyDataSetChanged();
            }
            orderRealInCount = (int) rkOrder.factTotalQty;
            setRkOrderRealInSkuCount(orderRealInCount);
        }

    }

    /**
     * Confirming opens the signature screen; it is reached from the button and automatically from
     * productVOOperate.
     */
    private void showOrderConfirmInOkDialog() {
        new ConfirmDialog(this, "入库商品数量核对完成", new DialogOkBtnListener() {
            @Override
            public void okBtnOnClick() {
                goSignature();
            }
        }).show();

    }

    private void showInputSkuCountDialog() {
        try {
            // Lines needing a production date use the batch dialog, created anew each time, whose
            // callback returns the list of entered batches.
            if (orderInSku.isNeedProduceDate == 1) {
                StorageDialog dialog = new StorageDialog(WMTRkOrderPreInActivity.this, orderInSku, new MyListener() {
                    @Override
                    public void onHandle(Object o) {
                        SaveStorageSkuOperateRequest request = new SaveStorageSkuOperateRequest();
                        request.quickOperation = 0;
                        request.orderId = rkOrder.warehouseInId;
                        request.type = 3;
                        request.id = String.valueOf(orderInSku.id);
                        request.skuId = orderInSku.skuId;
                        request.operateTime = (System.currentTimeMillis() - startTime) / 1000;
                        request.skuBatchVOList = (List) o;
                        if (orderInSku.skuType == 1) {
                            // Weighed lines sum each batch through Arith.mul1000; other lines sum
                            // parsed integers, so batches "3" and "4" give 7.
                            for (int i = 0, len = request.skuBatchVOList.size(); i < len; i++) {
                                request.operateQty += Arith.mul1000(request.skuBatchVOList.get(i).batchQty);
                            }
                        } else {
                            for (int i = 0, len = request.skuBatchVOList.size(); i < len; i++) {
                                request.operateQty += Integer.parseInt(request.skuBatchVOList.get(i).batchQty);
                            }
                        }
                        currentOperationCount = request.operateQty;
                        saveSkuOperateQuantity(request);

                    }
                });
                dialog.show();
            } else {
                // The plain count dialog is created once and reused; later calls only point it at
                // the new line, and its callback reads the orderInSku field at submit time.
                if (skuDialog == null) {
                    skuDialog = new SkuInCountDialog(WMTRkOrderPreInActivity.this, orderInSku, false, new HandleStringListener() {
                        @Override
                        public void handleString(String count) {
                            // Text that does not parse is submitted as 0; a weighed SKU's kilograms
                            // go through Arith.mul1000, as in the batch path.
                            int operationCount = 0;
                            try {
                                operationCount = orderInSku.skuType == 1 ? Arith.mul1000(count) : Integer.parseInt(count);
                            } catch (Exception e) {
                            }
                            currentOperationCount = operationCount;
                            SaveStorageSkuOperateRequest request = new SaveStorageSkuOperateRequest();
                            request.quickOperation = 0;
                            request.orderId = rkOrder.warehouseInId;
                            request.type = 3;
                            request.id = String.valueOf(orderInSku.id);
                            request.skuId = orderInSku.skuId;
                            request.operateTime = (System.currentTimeMillis() - startTime) / 1000;
                            request.operateQty = operationCount;
                            saveSkuOperateQuantity(request);
                        }
                    });
                } else {
                    skuDialog.setSkuInfo(orderInSku);
                }
                skuDialog.show();
            }
        } catch (Exception e) {
        }

    }

    /**
     * Replaces a line's stored quantity and adjusts the order total to match, before
     * productVOOperate derives the new state.
     */
    private void resetQty(int operationCount, RkOrderInSku sku) {
        if (sku.skuType == 1) {//称
            // A weighed line counts as one piece in the order total once it has a quantity.
            if (operationCount == 0) {
                // Weighed line cleared: total 7 with a prior quantity drops to 6; if it had none,
                // the total stays 7.
                rkOrder.factTotalQty = rkOrder.factTotalQty - (sku.factInQty > 0 ? 1 : 0);
                sku.factInQty = operationCount;
            } else {
                // Weighed line set: a line going from 0 to 3000 takes total 7 to 8, while
                // re-entering a non-zero line keeps 7.
                rkOrder.factTotalQty = rkOrder.factTotalQty - (sku.factInQty > 0 ? 1 : 0) + 1;
                sku.factInQty = operationCount;
            }
        } else {//正常
            // Normal line: the old count is removed and the new one added, so total 20 with a line
            // going from 4 to 6 becomes 22.
            rkOrder.factTotalQty = rkOrder.factTotalQty - (int) sku.factInQty;
            sku.factInQty = operationCount;
            rkOrder.factTotalQty = rkOrder.factTotalQty + (int) sku.factInQty;
        }
    }


    /**
     * Applies a saved single-SKU quantity to the current orderInSku. State 5 marks a line whose
     * entered count equals its due quantity, 3 a short line with a positive entered count, and 1 a
     * line with nothing entered. When the order total then equals totalQty, the completion confirmation
     * opens without a button press.
     */
    private void productVOOperate(int operationCount) {
        if (rkOrder != null) {
            // Must run before factInQty is read anywhere else, since resetQty needs the previous
            // quantity to undo it.
            resetQty(operationCount, orderInSku);
        }
        orderInSku.alreadyStatus = 1;
        if (operationCount == orderInSku.dueInQty) {
            orderInSku.state = RkOrderInSku.STATE_IN_OK;
        } else {
            if (operationCount > 0) {
                orderInSku.state = RkOrderInSku.STATE_IN_ING;
            } else {
                orderInSku.state = RkOrderInSku.STATE_IN_NOT;
            }

        }
        // Re-sort after the state changes so the list order and the tap positions reflect the new
        // state.
        sortSkuList();
        skuAdapter.notifyDataSetChanged();
        int currentRealInCount = (int) rkOrder.factTotalQty;
        setRkOrderRealInSkuCount(currentRealInCount);
        // Only exact equality opens the completion prompt; a total above totalQty does not.
        if (currentRealInCount == rkOrder.totalQty) {
            showOrderConfirmInOkDialog();
        }
    }


    /**
     * Local-database variant of the line update: it records realInQty, marks the record 1 when it
     * equals the due quantity and 0 otherwise, then updates an existing record for type 2 or
     * inserts a new one tagged with SKU and order id.
     */
    private void SkuInDo(RkOrderInSku orderInSku, int operationCount, OperationRecords operationRecord, int type) {

        operationRecord.realInCount = operationCount;
        orderInSku.realInQty = operationCount;
        if (orderInSku.realInQty == orderInSku.dueInQty) {
            operationRecord.skuState = 1;
            orderInSku.state = RkOrderInSku.STATE_IN_OK;
        } else {
            operationRecord.skuState = 0;
            if (orderInSku.realInQty > 0) {
                orderInSku.state = RkOrderInSku.STATE_IN_ING;
            } else {
                orderInSku.state = RkOrderInSku.STATE_IN_NOT;
            }

        }
        sortSkuList();
        skuAdapter.notifyDataSetChanged();
        if (type == 2) {
            DBHelper.getInstance().updateOperationRecords(operationRecord);
        } else {
            operationRecord.skuId = orderInSku.skuId;
            operationRecord.orderId = rkOrder.warehouseInId;
            DBHelper.getInstance().insertOperationRecords(operationRecord);
        }

        // Here the header total comes back from the database count for the order instead of a
        // running sum.
        orderRealInCount = DBHelper.getInstance().getSkuCountByOrderId(rkOrder.warehouseInId);
        setRkOrderRealInSkuCount(orderRealInCount);
        if (orderRealInCount == rkOrder.totalQty) {
            showOrderConfirmInOkDialog();
        }
    }

    private void sortSkuList() {
        // Ascending by numeric state; Collections.sort is stable, so lines with equal state keep
        // their relative order.
        Collections.sort(rkOrder.warehouseInProductVOList, new Comparator<RkOrderInSku>() {
            @Override
            public int compare(RkOrderInSku lhs, RkOrderInSku rhs) {
                return Integer.valueOf(lhs.state).compareTo(Integer.valueOf(rhs.state));
            }
        });
    }

    private void showAlertAgainInSkuDialog(int count, int skuType) {
        // Only the left button leads on, reopening quantity input for the same line; the right one
        // takes no further action.
        AlertAgainInSkuDialog alertAgainDialog = new AlertAgainInSkuDialog(this, new DialogTwoBtnListener() {
            @Override
            public void leftBtnOnClick() {

                showInputSkuCountDialog();
            }

            @Override
            public void rightBtnOnClick() {
            }
        });
        alertAgainDialog.setSkuCount(false, count, skuType);
        if (!alertAgainDialog.isShowing()) {
            alertAgainDialog.show();
        }
    }


    /**
     * A scan fills the search box with the cursor at its end, then queries only when the result is
     * non-empty.
     */
    @Override
    public void handleScanResult(String result) {
        inputEt.setText(result);
        inputEt.setSelection(inputEt.getText().length());
        inputEt.requestFocus();
        if (!TextUtils.isEmpty(result)) {
            querySkuListByUpc(result);
        }
    }

    /**
     * Routes an SKU id into the line-matching flow.
     */
    @Override
    public void handleSkuId(String skuId) {
        judgeNextStepDoAfterSearch(skuId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (skuDialog != null) {
            skuDialog = null;
        }
        if (rkOrder != null) {
            rkOrder = null;
        }
    }

    /**
     * Posts an operate time for one SKU; all callbacks ignore the outcome, so a failure is not
     * reported.
     */
    private void saveSkuOperateTime(String orderId, int type, String skuId, long operateTime) {
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.saveSkuOperateTime(orderId, type, skuId, operateTime),
                BaseResult.class,
                new HttpRequestCallBack<BaseResult>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(BaseResult result) {
                    }

                    @Override
                    public void onFailure(Throwable e, int errorNo, String strMsg) {
                    }
                });

    }

    /**
     * Connection state 0 shows a dialog whose right button opens printer settings, state 2 only
     * shows a wait message, and any other value prints immediately.
     */
    private void printOrder(final Bitmap deliveryBitmap, final Bitmap stationBitmap) {
        if (CommonParameter.bluetoothConnectState == 0) {
            CommonAlertDialog dialog = new CommonAlertDialog(this, new DialogTwoBtnListener() {
                @Override
                public void leftBtnOnClick() {

                }

                @Override
                public void rightBtnOnClick() {
                    Intent intent = new Intent(WMTRkOrderPreInActivity.this, StockPrintSettingActivity.class);
                    startActivity(intent);
                }
            });
            dialog.setAlertMsg("蓝牙未连接，请先连接蓝牙");
            dialog.setLeftBtnTxt("取消");
            dialog.setRightBtnTxt("去连接");
            dialog.show();
        } else if (CommonParameter.bluetoothConnectState == 2) {
            AlertToast("蓝牙连接中，请稍后再试");

        } else {
            autoPrintOrder(deliveryBitmap, stationBitmap);
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.stock_activity_rk_order_detail;
    }

    private void autoPrintOrder(Bitmap deliveryBitmap, Bitmap stationBitmap) {
        // Result 1 counts as printed; the screen closes only when deliveryBitmap is non-null,
        // which happens on the post-signature path and not on the print button path.
        BluetoothPrintUtils.getIns().printRkOrder(rkOrder, deliveryBitmap, stationBitmap, true,
                printResult -> {
                    if (printResult == 1) {
                        AlertToast("打印成功");
                        if (printDialog != null && printDialog.isShowing()) {
                            printDialog.dismiss();
                        }

                        if (deliveryBitmap != null) {
                            finish();
                        }
                    } else {
                        AlertToast("打印失败,请稍后再试");
                    }
                });
    }

}
