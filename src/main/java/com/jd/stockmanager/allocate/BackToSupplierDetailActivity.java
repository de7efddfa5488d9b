/*
 * Shows one return-to-supplier outbound order, lets the operator record how many units of each
 * line go out, then finishes the order with signatures and optional printing. The order arrives
 * through the intent and can be re-fetched by pulling down the list; both paths replace backOrder
 * and rebuild the list through initData. A scanned or typed code resolves to a line kept in
 * orderOutSku, a count dialog sends the quantity to the server, and only on success does
 * productVOOperate adjust the line, the running total and the sort order. When the running total
 * reaches the due total, or the finish button is pressed, the signature screen opens; its result
 * builds the finish request, and a successful finish offers to print before the screen closes.
 */
package com.jd.stockmanager.allocate;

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
import com.jd.appbase.network.BaseResult;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.common.CommonParameter;
import com.jd.sortationsystem.common.CommonUtils;
import com.jd.sortationsystem.webapi.WebApiFactory;
import com.jd.stockmanager.PlatformNetRequest;
import com.jd.stockmanager.activity.StockBaseScanActivity;
import com.jd.stockmanager.db.DBHelper;
import com.jd.stockmanager.db.OperationRecords;
import com.jd.stockmanager.listener.DialogOkBtnListener;
import com.jd.stockmanager.listener.DialogTwoBtnListener;
import com.jd.stockmanager.listener.HandleStringListener;
import com.jd.stockmanager.listener.RkOrderOkListener;
import com.jd.stockmanager.print.BluetoothPrintUtils;
import com.jd.stockmanager.print.StockPrintSettingActivity;
import com.jd.stockmanager.rk_instorage.SignatureActvity;
import com.jd.stockmanager.rk_instorage.entity.FinishRkOrderRequest;
import com.jd.stockmanager.rk_instorage.entity.RkOrder;
import com.jd.stockmanager.rk_instorage.entity.RkOrderInSku;
import com.jd.stockmanager.util.Arith;
import com.jd.stockmanager.util.ViewUtil;
import com.jd.stockmanager.widget.AlertAgainInSkuDialog;
import com.jd.stockmanager.widget.CommonAlertDialog;
import com.jd.stockmanager.widget.ConfirmDialog;
import com.jd.stockmanager.widget.FinishRkOrderAlertDialog;
import com.jd.stockmanager.widget.PrintAlertDialog;
import com.jd.stockmanager.widget.RkOrderOkDialog;
import com.jd.stockmanager.widget.SkuInCountDialog;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 退供详情
 */
public class BackToSupplierDetailActivity extends StockBaseScanActivity {
    EditText inputEt;
    TextView searchTv;
    ImageView clrInput;
    TextView dueOutCountTv;
    TextView realOutCountTv;
    TextView rkOrderNoTv;
    ListView mListView;
    Button allInBtn;
    Button ysOkBtn;
    PtrClassicFrameLayout ptrFrameLayout;
    /**
     * Order being worked on; almost every handler reads it, and both the intent and a successful
     * refresh replace it wholesale rather than merging.
     */
    RkOrder backOrder;

    Button printBtn;
    SkuInCountDialog skuDialog;
    PrintAlertDialog printDialog;
    BackOrderSkuAdapter skuAdapter;
    /**
     * Reset each time a line's count flow starts; the elapsed whole seconds up to confirming the
     * count are sent along with the quantity.
     */
    private long startTime;

    TextView dueQtyHintTv;
    TextView realQtyHintTv;

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // A missing extra leaves backOrder null; initData then fills nothing and most handlers
        // skip their work.
        backOrder = intent.getParcelableExtra("RkOrderDeatailInfo");
    }

    @Override
    protected int getContentViewId() {
        return R.layout.stock_activity_rk_order_detail;
    }

    @Override
    public void init() {
        // Views must be bound before initData writes the header counts and sets the list adapter.
        assginViews();
        initData();
        ptrFrameLayout = findViewById(R.id.ptrFrameLayout);
        // Only pull-down refresh is used; it re-fetches the current order by its outbound id.
        ptrFrameLayout.setLoadMoreEnable(false);
        ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getBackOrderDetail(backOrder.warehouseOutId);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame,
                                             View content, View header) {
                // A refresh may start only when the list cannot scroll further up, so pulling in
                // mid-list just scrolls.
                return PtrDefaultHandler.checkContentCanBePulledDown(
                        frame, mListView, header);
            }

        });
    }

    private void getBackOrderDetail(String id) {
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.getWarehouseOutInfo(id), BackToSupplierDetailResult.class, new HttpRequestCallBack<BackToSupplierDetailResult>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(BackToSupplierDetailResult backToSupplierDetailResult) {
                // Stops the refresh spinner whatever the outcome; a non-zero code shows the server
                // message, while a null body or null result leaves the current order on screen.
                ptrFrameLayout.refreshComplete();
                if (backToSupplierDetailResult != null) {
                    if (backToSupplierDetailResult.code == 0) {
                        if (backToSupplierDetailResult.result != null) {
                            backOrder = backToSupplierDetailResult.result;
                            initData();
                        }
                    } else {
                        AlertToast(backToSupplierDetailResult.msg);
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, int errorNo, String strMsg) {
                ptrFrameLayout.refreshComplete();
                AlertToast(strMsg);
            }
        });
    }

    /**
     * Rewrites the header from backOrder and builds a new adapter over its line list; factTotalQty
     * is cast to int, so a total of 7 shows as 已出：7件.
     */
    private void initData() {
        if (backOrder != null) {
            rkOrderNoTv.setText(backOrder.warehouseOutId);
            dueOutCountTv.setText("应出：" + backOrder.totalQty + "件");
            setRkOrderRealOutSkuCount((int) backOrder.factTotalQty);
            skuAdapter = new BackOrderSkuAdapter(backOrder.warehouseOutProductVOList);
            mListView.setAdapter(skuAdapter);
        }
    }

    private void searchDo() {
        // Input is trimmed first, so a field holding only spaces counts as empty and only shows
        // the hint toast.
        String searchKey = inputEt.getText().toString().trim();
        if (!TextUtils.isEmpty(searchKey)) {
            querySkuListByUpc(searchKey);

        } else {
            AlertToast("请先输入商品编号/UPC码");
        }
    }

    /**
     * Looks the key up among the order's lines; a hit selects that line and starts the count flow,
     * a miss shows a toast and dismisses any open count dialog. Any exception is swallowed, so a
     * failed lookup does nothing further.
     */
    private void judgeNextStepDoAfterSearch(String searchKey) {
        try {
            if (backOrder != null && backOrder.warehouseOutProductVOList != null) {
                List<RkOrderInSku> inSkuList = backOrder.warehouseOutProductVOList;
                boolean isExist = false;
                for (int i = 0; i < inSkuList.size(); i++) {
                    // orderOutSku is set only on a match, so after a miss it still holds the
                    // previously selected SKU. Matching is an exact, case-sensitive compare against
                    // skuId.
                    RkOrderInSku sku = inSkuList.get(i);
                    if (sku != null) {
                        if (searchKey.equals(sku.skuId)) {
                            isExist = true;
                            orderOutSku = sku;
                            judgeNextStepBySkuIsIn();
                            break;
                        }
                    }
                }
                if (!isExist) {
                    AlertToast("此商品" + searchKey + "不在该出库单");
                    if (skuDialog != null && skuDialog.isShowing()) {
                        skuDialog.dismiss();
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * A line whose factOutQty is already above zero has a recorded count, so the operator first
     * confirms re-entering it; otherwise the count dialog opens directly.
     */
    private void judgeNextStepBySkuIsIn() {
        if (backOrder != null) {
            if (orderOutSku != null) {
                // Example: if the count is confirmed 12.7 s after this point,
                // saveSkuOperateQuantity is sent "12", since the millisecond difference is divided
                // by 1000 in long arithmetic.
                startTime = System.currentTimeMillis();
                long factOutQty = orderOutSku.factOutQty;
                if (factOutQty > 0) {
                    showAlertAgainInSkuDialog((int) factOutQty, orderOutSku.skuType);
                } else {
                    showInputSkuCountDialog();
                }
            }
        }
    }

    private void assginViews() {
        inputEt = findViewById(R.id.inputEt);
        // The layout is shared with the receiving screen, so the hints, labels and button text are
        // overwritten here for outbound use.
        inputEt.setHint(getString(R.string.rk_order_detail_search_hint));
        ViewUtil.hideSoftInput(this, inputEt);
        searchTv = findViewById(R.id.searchTv);
        rkOrderNoTv = findViewById(R.id.rkOrderNoTv);
        dueOutCountTv = findViewById(R.id.dueInCountTv);
        realOutCountTv = findViewById(R.id.realInCountTv);
        mListView = findViewById(R.id.mlistview);
        allInBtn = findViewById(R.id.allInBtn);
        ysOkBtn = findViewById(R.id.ysOkBtn);
        ysOkBtn.setText("出库完成");
        printBtn = findViewById(R.id.printBtn);
        // The one-tap button is hidden on this screen.
        allInBtn.setVisibility(View.GONE);
        dueQtyHintTv = findViewById(R.id.dueQtyHintTv);
        dueQtyHintTv.setText("应出数");
        realQtyHintTv = findViewById(R.id.realQtyHintTv);
        realQtyHintTv.setText("实出数");
        clrInput = findViewById(R.id.clrinputIv);
        inputEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear icon shows only while the field holds non-blank text; tapping it
                // empties the field, which hides it again.
                if (editable.toString().trim().length() > 0) {
                    clrInput.setVisibility(View.VISIBLE);
                } else {
                    clrInput.setVisibility(View.GONE);
                }
            }
        });
        clrInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inputEt.setText("");
            }
        });
    }

    private void setRkOrderRealOutSkuCount(int realSkuCount) {
        // Renders the count passed in; callers supply either factTotalQty or a count read from the
        // local database.
        realOutCountTv.setText("已出：" + realSkuCount + "件");

    }

    @Override
    public void setTopTitle() {
        setTopTitle("出库");
    }

    /**
     * Reads backOrder without a null check; onActivityResult is its only caller.
     */
    private FinishRkOrderRequest createFinishRkOrderRequest(String stationUrl, String deliveryUrl) {
        FinishRkOrderRequest finishRequest = new FinishRkOrderRequest();
        finishRequest.warehouseOutId = backOrder.warehouseOutId;
        finishRequest.deliverySignUrl = deliveryUrl;
        finishRequest.stationSignUrl = stationUrl;
        return finishRequest;
    }

    private void finishRkOrder(FinishRkOrderRequest finishrequest, Bitmap deliverybmp, Bitmap stationbmp) {
        // The signature bitmaps are not sent; they are only kept for the print that may follow a
        // successful finish.
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.finishwarehouseOut(finishrequest), BaseResult.class, new HttpRequestCallBack<BaseResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(BaseResult baseResult) {
                hideProgressDialog();
                if (baseResult != null) {
                    if (baseResult.code == 0) {
                        AlertToast("出库成功");

                        // Left button closes the screen without printing; right button prints with
                        // the signature bitmaps, and autoPrintOrder closes the screen after a
                        // successful print when a delivery bitmap is present.
                        printDialog = new PrintAlertDialog(BackToSupplierDetailActivity.this, new DialogTwoBtnListener() {
                            @Override
                            public void leftBtnOnClick() {
                                finish();
                            }

                            @Override
                            public void rightBtnOnClick() {
                                printOrder(deliverybmp, stationbmp);
                            }
                        });
                        printDialog.show();
                        printDialog.setAlertMsg("是否打印退仓单差异明细？");
                    } else {
                        AlertToast(baseResult.msg);
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, int errorNo, String strMsg) {
                hideProgressDialog();
                AlertToast(strMsg);
            }


        });
    }

    @Override
    public void setListenerForWidget() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long arg) {
                try {
                    // The row position indexes backOrder's line list directly; the try block
                    // swallows any exception, so a tap that cannot be resolved does nothing.
                    orderOutSku = backOrder.warehouseOutProductVOList.get(position);
                    if (backOrder != null) {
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
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Hardware Enter triggers a search only on key-down, so one press does not search
                // twice; returning true consumes the event.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    searchDo();
                    return true;
                }
                return false;
            }
        });
        inputEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The soft keyboard's Done action also starts a search, giving the same result as
                // Enter or the search button.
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
                if (backOrder != null) {
                    // If any line is still unrecorded, the operator must confirm before signing;
                    // the dialog's right button only closes it.
                    if (!isfinished()) {
                        FinishRkOrderAlertDialog dialog = new FinishRkOrderAlertDialog(BackToSupplierDetailActivity.this, new DialogTwoBtnListener() {
                            @Override
                            public void leftBtnOnClick() {
                                goSignature();
                            }

                            @Override
                            public void rightBtnOnClick() {

                            }
                        });
                        dialog.show();
                    } else {
                        goSignature();
                    }
                }
            }
        });

        printBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button passes null bitmaps, so a print from here leaves the screen open.
                printDialog = new PrintAlertDialog(BackToSupplierDetailActivity.this, new DialogTwoBtnListener() {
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
                printDialog.setAlertMsg("是否打印退仓单差异明细？");
            }
        });

        allInBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ConfirmDialog(BackToSupplierDetailActivity.this, "是否确认一键收货？", new DialogOkBtnListener() {
                    @Override
                    public void okBtnOnClick() {
                        allInDo();
                    }
                }).show();

            }
        });

    }

    private void goSignature() {
        Intent intent = new Intent(BackToSupplierDetailActivity.this, SignatureActvity.class);
        // Request code 99 must match the check in onActivityResult, which is where the finish
        // request is built.
        startActivityForResult(intent, 99);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both sign URLs and both bitmaps come from the signature screen's result; with RESULT_OK
        // the data intent and its extras are read without null checks.
        if (requestCode == 99 && resultCode == RESULT_OK) {
            String stationUrl = data.getStringExtra("stationSignUrl");
            String deliveryUrl = data.getStringExtra("deliverySignUrl");
            Bundle bundle = data.getExtras();
            Bitmap deliverybmp = bundle.getParcelable("deliveryBitmap");
            Bitmap stationbmp = bundle.getParcelable("stationBitmap");
            FinishRkOrderRequest finishrequest = createFinishRkOrderRequest(stationUrl, deliveryUrl);
            finishRkOrder(finishrequest, deliverybmp, stationbmp);

        }
    }

    /**
     * Returns false as soon as a non-null line has alreadyStatus other than 1, which
     * productVOOperate sets after a saved count. Example: statuses 1, 1, 0 give false. A null
     * order, null list, empty list or any exception gives true.
     */
    private boolean isfinished() {
        try {
            if (backOrder != null && backOrder.warehouseOutProductVOList != null) {
                List<RkOrderInSku> inSkuList = backOrder.warehouseOutProductVOList;
                for (int i = 0; i < inSkuList.size(); i++) {
                    RkOrderInSku sku = inSkuList.get(i);
                    if (sku != null) {
                        if (sku.alreadyStatus != 1) {
                            return false;
                        }
                    }
                }
                return true;
            }
        } catch (Exception e) {
        }
        return true;
    }

    /**
     * Marks every line fully handled in the local database: an existing record for the order and
     * SKU is updated, otherwise a new one is inserted with store id, user pin, SKU id and order
     * id. Example: a line due 6 gets realInCount 6 and state STATE_IN_OK.
     */
    private void allInDo() {
        if (backOrder != null && backOrder.warehouseOutProductVOList != null) {
            List<RkOrderInSku> inSkuList = backOrder.warehouseOutProductVOList;
            for (int i = 0; i < inSkuList.size(); i++) {
                RkOrderInSku sku = inSkuList.get(i);
                List<OperationRecords> orList = DBHelper.getInstance().getOperationRecordsByOrderIDAndSkuId(backOrder.warehouseOutId, sku.skuId);
                OperationRecords record;
                boolean isUpdate = false;
                if (orList != null && orList.size() > 0) {
                    record = orList.get(0);
                    isUpdate = true;
                } else {
                    record = new OperationRecords();
                    // Store id and user pin are filled only for new records; updated records keep
                    // what they already had.
                    record.storeId = backOrder.warehouseCode;
                    if (CommonUtils.getUserInfo() != null) {
                        record.userPin = CommonUtils.getUserInfo().userPin;
                    }
                }
                // The (int) cast drops any fraction of dueInQty.
                record.realInCount = (int) sku.dueInQty;
                sku.realInQty = record.realInCount;
                record.skuState = 1;
                sku.state = RkOrderInSku.STATE_IN_OK;
                if (isUpdate) {
                    DBHelper.getInstance().updateOperationRecords(record);
                } else {
                    record.skuId = sku.skuId;
                    record.orderId = backOrder.warehouseOutId;
                    DBHelper.getInstance().insertOperationRecords(record);
                }
            }

            if (skuAdapter != null) {
                skuAdapter.notifyDataSetChanged();
            }

            // Here the shown total comes from the local records for this order, not from
            // factTotalQty.
            orderRealOutCount = DBHelper.getInstance().getSkuCountByOrderId(backOrder.warehouseOutId);
            setRkOrderRealOutSkuCount(orderRealOutCount);

        }
    }

    /**
     * Last shown outbound count; compared with totalQty to decide whether the order is complete.
     */
    private int orderRealOutCount = 0;

    /**
     * 显示出库完成dialog
     */
    private void showOrderOutOkDialog() {
        // Confirming follows the same signature path as the finish button.
        new RkOrderOkDialog(BackToSupplierDetailActivity.this, new RkOrderOkListener() {
            @Override
            public void orderOk() {
                goSignature();
            }
        }, "该出库单已全部出库完成，请确认出库完成", "出库完成").show();
    }

    /**
     * Line currently being counted; set by a search hit or a row tap, and read later by the count
     * dialog callback and productVOOperate.
     */
    RkOrderInSku orderOutSku = null;

    private void showInputSkuCountDialog() {
        try {
            // The dialog is created once and reused; its callback reads orderOutSku when
            // confirmed, so a reused dialog acts on whichever line is selected then, and
            // setSkuInfo refreshes what it shows.
            if (skuDialog == null) {
                skuDialog = new SkuInCountDialog(BackToSupplierDetailActivity.this, orderOutSku, true, new HandleStringListener() {
                    @Override
                    public void handleString(String str) {
                        int count = 0;
                        // skuType 1 entries are converted with Arith.mul1000; other types are
                        // parsed as integers, and a value that fails to parse leaves count at 0,
                        // which is still sent.
                        if (orderOutSku.skuType == 1) {
                            count = Arith.mul1000(str);
                        } else {
                            try {
                                count = Integer.parseInt(str);
                            } catch (Exception e) {
                            }
                        }
                        // Holds the count until the asynchronous save succeeds, because the
                        // success callback gets no count of its own.
                        currentOperationCount = count;
                        // Passes quickOperation "0" and adjust type "4", the line's id and SKU id,
                        // the count, the elapsed seconds and an empty reason.
                        saveSkuOperateQuantity("0", String.valueOf(backOrder.warehouseOutId), "4", String.valueOf(orderOutSku.id),
                                String.valueOf(orderOutSku.skuId), "" + count, (System.currentTimeMillis() - startTime) / 1000 + "", "");
                    }
                });
            } else {
                skuDialog.setSkuInfo(orderOutSku);
            }
            skuDialog.show();

        } catch (Exception e) {
        }
    }

    /**
     * Count from the latest dialog confirmation, applied by productVOOperate once the server
     * accepts it.
     */
    private int currentOperationCount = 0;

    /**
     * The parameter order differs from the PlatformNetRequest call, which takes the adjust type
     * before quickOperation; callers must follow this method's order.
     */
    private void saveSkuOperateQuantity(String quickOperation, final String orderId, String inventoryAdjustType, final String skuOperateId, final String skuId,
                                        final String operateQuantity, final String operateTime, String reason) {
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.saveSkuOperateQuantity(orderId, inventoryAdjustType, quickOperation, skuOperateId, skuId, operateQuantity, operateTime, reason),
                BaseResult.class, new HttpRequestCallBack<BaseResult>() {
                    @Override
                    public void onStart() {
                        showProgressDialog();
                    }

                    @Override
                    public void onSuccess(BaseResult baseResult) {
                        hideProgressDialog();
                        if (baseResult != null) {
                            if (baseResult.code == 0) {
                                // Local state changes only after the server returns code 0; a
                                // failure or error code leaves the line and totals as they were.
                                productVOOperate(currentOperationCount);

                            } else {
                                AlertToast(baseResult.msg);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, int errorNo, String strMsg) {
                        hideProgressDialog();
                        AlertToast(strMsg);
                    }
                });
    }


    private void resetQty(int resultqty, RkOrderInSku sku) {
        // For skuType 1 a SKU adds one to the order total while its count is above zero. The old
        // contribution is taken out and the new one added, so the entered amount itself never
        // reaches factTotalQty.
        if (sku.skuType == 1) {

            // Example for skuType 1: total 5 and the line at 2500; entering 0 gives 4, entering
            // 3000 gives 5 - 1 + 1 = 5.
            if (resultqty == 0) {
                if (sku.factOutQty > 0) backOrder.factTotalQty = backOrder.factTotalQty - 1;
                sku.factOutQty = resultqty;
            } else {
                if (sku.factOutQty > 0) backOrder.factTotalQty = backOrder.factTotalQty - 1;
                sku.factOutQty = resultqty;
                backOrder.factTotalQty = backOrder.factTotalQty + 1;
            }
        } else {
            // Other types swap the old count for the new one. Example: total 10, line at 3,
            // entering 7 gives 10 - 3 + 7 = 14.
            backOrder.factTotalQty = backOrder.factTotalQty - (int) sku.factOutQty;
            sku.factOutQty = resultqty;
            backOrder.factTotalQty = backOrder.factTotalQty + (int) sku.factOutQty;
        }

    }

    /**
     * Applies a saved count: updates the running total, sets the line's state, marks it recorded,
     * re-sorts and redraws, then checks whether the order is complete.
     */
    private void productVOOperate(int resultNum) {
        RkOrderInSku sku = orderOutSku;
        if (backOrder != null) {
            resetQty(resultNum, sku);
        }
        // State is chosen from the entered number against dueOutQty. Example with 5 due: 5 gives
        // STATE_IN_OK, 3 gives STATE_IN_ING, 0 gives STATE_IN_NOT.
        if (resultNum == sku.dueOutQty) {
            sku.state = RkOrderInSku.STATE_IN_OK;//全部收货
        } else if (sku.factOutQty > 0) {
            sku.state = RkOrderInSku.STATE_IN_ING;//部分收货
        } else {
            sku.state = RkOrderInSku.STATE_IN_NOT;//未收货
        }
        // Marks the line as recorded even when the count is 0, which is what isfinished checks.
        sku.alreadyStatus = 1;
        sortSkuList();
        skuAdapter.notifyDataSetChanged();

        orderRealOutCount = (int) backOrder.factTotalQty;

        setRkOrderRealOutSkuCount(orderRealOutCount);

        // When the running total equals totalQty, the completion dialog offers to go straight to
        // signing.
        if (orderRealOutCount == backOrder.totalQty) {
            showOrderOutOkDialog();
        }
    }

    /**
     * Records a count in the local database instead of the server: type 2 updates the given
     * record, any other type fills in SKU and order ids and inserts it. The shown total is then
     * re-read from the database and checked against totalQty.
     */
    private void SkuInDo(RkOrderInSku sku, int count, OperationRecords operationRecord, int type) {
        operationRecord.realInCount = count;
        sku.realInQty = count;
        // Here the local skuState is 1 only for an exact match with dueOutQty, otherwise 0.
        if (sku.realInQty == sku.dueOutQty) {
            operationRecord.skuState = 1;
            sku.state = RkOrderInSku.STATE_IN_OK;//全部收货
        } else {
            operationRecord.skuState = 0;
            if (sku.realInQty > 0) {
                sku.state = RkOrderInSku.STATE_IN_ING;//部分收货
            } else {
                sku.state = RkOrderInSku.STATE_IN_NOT;//未收货
            }
        }
        sortSkuList();
        skuAdapter.notifyDataSetChanged();
        if (type == 2) {
            DBHelper.getInstance().updateOperationRecords(operationRecord);
        } else {
            operationRecord.skuId = sku.skuId;
            operationRecord.orderId = backOrder.warehouseOutId;
            DBHelper.getInstance().insertOperationRecords(operationRecord);
        }
        orderRealOutCount = DBHelper.getInstance().getSkuCountByOrderId(backOrder.warehouseOutId);
        setRkOrderRealOutSkuCount(orderRealOutCount);
        if (orderRealOutCount == backOrder.totalQty) {
            showOrderOutOkDialog();
        }
    }

    private void sortSkuList() {
        // Sorts the order's lines in place by ascending state value; Collections.sort is stable,
        // so lines with equal states keep their relative order.
        Collections.sort(backOrder.warehouseOutProductVOList, new Comparator<RkOrderInSku>() {

            @Override
            public int compare(RkOrderInSku o1, RkOrderInSku o2) {
                return Integer.valueOf(o1.state).compareTo(o2.state);
            }
        });

    }

    /**
     * Shown when a line already has a count; the left button reopens the count dialog, the right
     * button does nothing more.
     */
    private void showAlertAgainInSkuDialog(int factOutQty, int skuType) {
        AlertAgainInSkuDialog dialog = new AlertAgainInSkuDialog(BackToSupplierDetailActivity.this, new DialogTwoBtnListener() {
            @Override
            public void leftBtnOnClick() {

                showInputSkuCountDialog();
            }

            @Override
            public void rightBtnOnClick() {

            }
        });
        dialog.setSkuCount(true, factOutQty, skuType);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void handleScanResult(String scanResult) {
        inputEt.setText(scanResult);
        inputEt.setSelection(inputEt.getText().length());
        inputEt.requestFocus();
        if (!TextUtils.isEmpty(scanResult)) {
            querySkuListByUpc(scanResult);
        }
    }

    @Override
    public void handleSkuId(String skuId) {
        // Overrides the base activity's hook; a non-empty id goes through the same line match as a
        // search.
        if (!TextUtils.isEmpty(skuId)) {
            judgeNextStepDoAfterSearch(skuId);
        }
    }


    @Override
    protected void onDestroy() {
        // Drops the dialog and order references once the activity is destroyed.
        super.onDestroy();
        if (skuDialog != null) {
            skuDialog = null;
        }
        if (backOrder != null) {
            backOrder = null;
        }
    }

    private void saveSkuOperateTime(String orderId, int inventoryAdjustType, String skuId, long time) {
        // The request is sent with no progress dialog, and every callback is empty, so its result
        // is ignored.
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.saveSkuOperateTime(orderId, inventoryAdjustType, skuId, time),
                BaseResult.class, new HttpRequestCallBack<BaseResult>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(BaseResult baseResult) {

                    }

                    @Override
                    public void onFailure(Throwable error, int errorNo, String strMsg) {

                    }
                });
    }

    /**
     * 打印
     */
    private void printOrder(Bitmap deliverybmp, Bitmap stationbmp) {
        // State 0 offers a dialog leading to the print settings screen, state 2 only shows a wait
        // toast, and any other value prints at once.
        int state = CommonParameter.bluetoothConnectState;
        if (state == 0) {
            CommonAlertDialog commonAlertDialog = new CommonAlertDialog(this, new DialogTwoBtnListener() {
                @Override
                public void leftBtnOnClick() {

                }

                @Override
                public void rightBtnOnClick() {
                    Intent intent = new Intent(BackToSupplierDetailActivity.this, StockPrintSettingActivity.class);
                    startActivity(intent);
                }
            });
            commonAlertDialog.setAlertMsg("蓝牙未连接，请先连接蓝牙");
            commonAlertDialog.setLeftBtnTxt("取消");
            commonAlertDialog.setRightBtnTxt("去连接");
            commonAlertDialog.show();
        } else if (state == 2) {
            AlertToast("蓝牙连接中，请稍后再试");
        } else {
            autoPrintOrder(deliverybmp, stationbmp);
        }
    }

    /**
     * 打印
     */
    private void autoPrintOrder(Bitmap deliverybmp, Bitmap stationbmp) {
        // A printResult of 1 counts as success; any other value shows a failure toast and leaves
        // the dialog open.
        BluetoothPrintUtils.getIns().printRkOrder(backOrder, deliverybmp, stationbmp, false, printResult -> {
            if (printResult == 1) {
                this.AlertToast("打印成功");
                if (printDialog != null && printDialog.isShowing()) {
                    printDialog.dismiss();
                }
                // The screen closes after printing only when a delivery bitmap was passed, which
                // happens on the post-finish print path.
                if (deliverybmp != null) {
                    finish();
                }
            } else {
                this.AlertToast("打印失败,请稍后再试");
            }
        });
    }
}
