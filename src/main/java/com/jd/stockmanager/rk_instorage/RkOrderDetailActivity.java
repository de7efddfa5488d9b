/*
 * Shows one inbound receiving order taken from the launching intent, lists its SKU lines, and
 * records received quantities for lines found by tapping, typing or scanning. A chosen line goes
 * through judgeNextStepBySkuIsIn to an entry dialog or to StorageForJDActivtiy. The entry then
 * reaches saveSkuOperateQuantity, which on success updates the local totals and states
 * (successAction or allInDo) and then reloads the order by pull-to-refresh. Finishing either
 * collects signatures first or, for orders with a jdBoxCode, posts directly, and then offers a
 * Bluetooth print of the difference report. The state shared across these steps lives in rkOrder,
 * orderInSku, currentOperationCount and startTime.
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
import com.jd.stockmanager.listener.DialogOkBtnListener;
import com.jd.stockmanager.listener.DialogTwoBtnListener;
import com.jd.stockmanager.listener.HandleStringListener;
import com.jd.stockmanager.listener.MyListener;
import com.jd.stockmanager.listener.PrintStateListener;
import com.jd.stockmanager.listener.RkOrderOkListener;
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
import com.jd.stockmanager.widget.FinishRkOrderAlertDialog;
import com.jd.stockmanager.widget.PrintAlertDialog;
import com.jd.stockmanager.widget.RkOrderOkDialog;
import com.jd.stockmanager.widget.SkuInCountDialog;
import com.jd.stockmanager.widget.StorageDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

//入库单详情界面
public class RkOrderDetailActivity extends StockBaseScanActivity {
    EditText inputEt;
    TextView rkOrderNoTv, dueInCountTv, realInCountTv, searchTv;
    Button allInBtn, ysOkBtn, printBtn;
    ImageView clrInput;                     //清除输入框
    ListView mListView;
    RkOrderDetailSkuAdapter skuAdapter;
    SkuInCountDialog skuDialog;
    RkOrder rkOrder;
    PrintAlertDialog printDialog;
    PtrClassicFrameLayout ptrFrameLayout;
    /**
     * Holds rkOrder.factTotalQty truncated to int; the finish button compares it with totalQty to
     * decide whether to warn before finishing.
     */
    private int orderRealInCount = 0;        //实际入库数量
    /**
     * Set by a list tap or a search match; every later entry, save and state update reads this
     * field at call time.
     */
    RkOrderInSku orderInSku = null;          //当前点击的sku对象
    private boolean isAllIn = false;         //判断是不是一键收货
    /**
     * Carries the entered quantity from the entry step to successAction, because the save callback
     * only has the request; for a weighed SKU it holds the count as typed, not the scaled
     * operateQty.
     */
    private String currentOperationCount = "";
    /**
     * Set when a SKU is chosen; each save sends the whole seconds elapsed since then as
     * operateTime.
     */
    private long startTime;                  //点击时间
    /**
     * True when the order has a non-empty jdBoxCode; it switches the number shown, hides printing,
     * skips signatures and adds the argument 6 to the UPC lookup.
     */
    private boolean isJdLightOrder = false;

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // May be null if the extra is absent, in which case init sets nothing up.
        rkOrder = intent.getParcelableExtra("RkOrderDeatailInfo");
    }

    @Override
    public void init() {
        // Without an order, nothing below runs, so the views, data and refresh handler stay unset.
        if (rkOrder == null) {
            return;
        }
        if (TextUtils.isEmpty(rkOrder.jdBoxCode)) {
            isJdLightOrder = false;
        } else {
            isJdLightOrder = true;
        }

        // Views must be looked up before initData writes to the text views and the list.
        assginViews();
        initData();
        ptrFrameLayout = findViewById(R.id.ptrFrameLayout);
        ptrFrameLayout.setLoadMoreEnable(false);
        // Pulling down reloads the order by warehouseInId; autoRefresh starts the same request
        // after every successful save.
        ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout mptrFrameLayout) {
                getRkOrderDetailByRkOrderId(String.valueOf(rkOrder.warehouseInId));
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Allows a pull only while the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
            }
        });
    }

    /**
     * Runs the same refresh as a manual pull, so onRefreshBegin sends the detail request.
     */
    private void autoRefresh() {
        ptrFrameLayout.autoRefresh();
    }

    //刷新入库详情
    private void getRkOrderDetailByRkOrderId(String rkOrderId) {
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.getRkOrderDetailInfo(rkOrderId), RkOrderDetailResult.class, new HttpRequestCallBack<RkOrderDetailResult>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(RkOrderDetailResult result) {
                // Called first in both callbacks so the refresh header closes whatever the result.
                ptrFrameLayout.refreshComplete();
                if (result != null) {
                    if (result.code == 0) {
                        if (result.result != null) {
                            // Replaces the whole order with the server copy; initData then
                            // rebuilds the header and adapter from it.
                            rkOrder = result.result;
                            StoreInfo storeInfo = CommonUtils.getSelectedStoreInfo();
                            // Stores this order's warehouse type into the selected store info and
                            // writes it back under key_store_info.
                            storeInfo.type = result.result.warehouseType;
                            SharePreferencesUtils.writeStrConfig("key_store_info", GsonUtil.objectToJson(storeInfo), BaseApplication.getInstance());
                            initData();
                        }
                    } else {
                        AlertToast(result.msg);
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable, int i, String text) {
                ptrFrameLayout.refreshComplete();
                AlertToast(text);
            }
        });
    }

    private void initData() {
        if (!isJdLightOrder) {
            rkOrderNoTv.setText(rkOrder.warehouseInId);
            printBtn.setVisibility(View.VISIBLE);
        } else {
            rkOrderNoTv.setText(rkOrder.jdBoxCode);
            printBtn.setVisibility(View.GONE);
        }
        // The due count comes from totalQty; the received count is factTotalQty cast to int.
        dueInCountTv.setText(getString(R.string.dueInCount, rkOrder.totalQty));     //应收数量
        orderRealInCount = (int) rkOrder.factTotalQty;
        setRkOrderRealInSkuCount(orderRealInCount);             //实收数量

        //所有sku都不是生产日期的，才显示一键收货
        if (rkOrder.warehouseInProductVOList != null && rkOrder.warehouseInProductVOList.size() > 0) {
            boolean canOneKeyIn = true;

            for (int i = 0, size = rkOrder.warehouseInProductVOList.size(); i < size; i++) {
                RkOrderInSku item = rkOrder.warehouseInProductVOList.get(i);
                if (item != null) {
                    if (item.isNeedProduceDate == 1) {      //有生产日期，就不显示一键收货
                        canOneKeyIn = false;
                        break;
                    }
                }
            }
            // Besides no SKU needing a production date, the one-key button also needs the
            // key_onekey preference, which defaults to false.
            if (canOneKeyIn == true && SharePreferencesUtils.readBooleanConfig("key_onekey", false, this)) {
                allInBtn.setVisibility(View.VISIBLE);
            } else {
                allInBtn.setVisibility(View.GONE);
            }

            // The adapter wraps the order's own list, so sortSkuList and allInDo change what it
            // shows before notifyDataSetChanged.
            skuAdapter = new RkOrderDetailSkuAdapter(RkOrderDetailActivity.this, rkOrder.warehouseInProductVOList);
            mListView.setAdapter(skuAdapter);
        }
    }

    /**
     * Reached from the search text, the Enter key and the keyboard Done action; surrounding spaces
     * are trimmed before the lookup.
     */
    private void searchDo() {
        String upc = inputEt.getText().toString().trim();
        if (!TextUtils.isEmpty(upc)) {
            querySkuInfo(upc);
        } else {
            AlertToast("请先输入商品编号/UPC码");
        }
    }

    /**
     * Maps a skuId resolved by the base-class lookup to a line of this order by exact equals on
     * skuId; the first match wins.
     */
    private void judgeNextStepDoAfterSearch(String skuId) {
        try {
            if (rkOrder != null && rkOrder.warehouseInProductVOList != null) {
                List<RkOrderInSku> rkOrderInSkuList = rkOrder.warehouseInProductVOList;
                boolean isContain = false;
                for (int i = 0; i < rkOrderInSkuList.size(); i++) {
                    // orderInSku is set only on a match, so after a miss it still holds the
                    // previously selected SKU.
                    RkOrderInSku sku = rkOrderInSkuList.get(i);
                    if (sku != null) {
                        if (skuId.equals(sku.skuId)) {    //包含
                            orderInSku = sku;
                            judgeNextStepBySkuIsIn();
                            isContain = true;
                            break;
                        }
                    }
                }
                // On no match, the count dialog left open for an earlier SKU is closed so it
                // cannot save against the wrong line.
                if (isContain == false) {
                    AlertToast("此商品不在该入库单");
                    if (skuDialog != null && skuDialog.isShowing()) {
                        skuDialog.dismiss();
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    //判断是否已收货，已收货 弹出dialog；
    //  未收货 弹出dialog；
    private void judgeNextStepBySkuIsIn() {
        if (rkOrder == null || orderInSku == null) {
            return;
        }
        // Timing starts when the SKU is chosen, so operateTime covers the confirmation dialog and
        // the entry step.
        startTime = System.currentTimeMillis();
        // A line with factInQty above 0 needs confirmation first; the dialog's left button leads
        // to the same entry step as the else branch.
        if (orderInSku.factInQty > 0) {      //已入库
            showAlertAgainInSkuDialog((int) orderInSku.factInQty, orderInSku.skuType);
        } else {
            //点击后直接弹出输入sku数量框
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
        printBtn = findViewById(R.id.printBtn);
        clrInput = findViewById(R.id.clrinputIv);


        // The clear icon shows only when the trimmed text is non-empty, so input of only spaces
        // keeps it hidden.
        inputEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().trim().length() > 0) {
                    clrInput.setVisibility(View.VISIBLE);
                } else {
                    clrInput.setVisibility(View.GONE);
                }
            }
        });
        clrInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputEt.setText("");
            }
        });

    }

    private void setRkOrderRealInSkuCount(int count) {
        realInCountTv.setText(getString(R.string.realInCount, count));
    }

    @Override
    public void setTopTitle() {
        setTopTitle("验收入库");
    }

    /**
     * A normal order needs signatures first; an order with a jdBoxCode finishes at once with empty
     * signature URLs and no bitmaps, and closes on success.
     */
    private void finishOrderByOrderType() {
        if (rkOrder == null) {
            return;
        }

        if (!isJdLightOrder) { //正常单
            goSignature();
        } else {   //京东轻工单
            finishRkOrder(createFinishRkOrderRequest("", ""), null, null, true);
        }
    }

    /**
     * The signatures come back in onActivityResult under request code 99.
     */
    private void goSignature() {
        Intent intent = new Intent(this, SignatureActvity.class);
        startActivityForResult(intent, 99);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; a cancelled signature or entry screen leaves the order and
        // the line unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == 99) { //签字返回
                // The signature screen returns two URLs, which go into the finish request, and two
                // bitmaps, which are kept only for printing the report.
                String stationSignUrl = data.getStringExtra("stationSignUrl");
                String deliverySignUrl = data.getStringExtra("deliverySignUrl");
                Bundle bundle = data.getExtras();
                Bitmap deliveryBitmap = bundle.getParcelable("deliveryBitmap");
                Bitmap stationBitmap = bundle.getParcelable("stationBitmap");
                finishRkOrder(createFinishRkOrderRequest(stationSignUrl, deliverySignUrl), deliveryBitmap, stationBitmap, false);

            } else if (requestCode == 11) {  //京东录入生产日期、效期、批次
                // The entry screen returns the line data it collected; the order-level fields and
                // the SKU identity are added here before saving.
                SaveStorageSkuOperateRequest request = data.getParcelableExtra("request");
                request.quickOperation = 0;
                request.orderId = rkOrder.warehouseInId;
                request.type = 3;
                if (orderInSku != null) {
                    request.id = String.valueOf(orderInSku.id);
                    request.skuId = orderInSku.skuId;
                }
                // Integer division drops the fraction, e.g. 12 500 ms since the SKU was chosen
                // gives 12.
                request.operateTime = (System.currentTimeMillis() - startTime) / 1000;
                // The success callback reads currentOperationCount, not the request, so it is
                // set here from the quantity the entry screen returned, in kilograms for a weighed SKU.
                currentOperationCount = orderInSku != null && orderInSku.skuType == 1 ? Arith.div1000(request.operateQty) : "" + request.operateQty;
                saveSkuOperateQuantity(request);
            }

        }
    }

    //完成入库单
    private void finishRkOrder(FinishRkOrderRequest request, Bitmap deliveryBitmap, Bitmap stationBitmap, final boolean isJdLightOrder) {
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.finishRkOrder(request), BaseResult.class, new HttpRequestCallBack<BaseResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(BaseResult result) {
                hideProgressDialog();
                if (result != null) {
                    if (result.code == 0) {
                        AlertToast("入库成功");
                        if (isJdLightOrder) {
                            finish();
                        } else {
                            // The right button prints with the signatures and the left one closes
                            // the screen, so in both cases the finished order is left.
                            printDialog = new PrintAlertDialog(RkOrderDetailActivity.this, new DialogTwoBtnListener() {
                                @Override
                                public void rightBtnOnClick() {
                                    printOrder(deliveryBitmap, stationBitmap);
                                }

                                @Override
                                public void leftBtnOnClick() {
                                    finish();
                                }
                            });
                            printDialog.show();
                            printDialog.setAlertMsg("是否打印采购入库单差异明细？");
                        }
                    } else {
                        AlertToast(result.msg);
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable, int i, String text) {
                hideProgressDialog();
                AlertToast(text);
            }
        });
    }

    //完成入库单请求对象
    private FinishRkOrderRequest createFinishRkOrderRequest(String stationSignUrl, String deliverySignUrl) {
        FinishRkOrderRequest request = new FinishRkOrderRequest();
        request.warehouseInId = rkOrder.warehouseInId;
        request.stationSignUrl = stationSignUrl;
        request.deliverySignUrl = deliverySignUrl;
        return request;
    }

    @Override
    public void setListenerForWidget() {
        // The tap position indexes warehouseInProductVOList directly; this matches the rows
        // because the adapter holds that same list.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    orderInSku = rkOrder.warehouseInProductVOList.get(i);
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
        inputEt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN triggers the search, so one Enter press does not search twice.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    searchDo();
                    return true;
                }
                return false;
            }
        });
        //软键盘中点“完成”按钮
        inputEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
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
                if (rkOrder != null) {
                    // When the received total differs from the due total, FinishRkOrderAlertDialog
                    // asks first; its left button proceeds and its right button does nothing.
                    if (rkOrder.totalQty != orderRealInCount) {
                        new FinishRkOrderAlertDialog(RkOrderDetailActivity.this, new DialogTwoBtnListener() {
                            @Override
                            public void leftBtnOnClick() {
                                finishOrderByOrderType();
                            }

                            @Override
                            public void rightBtnOnClick() {
                            }
                        }).show();
                    } else {
                        finishOrderByOrderType();
                    }
                }
            }
        });
        printBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A manual print passes null bitmaps, so the screen stays open after printing
                // succeeds.
                printDialog = new PrintAlertDialog(RkOrderDetailActivity.this, new DialogTwoBtnListener() {
                    @Override
                    public void rightBtnOnClick() {
                        printDialog.dismiss();
                        printOrder(null, null);
                    }

                    @Override
                    public void leftBtnOnClick() {
                    }
                });
                printDialog.show();
                printDialog.setAlertMsg("是否打印采购入库单差异明细？");

            }
        });
        allInBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One-key receive sends only quickOperation 1, the order id and type 3, with no
                // SKU or quantity; on success allInDo marks every line received locally.
                new ConfirmDialog(RkOrderDetailActivity.this, "是否确认一键收货？", new DialogOkBtnListener() {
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
     * Sets every line to fully received: factInQty becomes dueInQty, the totals are re-summed from
     * zero and the state is set to complete. E.g. lines due 3 and 5 give factTotalQty 8.
     */
    private void allInDo() {
        if (rkOrder != null) {
            if (rkOrder.warehouseInProductVOList != null) {
                rkOrder.factTotalQty = 0;
                for (int i = 0; i < rkOrder.warehouseInProductVOList.size(); i++) {
                    RkOrderInSku item = rkOrder.warehouseInProductVOList.get(i);
                    item.factInQty = item.dueInQty;
                    rkOrder.factTotalQty += item.dueInQty;
                    item.state = RkOrderInSku.STATE_IN_OK;
                    item.alreadyStatus = 1;
                }
                if (skuAdapter != null) {
                    skuAdapter.notifyDataSetChanged();
                }

                // The header is updated from the re-summed total, as initData does after a reload.
                orderRealInCount = (int) rkOrder.factTotalQty;
                setRkOrderRealInSkuCount(orderRealInCount);         //实收数量
            }
        }
    }

    /**
     * Shown when the received total reaches the due total; confirming runs the same finish path as
     * the finish button.
     */
    private void showOrderInOkDialog() {
        new RkOrderOkDialog(RkOrderDetailActivity.this, new RkOrderOkListener() {
            @Override
            public void orderOk() {
                finishOrderByOrderType();
            }
        }).show();

    }

    //直接录入收货数量
    private void showInputSkuCountDialog() {
        try {
            if (orderInSku.isNeedProduceDate == 1) {
                if (rkOrder.warehouseInType == 1) {  //京东采购单
                    Intent intent = new Intent(RkOrderDetailActivity.this, StorageForJDActivtiy.class);
                    intent.putExtra("orderInSku", orderInSku);
                    intent.putParcelableArrayListExtra("exceptionTypeList", (ArrayList) rkOrder.exceptionTypeList);
                    intent.putExtra("isNeedProduceDate", true);
                    startActivityForResult(intent, 11);
                } else {
                    new StorageDialog(RkOrderDetailActivity.this, orderInSku, new MyListener() {
                        @Override
                        public void onHandle(Object t) {    //返回sku对应的生产日期
                            SaveStorageSkuOperateRequest request = new SaveStorageSkuOperateRequest();
                            request.quickOperation = 0;
                            request.orderId = rkOrder.warehouseInId;
                            request.type = 3;
                            request.id = String.valueOf(orderInSku.id);
                            request.skuId = orderInSku.skuId;
                            request.operateTime = (System.currentTimeMillis() - startTime) / 1000;
                            // The dialog returns the list of batches; operateQty adds up their
                            // batchQty values.
                            request.skuBatchVOList = (List) t;

                            // A weighed SKU scales each batch through Arith.mul1000; otherwise
                            // each batchQty is parsed as an int, e.g. batches "2" and "3" give 5.
                            if (orderInSku.skuType == 1) {//称重商品
                                for (int i = 0, size = request.skuBatchVOList.size(); i < size; i++) {
                                    request.operateQty += Arith.mul1000(request.skuBatchVOList.get(i).batchQty);
                                }

                            } else {
                                for (int i = 0, size = request.skuBatchVOList.size(); i < size; i++) {
                                    request.operateQty += Integer.parseInt(request.skuBatchVOList.get(i).batchQty);
                                }

                            }
                            // successAction takes the count as typed: kilograms for a weighed SKU
                            currentOperationCount = orderInSku.skuType == 1 ? Arith.div1000(request.operateQty) : "" + request.operateQty;
                            saveSkuOperateQuantity(request);
                        }
                    }).show();
                }
            } else {

                if (rkOrder.warehouseInType == 1) {  //京东采购单
                    Intent intent = new Intent(RkOrderDetailActivity.this, StorageForJDActivtiy.class);
                    intent.putExtra("orderInSku", orderInSku);
                    intent.putParcelableArrayListExtra("exceptionTypeList", (ArrayList) rkOrder.exceptionTypeList);
                    intent.putExtra("isNeedProduceDate", false);
                    startActivityForResult(intent, 11);
                } else {
                    // The dialog is built once and reused; later calls only pass it the new SKU.
                    // Its callback reads the orderInSku field when it fires, so it saves against
                    // the current line.
                    if (skuDialog == null) {
                        skuDialog = new SkuInCountDialog(RkOrderDetailActivity.this, orderInSku, false, new HandleStringListener() {
                            @Override
                            public void handleString(String data) {
                                // The typed text is kept as is for successAction; if it does not
                                // parse as an int, operateQty keeps its initial value and the
                                // stack trace is printed.
                                currentOperationCount = data;
                                SaveStorageSkuOperateRequest request = new SaveStorageSkuOperateRequest();
                                request.quickOperation = 0;
                                request.orderId = rkOrder.warehouseInId;
                                request.type = 3;
                                request.id = String.valueOf(orderInSku.id);
                                request.skuId = orderInSku.skuId;
                                request.operateTime = (System.currentTimeMillis() - startTime) / 1000;
                                if (orderInSku.skuType == 1) {      //如果是称重商品
                                    request.operateQty = Arith.mul1000(data);
                                } else {
                                    try {
                                        request.operateQty = Integer.parseInt(data);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                saveSkuOperateQuantity(request);
                            }
                        });
                    } else {
                        skuDialog.setSkuInfo(orderInSku);
                    }
                    skuDialog.show();
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //saveStorageSkuOperateQuantity  接口  直接录入(quickOperation = 0 ; skuBatchVOList 属性不传)/一键收货(quickOperation=1,orderId，type，skuId，skuBatchVOList属性不传)/录入生产时间
    private void saveSkuOperateQuantity(final SaveStorageSkuOperateRequest request) {
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.saveStorageSkuOperateQuantity(request), BaseResult.class, new HttpRequestCallBack<BaseResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(BaseResult result) {
                hideProgressDialog();
                if (result != null) {
                    if (result.code == 0) {
                        if (request.quickOperation == 1) {
                            allInDo();
                        } else {
                            // Converts the kept count back to a number for the selected line.
                            successAction("" + currentOperationCount);
                        }
                        //刷新列表
                        autoRefresh();
                    } else {
                        AlertToast(result.msg);
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable, int i, String text) {
                hideProgressDialog();
                AlertToast(text);
            }
        });
    }

    /**
     * A weighed SKU scales the text through Arith.mul1000; otherwise the trimmed text is parsed,
     * e.g. " 12" gives 12.
     */
    private void successAction(String operationCount) {
        productVOOperate(orderInSku.skuType == 1 ? Arith.mul1000(operationCount) : Integer.parseInt(operationCount.trim()));
    }

    /**
     * Replaces the line's count instead of adding to it: with a total of 20, a line at 4 and a new
     * count of 7, the total becomes 20 - 4 + 7 = 23.
     */
    private void resetQty(int factInQty, RkOrderInSku item) {
        int temp = (int) item.factInQty;
        rkOrder.factTotalQty -= temp;
        item.factInQty = factInQty;
        temp = (int) item.factInQty;
        rkOrder.factTotalQty += temp;
    }

    /**
     * Applies a saved count to the selected line. It updates the totals and state, re-sorts the
     * list, refreshes the rows and header, and offers completion when the total exactly equals
     * totalQty.
     */
    private void productVOOperate(int operationCount) {
        if (rkOrder != null) {
            resetQty(operationCount, orderInSku);
        }
        orderInSku.alreadyStatus = 1;

        // State follows the entered count: 5 when it equals the due quantity, otherwise 3 when
        // anything was entered, and 1 when nothing was.
        if (operationCount == orderInSku.dueInQty) {  //全部收了   dueInQty应收数量
            orderInSku.state = RkOrderInSku.STATE_IN_OK;
        } else if (operationCount > 0) {     //部分收了
            orderInSku.state = RkOrderInSku.STATE_IN_ING;
        } else {            //未收（商品0数量）
            orderInSku.state = RkOrderInSku.STATE_IN_NOT;
        }

        sortSkuList();
        skuAdapter.notifyDataSetChanged();
        int realInCount = (int) rkOrder.factTotalQty;
        setRkOrderRealInSkuCount(realInCount);
        if (realInCount == rkOrder.totalQty) {


            //弹出收货完成提示dialog
            showOrderInOkDialog();
        }
    }

    /**
     * Orders lines by ascending state value; Collections.sort is stable, so lines with the same
     * state keep their relative order.
     */
    private void sortSkuList() {
        Collections.sort(rkOrder.warehouseInProductVOList, new Comparator<RkOrderInSku>() {
            @Override
            public int compare(RkOrderInSku o1, RkOrderInSku o2) {
                Integer temp1 = Integer.valueOf(o1.state);
                Integer temp2 = Integer.valueOf(o2.state);
                return temp1.compareTo(temp2);
            }
        });
    }

    /**
     * The dialog shows the amount already received, formatted by skuType; only its left button
     * continues to entry, and the right button does nothing.
     */
    private void showAlertAgainInSkuDialog(int factInQty, int skuType) {

        AlertAgainInSkuDialog dialog = new AlertAgainInSkuDialog(RkOrderDetailActivity.this, new DialogTwoBtnListener() {
            @Override
            public void leftBtnOnClick() {
                // "继续"
                showInputSkuCountDialog();
            }

            @Override
            public void rightBtnOnClick() {

            }
        });
        dialog.setSkuCount(false, factInQty, skuType); //已收多少库存
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }


    @Override
    protected int getContentViewId() {
        return R.layout.stock_activity_rk_order_detail;
    }

    @Override
    public void handleScanResult(String codeStr) {
        inputEt.setText(codeStr);
        inputEt.setSelection(inputEt.getText().length());
        inputEt.requestFocus();

        if (!TextUtils.isEmpty(codeStr)) {
            querySkuInfo(codeStr);
        }
    }

    /**
     * Orders with a jdBoxCode pass the extra argument 6 to the base-class lookup, while other
     * orders use the one-argument form.
     */
    private void querySkuInfo(String codeStr) {
        if (isJdLightOrder) {//     京东轻工
            querySkuListByUpc(codeStr, 6);
        } else {
            querySkuListByUpc(codeStr);
        }
    }

    @Override
    public void handleSkuId(String skuId) {
        judgeNextStepDoAfterSearch(skuId);
    }

    @Override
    protected void onDestroy() {
        // Drops the references to the dialog and the order when the screen is destroyed.
        super.onDestroy();
        if (skuDialog != null) {
            skuDialog = null;
        }
        if (rkOrder != null) {
            rkOrder = null;
        }
    }

    //打印入库单
    private void printOrder(final Bitmap deliveryBitmap, final Bitmap stationBitmap) {
        // Acts on the shared Bluetooth state: 0 offers the print settings screen, 2 asks the user
        // to wait, and any other value prints.
        if (CommonParameter.bluetoothConnectState == 0) {        //未连接
            CommonAlertDialog cDialog = new CommonAlertDialog(RkOrderDetailActivity.this, new DialogTwoBtnListener() {
                @Override
                public void rightBtnOnClick() {
                    //跳转到打印设置页面
                    Intent intent = new Intent(RkOrderDetailActivity.this, StockPrintSettingActivity.class);
                    startActivity(intent);
                }

                @Override
                public void leftBtnOnClick() {
                }
            });
            cDialog.setAlertMsg("蓝牙未连接，请先连接蓝牙");
            cDialog.setLeftBtnTxt("取消");
            cDialog.setRightBtnTxt("去连接");
            cDialog.show();
        } else if (CommonParameter.bluetoothConnectState == 2) {   //连接中
            AlertToast("蓝牙连接中，请稍后再试");
        } else {                                               //已连接
            autoPrintOrder(deliveryBitmap, stationBitmap);
        }
    }

    //自动打印采购入库单差异报表
    private void autoPrintOrder(final Bitmap deliveryBitmap, final Bitmap stationBitmap) {
        // State 1 counts as success; any other state shows a failure toast and leaves the dialog
        // open. A non-null deliveryBitmap means the print follows a signed finish, so the screen
        // then closes.
        BluetoothPrintUtils.getIns().printRkOrder(rkOrder, deliveryBitmap, stationBitmap, true, new PrintStateListener() {
            @Override
            public void StateListener(int state) {
                if (state == 1) {        //完成
                    AlertToast("打印成功");
                    if (printDialog != null && printDialog.isShowing()) {
                        printDialog.dismiss();
                    }
                    if (deliveryBitmap != null) {         //完成入库、打印操作以后，关闭当前页面
                        RkOrderDetailActivity.this.finish();
                    }
                } else {        //打印失败
                    AlertToast("打印失败,请稍后再试");
                }

            }
        });
    }
}
