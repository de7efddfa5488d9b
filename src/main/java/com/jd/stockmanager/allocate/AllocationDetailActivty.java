/*
 * Runs the outbound picking screen for one allocation bill. The bill comes from the launching
 * intent and its products fill a list. A scanned code or a tapped row selects one product, a
 * dialog takes the count, and the count is posted to the server. After the server accepts it, the
 * local totals, row states and sort order are updated. Once every product is counted, the operator
 * signs on another screen and the bill is submitted, with optional Bluetooth printing afterwards.
 * Server code 20000 on a save or a submit opens a review dialog, and its answer either closes the
 * screen or resumes the step that was interrupted.
 */
package com.jd.stockmanager.allocate;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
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
import com.jd.stockmanager.listener.DialogTwoBtnListener;
import com.jd.stockmanager.listener.PrintStateListener;
import com.jd.stockmanager.listener.RkOrderOkListener;
import com.jd.stockmanager.print.BluetoothPrintUtils;
import com.jd.stockmanager.print.StockPrintSettingActivity;
import com.jd.stockmanager.rk_instorage.SignatureActvity;
import com.jd.stockmanager.util.Arith;
import com.jd.stockmanager.widget.AlertAgainInSkuDialog;
import com.jd.stockmanager.widget.CommonAlertDialog;
import com.jd.stockmanager.widget.CommonTitleDialog;
import com.jd.stockmanager.widget.PrintAlertDialog;
import com.jd.stockmanager.widget.RkOrderOkDialog;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/***
 * 调拨出库
 */

public class AllocationDetailActivty extends StockBaseScanActivity {
    /**
     * The bill on screen. It is set from the intent and replaced wholesale by each successful
     * refresh, and its factTotalQty is kept up to date locally by resetQty between refreshes.
     */
    AllocationBillVO allocationBillVO;
    private ListView mListView;

    private TextView orderNoTv;
    private TextView skuCategoryTv;
    private TextView oughtQtyTv;
    private TextView realQtyTv;
    private TextView oughtQtyHint;
    private TextView realQtyHint;

    private Button submitBtn;
    private Button printBtn;

    AllocationDetailAdapter mAdapter;
    /**
     * After the first initData this is the same list object as the first bill's products and the
     * one the adapter holds. Later refreshes copy into it, so positions here always match the rows
     * on screen.
     */
    List<AllocationBillProductVO> productLists;
    /**
     * The product chosen by the latest scan or tap. The input dialog callback and productVOOperate
     * both read it, so the count from a save reply goes to whichever product is held here when the
     * reply arrives.
     */
    AllocationBillProductVO productVO = null;

    /**
     * Created on first use and then reused; later openings only swap in the selected product
     * through setProductVO.
     */
    AllocationInputDialog allocationInputDialog = null;
    AlertAgainInSkuDialog againInSkuDialog;
    PrintAlertDialog printDialog;

    PtrClassicFrameLayout ptrFrameLayout;

    /**
     * Reset each time a product is chosen. The elapsed whole seconds since then are sent as the
     * operate time of the save.
     */
    private long startTime;

    /**
     * Count from the latest input. It is kept so the save callback, and the review path that
     * resumes after a rejected cancellation, can apply it after the network round trip.
     */
    private int currentOperationCount = 0;

    @Override
    protected void handleIntent(Intent intent) {
        // A missing bill closes the screen at once, because every later step reads
        // allocationBillVO.
        super.handleIntent(intent);
        try {
            allocationBillVO = intent.getParcelableExtra("AllocationBillVO");
            if (allocationBillVO == null) {
                finish();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void init() {
        // The views must be looked up before initData writes the header text into them.
        assginViews();
        initData();
        ptrFrameLayout = findViewById(R.id.ptrFrameLayout);
        // Only pull-down is used; it re-fetches the whole bill rather than paging.
        ptrFrameLayout.setLoadMoreEnable(false);
        ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The refresh uses the status, id and code of the bill currently held, which may
                // itself come from an earlier refresh.
                getAllocationDetail(allocationBillVO.status, allocationBillVO.id, allocationBillVO.code);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull only starts a refresh when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
            }
        });

        // For a selected store whose warehouseType is 50, a warning appears before any picking.
        // Its left button leaves the screen; its right button takes no action in this listener.
        if (CommonUtils.getSelectedStoreInfo().warehouseType == 50) {
            //检验是否可以拣货
            CommonAlertDialog commonDialog = new CommonAlertDialog(this, new DialogTwoBtnListener() {
                @Override
                public void leftBtnOnClick() {
                    finish();
                }

                @Override
                public void rightBtnOnClick() {
                }
            });
            commonDialog.setLeftBtnTxt("取消");
            commonDialog.setRightBtnTxt("确定");
            commonDialog.setAlertMsg("此订单尚未到集单时间，现在拣货将不参加合单");
            commonDialog.show();
        }
    }

    /**
     * Writes the bill header and binds the products. The first call hands the bill's own product
     * list to a new adapter. Later calls empty the existing list, copy the new products into it
     * and notify the adapter, so the adapter and the tap handler keep one shared reference.
     */
    private void initData() {
        if (allocationBillVO != null) {
            orderNoTv.setText(allocationBillVO.code);
            skuCategoryTv.setText("商品种数:" + allocationBillVO.skuNum);
            oughtQtyTv.setText("应出件数:" + allocationBillVO.totalNeedQty);
            realQtyTv.setText("实出件数:" + allocationBillVO.factTotalQty);
            oughtQtyHint.setText("应出\n(建议)");
            realQtyHint.setText("已出");
            submitBtn.setText(getString(R.string.allocation_out_ok));
            if (mAdapter == null) {
                productLists = allocationBillVO.products;
                mAdapter = new AllocationDetailAdapter(this, productLists, allocationBillVO.status);
                mListView.setAdapter(mAdapter);
            } else {
                productLists.clear();
                productLists.addAll(allocationBillVO.products);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Fetches the latest bill. The status is sent as a decimal string, e.g. 2 becomes "2".
     */
    private void getAllocationDetail(int status, long allocationId, String allocationCode) {
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.getAllocationBillDetail(status + "", allocationId, allocationCode),
                AllocationDeatailResult.class, new HttpRequestCallBack<AllocationDeatailResult>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(AllocationDeatailResult allocationDeatailResult) {
                        // refreshComplete runs on both success and failure, so the pull header
                        // always retracts.
                        ptrFrameLayout.refreshComplete();
                        if (allocationDeatailResult.code == 0) {
                            // A success with a null result leaves the current bill and list
                            // untouched.
                            if (allocationDeatailResult.result != null) {
                                allocationBillVO = allocationDeatailResult.result;
                                initData();
                            }
                        } else {
                            AlertToast(allocationDeatailResult.msg);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e, int errorNo, String strMsg) {
                        ptrFrameLayout.refreshComplete();
                        AlertToast(strMsg);
                    }
                });
    }

    /**
     * Builds the submit body from the selected store's warehouse id and the held bill's code, id
     * and status. The two sign URLs come back from the signature screen.
     */
    private AllocationSubmitRequest createFinishAllocationRequest(String stationSignUrl, String deliverySignUrl) {
        AllocationSubmitRequest request = new AllocationSubmitRequest();
        try {
            request.warehouseId = CommonUtils.getSelectedStoreInfo().warehouseId;
            request.allocationCode = allocationBillVO.code;
            request.allocationId = allocationBillVO.id;
            request.status = allocationBillVO.status;
            request.deliverySignUrl = deliverySignUrl;
            request.stationSignUrl = stationSignUrl;
        } catch (Exception e) {
        }
        return request;
    }

    /**
     * Submits the finished bill. On code 0 it shows the server message and asks whether to print:
     * the left button closes the screen and the right prints with the signature bitmaps. Code
     * 20000 opens the review dialog marked as coming from the submit (from = 1). Any other code
     * only shows the message.
     */
    private void submitAllocationOrder(AllocationSubmitRequest request, final Bitmap deliveryBitmap, final Bitmap
            stationBitmap) {
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.submitAllocationBill(request), BaseResult.class, new HttpRequestCallBack<BaseResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(BaseResult baseResult) {
                hideProgressDialog();
                if (baseResult.code == 0) {
                    AlertToast(baseResult.msg);
                    printDialog = new PrintAlertDialog(AllocationDetailActivty.this, new DialogTwoBtnListener() {
                        @Override
                        public void leftBtnOnClick() {
                            finish();
                        }

                        @Override
                        public void rightBtnOnClick() {
                            printAllocateOrder(deliveryBitmap, stationBitmap);
                        }
                    });
                    printDialog.show();
                    printDialog.setAlertMsg("是否打印调拨出库单差异明细？");
                } else if (baseResult.code == 20000) {
                    showReviewDialog(1);
                } else {
                    AlertToast(baseResult.msg);
                }
            }

            @Override
            public void onFailure(Throwable e, int errorCode, String strMsg) {
                hideProgressDialog();
                AlertToast(strMsg);
            }
        });
    }

    private void setRealQty(int qty) {
        realQtyTv.setText("实出件数:" + qty);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.stock_activity_allocation_order_detail;
    }

    @Override
    public void setTopTitle() {
        setTopTitle("出库");
    }

    /**
     * Empty scan results are ignored; non-empty ones go to the UPC query in the base class.
     */
    @Override
    public void handleScanResult(String code) {
        if (!TextUtils.isEmpty(code)) {
            querySkuListByUpc(code);
        }
    }

    @Override
    public void handleSkuId(String skuId) {
        isProductExistByUpc(skuId);
    }

    /**
     * Selects the first product whose skuId, as a decimal string, equals the input, or whose
     * upcList contains it. For example, "1001" matches a product with skuId 1001 even if its UPC
     * list is empty. With no match, an open input dialog is closed so it cannot record a count
     * against the old product, and a not-in-this-bill toast is shown.
     */
    private void isProductExistByUpc(String upcStr) {
        try {
            boolean isProductVoExist = false;
            if (!TextUtils.isEmpty(upcStr)) {
                if (productLists != null) {
                    for (int i = 0; i < productLists.size(); i++) {
                        AllocationBillProductVO billProductVO = productLists.get(i);
                        if (billProductVO != null) {
                            if (String.valueOf(billProductVO.skuId).equals(upcStr)) {
                                isProductVoExist = true;
                                productVO = billProductVO;
                                break;
                            } else {
                                List<String> upcs = billProductVO.upcList;
                                if (upcs != null && upcs.contains(upcStr)) {
                                    isProductVoExist = true;
                                    productVO = billProductVO;
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            if (isProductVoExist) {
                judgeNextStepByProductVORealQty();
            } else {
                if (allocationInputDialog != null && allocationInputDialog.isShowing()) {
                    allocationInputDialog.dismiss();
                }
                AlertToast("此商品不在该出库单");
            }
        } catch (Exception e) {
        }
    }

    /**
     * Starts timing the operation and decides which dialog to show. A product that already has a
     * count greater than zero gets the redo prompt. One with a count of zero gets the input dialog
     * directly. In each branch the other dialog is dismissed first, so only one of the two is ever
     * open.
     */
    private void judgeNextStepByProductVORealQty() {
        try {
            if (allocationBillVO != null && productVO != null) {
                startTime = System.currentTimeMillis();
                if (productVO.factQty > 0) {
                    if (allocationInputDialog != null && allocationInputDialog.isShowing()) {
                        allocationInputDialog.dismiss();
                    }
                    showAlertAgainInSkuDialog(productVO.factQty + "", productVO.skuType);
                } else {
                    if (againInSkuDialog != null && againInSkuDialog.isShowing()) {
                        againInSkuDialog.dismiss();
                    }
                    showAllocationInputDialog();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Opens the count dialog. For skuType 1 the entered text is scaled by Arith.mul1000; for other
     * types it is parsed as a whole number. The result is stored in currentOperationCount and sent
     * with quickOperation "0" and type "1". Timing is truncated, e.g. 12,900 ms since startTime
     * sends "12". Text that fails to parse sends nothing.
     */
    private void showAllocationInputDialog() {
        if (allocationInputDialog == null) {
            allocationInputDialog = new AllocationInputDialog(this, allocationBillVO.status, productVO, new AllocationInputDialog.AfterInputListener() {
                @Override
                public void orderInAfterInput(String quantity) {
                    try {
                        int count;
                        if (productVO.skuType == 1) {
                            count = Arith.mul1000(quantity);
                        } else {
                            count = Integer.parseInt(quantity);
                        }
                        currentOperationCount = count;
                        saveSkuOperateQuantity("0", String.valueOf(allocationBillVO.id), "1", String.valueOf(productVO.id), String.valueOf(productVO.skuId), count + "", String.valueOf((System.currentTimeMillis() - startTime) / 1000), "");
                    } catch (Exception e) {
                    }
                }
            });
        } else {
            allocationInputDialog.setProductVO(productVO);
        }
        allocationInputDialog.show();
    }

    private void resetQty(int factQty, AllocationBillProductVO vo) {
        // The bill total, like the server's, is moved by the difference between the old and new
        // quantity, in grams for skuType 1. For example, total 10, old factQty 3 and new 5 gives
        // 10 - 3 + 5 = 12.
        allocationBillVO.factTotalQty = allocationBillVO.factTotalQty - vo.factQty;
        vo.factQty = factQty;
        allocationBillVO.factTotalQty = allocationBillVO.factTotalQty + vo.factQty;
    }

    /**
     * Applies an accepted count to the selected product. With needQty 4, a count of 4 gives state
     * 5, 2 gives state 3 and 0 gives state 1; if needQty is 0, a count of 0 gives state 5. The
     * list is then re-sorted and the header total refreshed. When the bill total reaches
     * totalNeedQty, the completion prompt appears and leads to the signature screen.
     */
    private void productVOOperate(int factQty) {
        if (allocationBillVO != null) {
            resetQty(factQty, productVO);
        }
        productVO.alreadyStatus = 1;
        if (factQty == productVO.needQty) {
            productVO.state = 5;
        } else {
            if (productVO.factQty > 0) {
                productVO.state = 3;
            } else {
                productVO.state = 1;
            }
        }
        sortProductVOList();
        mAdapter.notifyDataSetChanged();
        int realQty = allocationBillVO.factTotalQty;
        setRealQty(realQty);
        if (realQty == allocationBillVO.totalNeedQty) {
            showOrderInOkDialog("该调拨单已全部出库完成，请确认出库完成", "出库完成");
        }
    }

    /**
     * The existing count is shown through Arith.div1000 for skuType 1 and through a string
     * resource for other types. The dialog is built once, so its listener is fixed; on each call
     * only the message changes. Its left button reopens the input dialog for the currently
     * selected product.
     */
    private void showAlertAgainInSkuDialog(String quantity, int skuType) {
        String message = "";
        if (skuType == 1) {
            message = "该商品已出库" + Arith.div1000(quantity) + "，是否重新出库？";
        } else {
            message = getString(R.string.allocation_again_out_sku, quantity);
        }
        if (againInSkuDialog == null) {
            againInSkuDialog = new AlertAgainInSkuDialog(this, new DialogTwoBtnListener() {
                @Override
                public void leftBtnOnClick() {
                    showAllocationInputDialog();
                }

                @Override
                public void rightBtnOnClick() {

                }
            }, "确定");
        }
        againInSkuDialog.setAlertMsg(message);
        againInSkuDialog.show();
    }

    @Override
    public void setListenerForWidget() {
        // Row position i indexes productLists directly; this holds because the adapter displays
        // that same list in the same sorted order.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    productVO = productLists.get(i);
                    judgeNextStepByProductVORealQty();
                } catch (Exception e) {
                }
            }
        });

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitAction();
            }
        });
        // Printing from this button passes no signature bitmaps, so autoPrintOrder keeps the
        // screen open after a successful print.
        printBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                printDialog = new PrintAlertDialog(AllocationDetailActivty.this, new DialogTwoBtnListener() {
                    @Override
                    public void leftBtnOnClick() {

                    }

                    @Override
                    public void rightBtnOnClick() {
                        printDialog.dismiss();
                        printAllocateOrder(null, null);
                    }
                });
                printDialog.show();
                printDialog.setAlertMsg("是否打印调拨出库单差异明细？");
            }
        });


    }

    /**
     * Goes straight to signing when every product has a nonzero count. Otherwise it first asks the
     * operator to confirm shipping with N products at zero.
     */
    private void submitAction() {
        try {
            int count = productNotOperateCount();
            if (count == 0) {
                goSignature();
            } else {
                showCountDialog(count);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Request code 99 is the only one onActivityResult acts on.
     */
    private void goSignature() {
        Intent intent = new Intent(this, SignatureActvity.class);
        startActivityForResult(intent, 99);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The sign URLs are read as string extras and both bitmaps from the same extras bundle. A
        // cancelled signature screen submits nothing.
        if (requestCode == 99 && resultCode == RESULT_OK) {
            String stationUrl = data.getStringExtra("stationSignUrl");
            String deliveryUrl = data.getStringExtra("deliverySignUrl");
            Bundle bundle = data.getExtras();
            Bitmap deliveryBitmap = bundle.getParcelable("deliveryBitmap");
            Bitmap stationBitmap = bundle.getParcelable("stationBitmap");
            submitAllocationOrder(createFinishAllocationRequest(stationUrl, deliveryUrl), deliveryBitmap, stationBitmap);
        }
    }


    private void showCountDialog(int count) {
        new CommonTitleDialog(this, "提示", "有" + count + "个商品实出为零，是否出库", "取消", "确定", new DialogTwoBtnListener() {
            @Override
            public void leftBtnOnClick() {
            }

            @Override
            public void rightBtnOnClick() {
                goSignature();
            }
        }).show();
    }

    /**
     * Counts products whose factQty is 0. A product that was explicitly saved as 0 still counts
     * here, because alreadyStatus is not checked.
     */
    private int productNotOperateCount() {
        int count = 0;
        if (productLists != null) {
            for (int i = 0; i < productLists.size(); i++) {
                AllocationBillProductVO vo = productLists.get(i);
                if (vo.factQty == 0) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Returns true at the first product whose alreadyStatus is not 1, and false for a null or
     * empty list.
     */
    private boolean isProductNotOperate() {
        boolean result = false;
        if (productLists != null) {
            for (int i = 0; i < productLists.size(); i++) {
                AllocationBillProductVO vo = productLists.get(i);
                if (vo.alreadyStatus != 1) {
                    result = true;
                    return result;
                }
            }
        }
        return result;
    }

    /**
     * 确认出库完成
     */
    private void showOrderInOkDialog(String message, String okBtnTxt) {
        // Confirming the completion prompt starts the same signature flow as the submit button.
        RkOrderOkDialog warehouseOk = new RkOrderOkDialog(AllocationDetailActivty.this, new RkOrderOkListener() {
            @Override
            public void orderOk() {
                goSignature();
            }
        }, message, okBtnTxt);
        warehouseOk.show();
    }

    private void assginViews() {
        mListView = findViewById(R.id.mlistview);
        orderNoTv = findViewById(R.id.orderNoTv);
        skuCategoryTv = findViewById(R.id.skuCategoryTv);
        oughtQtyTv = findViewById(R.id.oughtQtyTv);
        realQtyTv = findViewById(R.id.realQtyTv);
        oughtQtyHint = findViewById(R.id.oughtQtyHint);
        realQtyHint = findViewById(R.id.realQtyHint);
        submitBtn = findViewById(R.id.submitBtn);
        printBtn = findViewById(R.id.printBtn);
    }

    /**
     * Sorts the shared list in place by ascending state, then by cellCode within equal states.
     * This reorders the rows after every accepted count, so a product's row position can change.
     */
    private void sortProductVOList() {
        Collections.sort(productLists, new Comparator<AllocationBillProductVO>() {
            @Override
            public int compare(AllocationBillProductVO allocationBillProductVO, AllocationBillProductVO t1) {
                int result = Integer.valueOf(allocationBillProductVO.state).compareTo(Integer.valueOf(t1.state));
                if (result == 0) {
                    return allocationBillProductVO.cellCode.compareTo(t1.cellCode);
                }
                return result;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // On first load productLists is the bill's own products object, so clearing it also
        // empties allocationBillVO.products.
        if (productLists != null) {
            productLists.clear();
            productLists = null;
        }
        if (allocationInputDialog != null) {
            allocationInputDialog = null;
        }
        if (againInSkuDialog != null) {
            againInSkuDialog = null;
        }
    }

    /**
     * The request builder takes these arguments in a different order, with quickOperation third.
     * Keep the mapping by name when changing either signature.
     */
    private void saveSkuOperateQuantity(String quickOperation, String orderId, String type, String skuOperateId, String skuId, String operateQuantity, String operateTime, String remark) {
        // Posts one product count. Code 0 applies currentOperationCount through successAction.
        // Code 20000 opens the review dialog marked as coming from a save (from = 0). A null
        // result only hides the progress dialog.
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.saveSkuOperateQuantity(orderId, type, quickOperation, skuOperateId, skuId, operateQuantity, operateTime, remark), BaseResult.class, new HttpRequestCallBack<BaseResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(BaseResult baseResult) {
                hideProgressDialog();
                if (baseResult != null) {
                    if (baseResult.code == 0) {
                        successAction(currentOperationCount);
                    } else if (baseResult.code == 20000) {     //审核弹框
                        showReviewDialog(0);
                    } else {
                        AlertToast(baseResult.msg);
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

    private void successAction(int count) {
        productVOOperate(count);
    }

    /**
     * Shows the cancellation request. The left button sends result "0" and the right sends "1".
     * from records which request was interrupted, so reviewAllocationBill can resume it.
     */
    private void showReviewDialog(final int from) {
        new CommonTitleDialog(this, "提示", "采销人员想取消此调拨单，请根据实际备货情况处理", "驳回", "同意", new DialogTwoBtnListener() {
            @Override
            public void leftBtnOnClick() {
                reviewAllocationBill(String.valueOf(allocationBillVO.id), "0", from);
            }

            @Override
            public void rightBtnOnClick() {
                reviewAllocationBill(String.valueOf(allocationBillVO.id), "1", from);
            }
        }).show();
    }

    /**
     * On success, result "1" closes the screen. Result "0" resumes the interrupted step: from = 1
     * reruns submitAction, including the zero-count check and a new signature, and from = 0
     * applies the pending currentOperationCount to the selected product.
     */
    private void reviewAllocationBill(String allocationBillId, final String result, final int from) {
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.reviewAllocationBill(allocationBillId, result), BaseResult.class, new HttpRequestCallBack<BaseResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(BaseResult baseResult) {
                hideProgressDialog();
                if (baseResult != null) {
                    if (baseResult.code == 0) {
                        if (result.equals("1")) {  //点击同意关闭此窗口
                            finish();
                        } else {
                            if (from == 1) { //出库完成
                                submitAction();
                            } else {   //出库
                                successAction(currentOperationCount);
                            }
                        }
                    } else {
                        AlertToast(baseResult.msg);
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

    //打印出库单
    private void printAllocateOrder(Bitmap deliveryBitmap, Bitmap stationBitmap) {
        // bluetoothConnectState 0 offers to open the print settings screen, 2 asks the operator to
        // retry later, and any other value prints at once.
        if (CommonParameter.bluetoothConnectState == 0) {
            CommonAlertDialog dialog = new CommonAlertDialog(this, new DialogTwoBtnListener() {
                @Override
                public void leftBtnOnClick() {

                }

                @Override
                public void rightBtnOnClick() {
                    Intent intent = new Intent(AllocationDetailActivty.this, StockPrintSettingActivity.class);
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

    private void autoPrintOrder(final Bitmap deliveryBitmap, Bitmap stationBitmap) {
        // State 1 counts as success and closes any open print dialog. The screen finishes only
        // when a delivery bitmap was passed, which happens on the path after a submit; the print
        // button's null bitmaps keep it open. Any other state shows a retry toast.
        BluetoothPrintUtils.getIns().printAllocateOrder(allocationBillVO, deliveryBitmap, stationBitmap, false, new PrintStateListener() {
            @Override
            public void StateListener(int state) {
                if (state == 1) {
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
            }
        });
    }
}
