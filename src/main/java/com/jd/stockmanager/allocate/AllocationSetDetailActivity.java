/*
 * Drives receiving of one collective allocation bill. It shows the bill's products, lets the user
 * pick one by tapping, scanning or entering a sku id, saves a received quantity on the server and,
 * when done, collects signatures and submits the bill. The bill comes from the launching intent or
 * from a pull-to-refresh fetch by barCode, and refreshPage copies its products into the list the
 * adapter shows. Picking a product sets productVO and startTime, and the chosen input dialog sends
 * a save request. Only after the server answers code 0 does productVOOperate update local totals,
 * states and order. Submission goes through the signature screen, whose result with request code
 * 99 triggers submitAllocationSet.
 */
package com.jd.stockmanager.allocate;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.jd.appbase.network.BaseResult;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.webapi.WebApiFactory;
import com.jd.stockmanager.PlatformNetRequest;
import com.jd.stockmanager.activity.StockBaseScanActivity;
import com.jd.stockmanager.listener.DialogTwoBtnListener;
import com.jd.stockmanager.listener.HandleStringListener;
import com.jd.stockmanager.listener.MyListener;
import com.jd.stockmanager.listener.RkOrderOkListener;
import com.jd.stockmanager.rk_instorage.SignatureActvity;
import com.jd.stockmanager.rk_instorage.entity.SaveStorageSkuOperateRequest;
import com.jd.stockmanager.rk_instorage.entity.SkuOperateBatchVO;
import com.jd.stockmanager.util.Arith;
import com.jd.stockmanager.util.ViewUtil;
import com.jd.stockmanager.widget.AlertAgainInSkuDialog;
import com.jd.stockmanager.widget.CommonTitleDialog;
import com.jd.stockmanager.widget.RkOrderOkDialog;
import com.jd.stockmanager.widget.StorageDialogDR;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AllocationSetDetailActivity extends StockBaseScanActivity {
    EditText inputEt;
    ListView mListView;
    Button summitBtn;
    PtrClassicFrameLayout ptrFrameLayout;
    AllocationInDetailSkuAdapter mAdapter;
    TextView dueInCountTv, realInCountTv;
    /**
     * The adapter holds this very list object, so refreshPage refills it in place instead of
     * replacing it; its elements are the bill's own product objects, so edits through productVO
     * change the bill as well.
     */
    List<AllocationBillProductVO> productLists;
    /**
     * The product currently being received; dialog callbacks read this field when they fire, not
     * when the dialog was built.
     */
    AllocationBillProductVO productVO = null;
    /**
     * Built once and reused: later picks only swap its product through setProductVO, so the bill
     * status handed to its constructor is the one current at first use.
     */
    AllocationInputDialog allocationInputDialog = null;
    /**
     * Set just before a save request and read in that request's success callback, carrying the
     * entered quantity on to productVOOperate.
     */
    private int currentOperationCount = 0; //本次实入数量
    /**
     * Set when a product is picked; each save request reports the time since then as operateTime.
     */
    private long startTime;

    /**
     * Created on first need and reused; only its message changes between products.
     */
    AlertAgainInSkuDialog againInSkuDialog;

    /**
     * Bill code from the launching intent, used to fetch the detail, as the orderId of every save,
     * and as the code submitted with the signatures.
     */
    String barCode;
    AllocationBillVO allocationBillVO;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_allocation_set_detail;
    }

    @Override
    public void init() {
        // Views must be bound before refreshPage writes to them.
        assginViews();

        // A bill passed in the intent is shown at once; without one the page stays empty until a
        // refresh loads it.
        if(allocationBillVO != null){
            refreshPage();
        }
    }

    public void autoRefresh(){
        // After a 300 ms delay the frame starts a refresh, which runs onRefreshBegin and so
        // getAllocationSetDetail.
        ptrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrFrameLayout.autoRefresh();
            }
        }, 300);
    }
    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        if(intent != null){
            barCode = intent.getStringExtra("BarCode");
            // Either extra may be absent; a missing bill only skips the first render in init.
            allocationBillVO = intent.getParcelableExtra("AllocationBillVO");
        }
    }

    @Override
    public void setTopTitle() {
        setTopTitle("集单收货");
    }

    @Override
    public void setListenerForWidget() {
        ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getAllocationSetDetail(barCode);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the list cannot scroll further up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Any exception here, such as from a null productLists, is swallowed and the tap
                // does nothing.
                try {
                    productVO = productLists.get(position);
                    judgeNextStepByProductVORealQty();
                } catch (Exception ex) {

                }
            }
        });
        summitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Products with nothing received need a confirmation first; with none, the flow
                // goes straight to signing.
                int zeroQtyCount = productNotOperateCount();
                if (zeroQtyCount > 0) {
                    // 提示是否完成
                    summitAlertDialog(zeroQtyCount);
                } else {
                    goSignature();
                }
            }
        });
    }

    private void goSignature() {
        Intent intent = new Intent(this, SignatureActvity.class);
        // Request code 99 is the value onActivityResult checks before submitting.
        startActivityForResult(intent, 99);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Anything other than a 99 request that finished with RESULT_OK, such as a cancelled
        // signature, submits nothing.
        if (requestCode == 99 && resultCode == RESULT_OK) {
            String stationSignUrl = data.getStringExtra("stationSignUrl");
            String deliverySignUrl = data.getStringExtra("deliverySignUrl");
            submitAllocationSet(barCode, stationSignUrl, deliverySignUrl);
        }
    }

    private void summitAlertDialog(int zeroQtyCount) {
        // The left button only closes the dialog; the right one continues to signing even with
        // unreceived products.
        CommonTitleDialog dialog = new CommonTitleDialog(this, "提示", "有" + zeroQtyCount + "个商品实入为零，是否入库完成？", "取消", "确定", new DialogTwoBtnListener() {
            @Override
            public void leftBtnOnClick() {

            }

            @Override
            public void rightBtnOnClick() {
                goSignature();
            }
        });
        dialog.show();
    }
    
    /**
     * 统计收货单中实入为零的商品数量
     *
     * @return
     */
    private int productNotOperateCount() {
        // A null list counts as 0; received quantities of 0, 5 and 0 give 2.
        int currentNum = 0;
        if (productLists != null) {
            for (int i = 0; i < productLists.size(); i++) {
                if (productLists.get(i).factQty == 0) {
                    currentNum += 1;
                }
            }
        }
        return currentNum;
    }

    private void refreshPage() {
        // Both totals come from the bill's own fields, not from summing the list.
        dueInCountTv.setText("应收:" + allocationBillVO.totalNeedQty + "件");
        setFactTotalQty(allocationBillVO.factTotalQty);
        if (mAdapter == null) {
            // First render: the adapter takes this list, so later refreshes must mutate it rather
            // than assign a new one.
            productLists = allocationBillVO.products;
            mAdapter = new AllocationInDetailSkuAdapter(this, productLists);
            mListView.setAdapter(mAdapter);
        } else {
            // Refill in place and notify, so the existing adapter shows the new products.
            productLists.clear();
            productLists.addAll(allocationBillVO.products);
            mAdapter.notifyDataSetChanged();
        }
    }

    private void productVOOperate(int productVOQty) {
        // The new quantity replaces the old one rather than adding to it, and the bill total
        // follows.
        if(allocationBillVO != null){
            resetQty(productVOQty,productVO);
        }

        // State follows the new quantity: with needQty 10, a quantity of 10 gives state 5, 4 gives
        // 3 and 0 gives 1.
        productVO.alreadyStatus = 1;
        if (productVOQty == productVO.needQty) {
            productVO.state = 5;
        } else if (productVO.factQty > 0) {
            productVO.state = 3;
        } else {
            productVO.state = 1;
        }

        // Re-sorting before notifying moves the product to its place for its new state.
        sortProductVOList();
        mAdapter.notifyDataSetChanged();

        // When the total reaches the bill's need, e.g. 20 of 20, the user is offered to finish and
        // sign.
        int scanCount = allocationBillVO.factTotalQty;
        setFactTotalQty(scanCount);
        if (scanCount == allocationBillVO.totalNeedQty) {
            showOrderInOkDialog();
        }
    }

    /**
     * 外部重置实收数量，非增量模式
     * @param productVOQty
     * @param billProductVO
     */
    private void resetQty(int productVOQty,AllocationBillProductVO billProductVO){
        // The old quantity is swapped for the new one, like the server's bill total, in grams for
        // a weighed product. For example, total 10 with old 3 and new 5 gives 12.
        allocationBillVO.factTotalQty = allocationBillVO.factTotalQty - billProductVO.factQty;
        // The subtraction above must run first, while factQty still holds the old value.
        billProductVO.factQty = productVOQty;
        allocationBillVO.factTotalQty = allocationBillVO.factTotalQty + billProductVO.factQty;
    }

    private void setFactTotalQty(int factTotalQty) {
        realInCountTv.setText("已收:" + factTotalQty + "件");
    }

    private void sortProductVOList() {
        // Null or empty lists are left as they are.
        if (productLists != null && productLists.size() != 0) {
            // Ascending by state; Collections.sort is stable, so products with equal state keep
            // their order. States 5, 1, 3 come out as 1, 3, 5.
            Collections.sort(productLists, new Comparator<AllocationBillProductVO>() {
                @Override
                public int compare(AllocationBillProductVO sku1, AllocationBillProductVO sku2) {
                    Integer state1 = sku1.state;
                    Integer state2 = sku2.state;
                    return state1.compareTo(state2);
                }
            });
        }
    }

    private void showOrderInOkDialog() {
        // Confirming leads to the signature screen, the same path as the submit button.
        RkOrderOkDialog okDialog = new RkOrderOkDialog(this, new RkOrderOkListener() {
            @Override
            public void orderOk() {
                goSignature();
            }
        }, "该集合调拨单已全部入库完成，请确认入库完成", "入库完成");
        okDialog.show();
    }

    @Override
    public void handleScanResult(String scanResult) {
        // Empty scan results are ignored.
        if (!TextUtils.isEmpty(scanResult)) {
            querySkuListByUpc(scanResult);
        }
    }

    @Override
    public void handleSkuId(String upc) {
        if (!TextUtils.isEmpty(upc)) {
            isProductExistByUpc(upc);
        }
    }

    private void isProductExistByUpc(String upc) {
        boolean isFound = false;
        try {
            // Each product's skuId is compared as a string with the input, so "1001" matches skuId
            // 1001; the first match becomes productVO and goes on to the quantity step.
            if (!TextUtils.isEmpty(upc) && this.productLists != null && this.productLists.size() > 0) {
                for (int i = 0; i < productLists.size(); i++) {
                    AllocationBillProductVO product = productLists.get(i);
                    if (product != null && String.valueOf(product.skuId).equals(upc)) {
                        productVO = product;
                        isFound = true;
                        judgeNextStepByProductVORealQty();
                        break;
                    }
                }
                // With no match, an open input dialog is closed before the toast says the product
                // is not in this order.
                if (!isFound) {
                    if (allocationInputDialog != null && allocationInputDialog.isShowing()) {
                        allocationInputDialog.dismiss();
                    }
                    AlertToast("此商品不在该入库单");
                }
            } else {
                if (allocationInputDialog != null && allocationInputDialog.isShowing()) {
                    allocationInputDialog.dismiss();
                }
                AlertToast("此商品不在该入库单");
            }
        } catch (Exception ex) {

        }
    }


    /**
     * 进行智能数量判断逻辑，以确定下一步操作
     */
    private void judgeNextStepByProductVORealQty() {
        try {
            if (allocationBillVO != null && productVO != null) {
                // Timing for operateTime starts here.
                startTime = System.currentTimeMillis();
                // A product already received shows its current quantity and asks before new input;
                // one with nothing received goes straight to input.
                if (productVO.factQty > 0) {
                    if (allocationInputDialog != null && allocationInputDialog.isShowing()) {
                        allocationInputDialog.dismiss();
                    }
                    showAlertAgainInSkuDialog(String.valueOf(productVO.factQty));
                } else {
                    showAllocationInputDialog();
                }
            }
        } catch (Exception ex) {

        }
    }

    private void showAllocationInputDialog() {
        // Products that need a production date are entered as batches; all others take a single
        // quantity.
        if (productVO.isNeedProduceDate == 1) {
            StorageDialogDR dialogDR = new StorageDialogDR(this, productVO, new MyListener() {
                @Override
                public void onHandle(Object batches) {
                    SaveStorageSkuOperateRequest param = new SaveStorageSkuOperateRequest();
                    param.quickOperation = 0;
                    param.orderId = barCode;
                    param.type = 21;
                    param.id = String.valueOf(productVO.id);
                    param.skuId = String.valueOf(productVO.skuId);
                    // Whole seconds, truncated: 4,500 ms since the pick gives 4.
                    param.operateTime = (System.currentTimeMillis() - startTime) / 1000;
                    param.skuBatchVOList = (List<SkuOperateBatchVO>) batches;
                    if (productVO.skuType == 1) { // 按重量算需要* 1000
                        // Each weighed batch is scaled with Arith.mul1000 before being added.
                        int size = param.skuBatchVOList.size();
                        for (int i = 0; i < size; i++) {
                            SkuOperateBatchVO skuOperateBatchVO = param.skuBatchVOList.get(i);
                            param.operateQty += Arith.mul1000(skuOperateBatchVO.batchQty);
                        }
                    } else {
                        // Counted batches are parsed and summed: batches "2" and "3" give 5.
                        int size = param.skuBatchVOList.size();
                        for (int i = 0; i < size; i++) {
                            SkuOperateBatchVO skuOperateBatchVO = param.skuBatchVOList.get(i);
                            param.operateQty += Integer.parseInt(skuOperateBatchVO.batchQty);
                        }
                    }
                    //用于本地记录实入数量
                    currentOperationCount = param.operateQty;
                    // The local list changes only after this request succeeds.
                    saveSkuOperateQuantity(param);
                }
            });
            dialogDR.show();
        } else {
            if (allocationInputDialog == null) {
                // Created once; the listener reads productVO when called, so it applies to the
                // most recently picked product.
                allocationInputDialog = new AllocationInputDialog(this, allocationBillVO.status, productVO, new HandleStringListener() {
                    @Override
                    public void handleString(String content) {
                        int qty = 0;
                        if (productVO.skuType == 1) { //按重量算需要乘以1000
                            qty = Arith.mul1000(content);
                        } else { //按件算直接取
                            // Unparsable input is rejected and nothing is saved.
                            try {
                                qty = Integer.parseInt(content);
                            } catch (Exception ex) {
                                AlertToast("请输入正确的数量");
                                return;
                            }
                        }
                        try {
                            //用于本地记录实入数量
                            currentOperationCount = qty;
                            SaveStorageSkuOperateRequest param = new SaveStorageSkuOperateRequest();
                            param.quickOperation = 0;
                            param.orderId = barCode;
                            param.type = 21;
                            param.id = String.valueOf(productVO.id);
                            param.skuId = String.valueOf(productVO.skuId);
                            param.operateTime = (System.currentTimeMillis() - startTime) / 1000;
                            // Once saved, this quantity replaces the product's received amount
                            // instead of adding to it.
                            param.operateQty = qty;
                            saveSkuOperateQuantity(param);
                        } catch (Exception ex) {

                        }
                    }
                });
            } else {
                // The reused dialog only gets the newly picked product.
                allocationInputDialog.setProductVO(productVO);
            }
            allocationInputDialog.show();
        }
    }

    private void showAlertAgainInSkuDialog(String alertContentStr) {
        // The message is formatted with the product's current received quantity.
        String alertStr = getString(R.string.allocation_again_in_sku, alertContentStr);
        if (againInSkuDialog == null) {
            againInSkuDialog = new AlertAgainInSkuDialog(AllocationSetDetailActivity.this, new DialogTwoBtnListener() {
                @Override
                public void leftBtnOnClick() {
                    // The left button reopens quantity input for the same product; the right one
                    // does nothing here.
                    showAllocationInputDialog();
                }

                @Override
                public void rightBtnOnClick() {
                }
            }, "确定");
        }
        againInSkuDialog.setAlertMsg(alertStr);
        againInSkuDialog.show();
    }


    /**
     * 获取详情信息
     */
    private void getAllocationSetDetail(String barCode) {
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.getAllocationSetDetail(barCode), AllocationSetDeatailResult.class, new HttpRequestCallBack<AllocationSetDeatailResult>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(AllocationSetDeatailResult result) {
                // The refresh indicator is stopped on success and on failure alike.
                ptrFrameLayout.refreshComplete();
                // Code 0 with a null bill leaves the page as it was.
                if (result.code == 0) {
                    allocationBillVO = result.result;
                    if (allocationBillVO != null) {
                        refreshPage();
                    }
                } else {
                    AlertToast(result.msg);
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
     * 保存实入数量
     *
     * @param param
     */
    private void saveSkuOperateQuantity(SaveStorageSkuOperateRequest param) {
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.saveStorageSkuOperateQuantity(param), BaseResult.class, new HttpRequestCallBack<BaseResult>() {
            @Override
            public void onStart() {
                // The progress dialog opened here is hidden on both success and failure.
                showProgressDialog();
            }

            @Override
            public void onSuccess(BaseResult result) {
                hideProgressDialog();
                // A null result hides the progress but changes nothing.
                if (result != null) {
                    if (result.code == 0) {
                        // Uses the quantity stored before the request was sent.
                        productVOOperate(currentOperationCount);
                    } else {
                        AlertToast(result.msg);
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

    /**
     * 提交集合调拨单
     *
     * @param allocationCode
     */
    public void submitAllocationSet(String allocationCode, String stationSignUrl, String deliverySignUrl) {
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.submitAllocationSet(allocationCode, stationSignUrl, deliverySignUrl), BaseResult.class, new HttpRequestCallBack<BaseResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(BaseResult result) {
                hideProgressDialog();
                // Success shows the server message and closes the screen; any other code only
                // shows the message.
                if (result.code == 0) {
                    AlertToast(result.msg);
                    finish();
                } else {
                    AlertToast(result.msg);
                }
            }

            @Override
            public void onFailure(Throwable error, int errorNo, String strMsg) {
                hideProgressDialog();
                AlertToast(strMsg);
            }
        });
    }


    private void assginViews() {
        mListView = findViewById(R.id.mlistview);
        summitBtn = findViewById(R.id.summitBtn);
        inputEt = findViewById(R.id.inputEt);
        inputEt.setHint(getString(R.string.rk_order_detail_search_hint));
        // The soft keyboard is kept hidden for this input.
        ViewUtil.hideSoftInput(this, inputEt);
        dueInCountTv = findViewById(R.id.dueInCountTv);
        realInCountTv = findViewById(R.id.realInCountTv);
        mListView = findViewById(R.id.mlistview);
        ptrFrameLayout = findViewById(R.id.ptrFrameLayout);
        // Only pull-down refresh is used; load-more is turned off.
        ptrFrameLayout.setLoadMoreEnable(false);
    }
}
