/*
 * Shows the difference lines of an allocation bill passed in through the intent, lets the operator
 * record an actual quantity for each product, and then submits the bill as finished. A product is
 * picked either by scan (handleSkuId) or by tapping a list row; both paths set the shared
 * productVO field and call judgeNextStepByProductVORealQty. That method either asks whether to
 * redo a quantity already recorded, or opens a batch dialog or a plain quantity dialog. Every
 * entered quantity flows into productVOOperate, which updates the product, re-sorts the list,
 * writes an OperationRecords row through DBHelper and offers submission once the stored count
 * matches the bill total. Submission builds an AllocationSubmitRequest from productLists; code 0
 * deletes the order's records and closes the screen, while code 10503 reloads the bill.
 */
package com.jd.stockmanager.allocate;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.jd.appbase.network.BaseResult;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.utils.GsonUtil;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.common.CommonUtils;
import com.jd.sortationsystem.webapi.WebApiFactory;
import com.jd.stockmanager.PlatformNetRequest;
import com.jd.stockmanager.activity.StockBaseScanActivity;
import com.jd.stockmanager.db.DBHelper;
import com.jd.stockmanager.db.OperationRecords;
import com.jd.stockmanager.listener.DialogTwoBtnListener;
import com.jd.stockmanager.listener.HandleStringListener;
import com.jd.stockmanager.listener.MyListener;
import com.jd.stockmanager.listener.RkOrderOkListener;
import com.jd.stockmanager.rk_instorage.entity.SkuOperateBatchVO;
import com.jd.stockmanager.util.Arith;
import com.jd.stockmanager.widget.AlertAgainInSkuDialog;
import com.jd.stockmanager.widget.RkOrderOkDialog;
import com.jd.stockmanager.widget.StorageDialogDiffR;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 调拨单差异处理界面
 */
public class AllocationDetailDiffActivty extends StockBaseScanActivity {

    /**
     * Shows productLists through mAdapter; after a reload a new adapter is built and set on it.
     */
    private ListView mListView;
    AllocationDiffDetailAdapter mAdapter;
    /**
     * The same list object as allocationBillVO.products, so sortProductVOList reorders the bill's
     * own products in place; lookup, submit and the adapter all read it.
     */
    List<AllocationBillProductVO> productLists;
    AllocationBillVO allocationBillVO;
    //单号
    private TextView orderNoTv;
    //商品种数
    private TextView skuCategoryTv;
    //件数
    private TextView tvOughtQty;
    private TextView realQtyHint;//实入 实退
    private Button submitBtn;
    /**
     * Batch dialog, built anew on each call to showStorageDialog for status 52 products that need
     * a production date.
     */
    StorageDialogDiffR sDialog;
    /**
     * Created lazily on first use and reused afterwards, with only its product swapped in.
     */
    AllocationInputDialog allocationInputDialog=null;
    /**
     * Product currently being edited. It is set by scan lookup or row tap and read by every dialog
     * callback and by productVOOperate, so it must be set before any dialog opens.
     */
    AllocationBillProductVO productVO=null;
    /**
     * Created once and reused; only its message changes between uses.
     */
    AlertAgainInSkuDialog againInSkuDialog;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_allocation_diff;
    }


    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        try {
            // If the extra is missing, finish is requested; any exception while reading it is
            // ignored.
            allocationBillVO = intent.getParcelableExtra("AllocationBillVO");
            if (allocationBillVO == null) {
                this.finish();
            }
        } catch (Exception e) {

        }
    }


    @Override
    public void init() {
        assginViews();
        // Fills the header only when a bill arrived. A status other than 51 or 52 keeps the
        // layout's default hint and button text.
        if (null != allocationBillVO) {
            orderNoTv.setText(allocationBillVO.code);
            skuCategoryTv.setText("差异商品种数:" + allocationBillVO.skuNum);
            tvOughtQty.setText("差异商品件数:" + allocationBillVO.totalNeedQty);
            if (allocationBillVO.status == 51) {
                realQtyHint.setText("实退");
                submitBtn.setText("退回完成");
            } else if (allocationBillVO.status == 52) {
                realQtyHint.setText("实入");
                submitBtn.setText("再入完成");
            }
            // The adapter receives the same list instance, so later in-place sorting followed by
            // notifyDataSetChanged is enough to redraw it.
            productLists = allocationBillVO.products;
            mAdapter = new AllocationDiffDetailAdapter(this,productLists);
            mListView.setAdapter(mAdapter);
        }
    }

    /**
     * Copies every non-null product into a submit entry, with its stored realQty parsed as
     * factQty. An exception anywhere returns the request filled only up to that point.
     */
    private AllocationSubmitRequest createFinishAllocationRequest() {
        AllocationSubmitRequest request = new AllocationSubmitRequest();
        try {
            // The warehouse comes from the selected store, and the code, id and status come from
            // the bill currently held, which may have been replaced by a reload.
            request.warehouseId = CommonUtils.getSelectedStoreInfo().warehouseId;
            request.allocationCode = allocationBillVO.code;
            request.allocationId = allocationBillVO.id;
            request.status = allocationBillVO.status;
            // With a null product list, request.products is never assigned.
            if (null != productLists) {
                int productLength = productLists.size();
                List<AllocationSubmitSkuInfo> submitSkuInfos = new ArrayList<>();
                for (int i = 0; i < productLength; i++) {
                    AllocationBillProductVO productVO = productLists.get(i);
                    if (null != productVO) {
                        AllocationSubmitSkuInfo submitSkuInfo = new AllocationSubmitSkuInfo();
                        submitSkuInfo.id = productVO.id;
                        try {
                            // realQty already holds the integer written by productVOOperate, so
                            // "2500" becomes 2500. A value that fails to parse leaves factQty
                            // unassigned.
                            submitSkuInfo.factQty = Integer.parseInt(productVO.realQty);
                        } catch (Exception e) {

                        }
                        submitSkuInfo.skuId = productVO.skuId;
                        // For products other than skuType 1, the product's own batch list object
                        // is sent as-is.
                        submitSkuInfo.skuBatchVOList = productVO.skuBatchVOList;
                        // Weighed products (skuType 1) send copies of their batches with each batchQty
                        // converted with Arith.mul1000, to the same scale as realQty. The product's own
                        // batches keep their kilograms for the dialog and a later submit.
                        if(productVO.skuType==1){//1斤
                            if(productVO.skuBatchVOList!=null){
                                submitSkuInfo.skuBatchVOList = new ArrayList<>();
                                for (SkuOperateBatchVO batch : productVO.skuBatchVOList) {
                                    SkuOperateBatchVO subData = new SkuOperateBatchVO();
                                    subData.produceDateStr = batch.produceDateStr;
                                    subData.batchQty = String.valueOf(Arith.mul1000(batch.batchQty));
                                    subData.brokenQty = batch.brokenQty;
                                    subData.exceptionType = batch.exceptionType;
                                    subData.exceptionDesc = batch.exceptionDesc;
                                    subData.exceptionPicUrl = batch.exceptionPicUrl;
                                    submitSkuInfo.skuBatchVOList.add(subData);
                                }
                            }
                        }
                        submitSkuInfos.add(submitSkuInfo);
                    }

                }
                request.products = submitSkuInfos;

            }
        } catch (Exception e) {

        }
        return request;
    }


    /**
     * * 提交完结调拨单
     */
    private void submitAllocationOrder(AllocationSubmitRequest request) {
        // The progress dialog shows on start and is hidden in both success and failure callbacks
        // before any toast.
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.submitAllocationBill(request), BaseResult.class, new HttpRequestCallBack<BaseResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(BaseResult result) {
                hideProgressDialog();
                // Only code 0 counts as success; every branch shows the server message.
                if (result.code == 0) {
                    AlertToast(result.msg);
                    // Stored operation records are keyed by the bill id as a string, the same key
                    // productVOOperate writes with.
                    if (null != allocationBillVO) {
                        //清除这单所有操作记录
                        DBHelper.getInstance().deleteOperationRecordByOrderId(allocationBillVO.id + "");
                    }
                    // Closing happens even when the bill is null; the server message toast shows
                    // first.
                    AllocationDetailDiffActivty.this.finish();

                } else if (result.code == 10503) {
                    AlertToast(result.msg);
                    getAllocationDetail(allocationBillVO.status, allocationBillVO.id, allocationBillVO.code);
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


    /**
     * 根据调拨单号获取调拨详情
     */
    private void getAllocationDetail(int status, long allocationId, String allocationCode) {
        // Reloads the bill and replaces allocationBillVO and productLists with the server's copy.
        // Only the order number and the two count labels are refreshed; the hint, button text and
        // title keep their values.
        WebApiFactory.getWebApiImpl().getRequest(PlatformNetRequest.getAllocationBillDetail(status + "", allocationId, allocationCode), AllocationDeatailResult.class, new HttpRequestCallBack<AllocationDeatailResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(AllocationDeatailResult result) {
                hideProgressDialog();
                if (result.code == 0) {
                    allocationBillVO = result.result;
                    if (allocationBillVO != null) {
                        orderNoTv.setText(allocationBillVO.code);
                        skuCategoryTv.setText("差异商品种数:" + allocationBillVO.skuNum);
                        tvOughtQty.setText("差异商品件数:" + allocationBillVO.totalNeedQty);
                        productLists = allocationBillVO.products;
                        for (AllocationBillProductVO subData : productLists) {
                            // A recorded quantity above abnormalQty is discarded. For example,
                            // realQty "8" with abnormalQty 5 is cleared to empty, so the product
                            // counts as unhandled again.
                            if(!TextUtils.isEmpty(subData.realQty)&&Integer.parseInt(subData.realQty)>subData.abnormalQty){//提交的数量大于异常数量需要清除已经处理的数据
                                subData.realQty="";
                                //查看以前是否有处理
                                List<OperationRecords> operationRecordses = DBHelper.getInstance().getOperationRecordsByOrderIDAndSkuId(allocationBillVO.id + "", subData.skuId + "");
                                // Only the first stored record for this order and sku is reset, to
                                // realInCount 0 and skuState 0, so it no longer contributes as
                                // done.
                                if (operationRecordses != null && operationRecordses.size() > 0) {
                                    OperationRecords operationRecord = operationRecordses.get(0);
                                    operationRecord.realInCount = 0;
                                    operationRecord.skuState = 0;
                                    DBHelper.getInstance().updateOperationRecords(operationRecord);

                                }
                            }
                        }
                        // A fresh adapter is needed because productLists now points to a new list
                        // object.
                        mAdapter=new AllocationDiffDetailAdapter(AllocationDetailDiffActivty.this,productLists);
                        mListView.setAdapter(mAdapter);

                    }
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

    @Override
    public void setTopTitle() {
        // The title is set only for status 51 or 52; any other status leaves it unchanged.
        if (null != allocationBillVO) {
            if (allocationBillVO.status == 51) {
                setTopTitle("待核对差异（退回）");
            } else if (allocationBillVO.status == 52) {
                setTopTitle("待核对差异（再入）");
            }
        }
    }
    @Override
    public void handleScanResult(String scanResult) {
        // Empty scans are ignored; the rest go to the inherited querySkuListByUpc.
        if (!TextUtils.isEmpty(scanResult)) {
            querySkuListByUpc(scanResult);
        }

    }

    @Override
    public void handleSkuId(String skuId) {
        if (!TextUtils.isEmpty(skuId)) {
            // The incoming value is matched against skuId, not a barcode, despite the method name.
            isProductExistByUpc(skuId);
        }
    }

    /**
     * 判断此商品是否存在调拨单中？
     */
    private void isProductExistByUpc(String upc) {
        // Linear search that stops at the first match. A match stores the product in the field and
        // continues the flow; no match closes an open input dialog and shows a toast.
        try {
            boolean isExist = false;
            if (!TextUtils.isEmpty(upc)) {
                if (null != productLists) {
                    int length = productLists.size();

                    for (int i = 0; i < length; i++) {
                        AllocationBillProductVO productVO = productLists.get(i);
                        if (productVO != null) {
                            // Comparison is textual: skuId 1001 matches "1001" but not "01001".
                            if (String.valueOf(productVO.skuId).equals(upc)) {
                                isExist = true;
                                this.productVO = productLists.get(i);
                                judgeNextStepByProductVORealQty();
                                break;
                            }
                        }
                    }
                }
            }
            // Also reached when upc is empty or productLists is null.
            if (!isExist) {
                if (null != allocationInputDialog) {
                    if (allocationInputDialog.isShowing()) {
                        allocationInputDialog.dismiss();
                    }
                }
                AlertToast("此商品不在该调拨单");
            }
        } catch (Exception e) {

        }
    }

    /**
     * Both the bill and the selected product must be present; otherwise nothing happens.
     */
    private void judgeNextStepByProductVORealQty() {
        try {
            if (null != this.allocationBillVO && null != this.productVO) {
                //判断该商品是否已退
                if (!TextUtils.isEmpty(productVO.realQty)) {
                    // A non-empty realQty means the product was already handled. The input dialog
                    // is closed so that only the redo prompt is visible.
                    if (null != allocationInputDialog) {
                        if (allocationInputDialog.isShowing()) {
                            allocationInputDialog.dismiss();
                        }
                    }
                   showAlertAgainInSkuDialog(productVO.realQty,productVO.skuType);
                }
                else {
                    showStorageDialog();
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * 显示生产日期输入
     */
    private void showStorageDialog() {
        // The batch dialog is used only when status is 52 and the product requires a production
        // date; every other case goes to the plain quantity dialog.
        if (allocationBillVO.status == 52) {
            /**
             * 1：需要填写生产日期
             */
            if (productVO.isNeedProduceDate == 1) {
                sDialog = new StorageDialogDiffR(this, productVO, new MyListener() {
                    @Override
                    public void onHandle(Object info) {
                        // The dialog hands back its batch list as the result object.
                        List<SkuOperateBatchVO> entity = (List<SkuOperateBatchVO>) info;
                        int realQty;
                        // Weighed products sum each batchQty through Arith.mul1000; others sum
                        // plain integers, so batches "3" and "2" give realQty 5. A non-numeric
                        // batchQty throws here.
                        if (productVO.skuType == 1) {
                            realQty = 0;
                            int size = entity.size();
                            for (int i = 0; i < size; i++) {
                                SkuOperateBatchVO batchInfo = entity.get(i);
                                int batchQty = Arith.mul1000(batchInfo.batchQty);
                                realQty += batchQty;
                            }
                        } else {
                            realQty = 0;
                            int size = entity.size();
                            for (int i = 0; i < size; i++) {
                                SkuOperateBatchVO batchInfo = entity.get(i);
                                int batchQty = Integer.parseInt(batchInfo.batchQty);
                                realQty += batchQty;
                            }
                        }

                        /**
                         * 生产日期和数量回传给调拨单
                         */
                        productVO.skuBatchVOList = entity;
                        // Stores the batches as JSON on the first existing record, which is then
                        // updated (option 2). Without a record, a new one carrying the user pin is
                        // inserted (option 1).
                        List<OperationRecords> operationRecordses = DBHelper.getInstance().getOperationRecordsByOrderIDAndSkuId(allocationBillVO.id + "", productVO.skuId + "");
                        if (operationRecordses != null && operationRecordses.size() > 0) {
                            OperationRecords operationRecord = operationRecordses.get(0);
                            operationRecord.batchInfo = GsonUtil.objectToJson(entity);
                            productVOOperate(realQty, operationRecord, 2);
                        } else {
                            OperationRecords operationRecord = new OperationRecords();
                            operationRecord.batchInfo = GsonUtil.objectToJson(entity);
                            if (null != CommonUtils.getUserInfo()) {
                                operationRecord.userPin = CommonUtils.getUserInfo().userPin;
                            }
                            productVOOperate(realQty, operationRecord, 1);
                        }


                    }
                });
                sDialog.show();
            } else {
                //直接输入数量
                showAllocationInputDialog();
            }
        } else {
            //直接输入数量
            showAllocationInputDialog();
        }
    }

    /**
     * The dialog keeps the status given at creation; a reused dialog only receives the newly
     * selected product.
     */
    private void showAllocationInputDialog() {
        if (null == allocationInputDialog) {
            allocationInputDialog = new AllocationInputDialog(AllocationDetailDiffActivty.this, allocationBillVO.status, productVO, new HandleStringListener() {
                @Override
                public void handleString(String realQty) {
                    // Input is converted to the same integer scale as realQty: weighed goods go
                    // through Arith.mul1000, others are parsed directly. A parse failure here is
                    // thrown before the try block.
                    int realCount;
                    if (AllocationDetailDiffActivty.this.productVO.skuType == 1) {
                        realCount = Arith.mul1000(realQty);
                    } else {
                        realCount = Integer.parseInt(realQty);
                    }
                    try {
                        List<OperationRecords> operationRecordses = DBHelper.getInstance().getOperationRecordsByOrderIDAndSkuId(allocationBillVO.id + "", productVO.skuId + "");
                        if (operationRecordses != null && operationRecordses.size() > 0) {
                            OperationRecords operationRecord = operationRecordses.get(0);
                            productVOOperate(realCount, operationRecord, 2);

                        } else {
                            OperationRecords operationRecord = new OperationRecords();
                            if (null != CommonUtils.getUserInfo()) {
                                operationRecord.userPin = CommonUtils.getUserInfo().userPin;
                            }
                            productVOOperate(realCount, operationRecord, 1);
                        }
                    } catch (Exception e) {

                    }
                }
            });
        } else {
            // This update is needed because the callback and the dialog must work on the product
            // just selected, not the first one.
            allocationInputDialog.setProductVO(productVO);
        }
        allocationInputDialog.show();

    }

    /**
     * 改变数量
     *
     */
    private void productVOOperate(int realCount, OperationRecords operationRecord, int option) {

        /**
         * 实收
         */
        operationRecord.realInCount = realCount;
        // realQty becomes the integer as text, so it is never empty after this point.
        productVO.realQty = realCount + "";
        // State drives both the list order and skuState. For example, with needQty 10, entering 10
        // gives state 5 and skuState 1, while entering 4 or 0 gives state 3 and skuState 0.
        if (realCount == 0) {
            operationRecord.skuState = 0;
            if (!TextUtils.isEmpty(productVO.realQty)) {
                productVO.state = 3;
            } else {
                productVO.state = 1;
            }
        } else if (realCount == productVO.needQty) {
            operationRecord.skuState = 1;
            productVO.state = 5;
        } else {
            operationRecord.skuState = 0;
            if (!TextUtils.isEmpty(productVO.realQty)) {
                productVO.state = 3;
            } else {
                productVO.state = 1;
            }
        }
        /**
         * 排序
         */
        sortProductVOList();
        // Sorting happens first so the adapter redraws the new order.
        mAdapter.notifyDataSetChanged();

        // A new record must receive skuId and orderId before insertion so later lookups by order
        // and sku can find it; an updated record already carries them.
        if (option == 2) {
            /**
             * 更新到DB
             */
            DBHelper.getInstance().updateOperationRecords(operationRecord);

        } else {
            /**
             * 插入到DB
             */
            operationRecord.skuId = productVO.skuId + "";
            operationRecord.orderId = allocationBillVO.id + "";
            DBHelper.getInstance().insertOperationRecords(operationRecord);

        }
        // When DBHelper's count for this order equals totalNeedQty, the operator is prompted to
        // finish. For any status other than 51 or 52, the prompt shows with empty texts.
        int tempSkuCount = DBHelper.getInstance().getSkuCountByOrderId(allocationBillVO.id + "");
        if (tempSkuCount == allocationBillVO.totalNeedQty) {
            String alertMsg = "";
            String okBtnText = "";
            if (allocationBillVO.status == 51) {
                alertMsg = "该调拨单已全部退回完成，请确认退回完成";
                okBtnText = "退回完成";
            } else if (allocationBillVO.status == 52) {
                alertMsg = "该调拨单已全部再入完成，请确认再入完成";
                okBtnText = "再入完成";
            }
            showOrderInOkDialog(alertMsg, okBtnText);
        }
    }



    /**
     * 提示弹框
     * 再次征入提示
     */
    private void showAlertAgainInSkuDialog( String realQty,int skuType) {
        // Weighed quantities are shown back through Arith.div1000, undoing the scale used when
        // storing; other quantities are shown as a piece count.
        String alertMsg = "";
        if (allocationBillVO.status == 51) {
            if (skuType==1){
                alertMsg = "该商品已退回" + Arith.div1000(realQty) + ",是否重新退回";
            }else{
                alertMsg = "该商品已退回" + realQty + "件,是否重新退回";
            }
        } else if (allocationBillVO.status == 52) {
            if (skuType==1){
                alertMsg = "该商品已再入" + Arith.div1000(realQty) + ",是否重新再入";
            }else{
                alertMsg = "该商品已再入" + realQty + "件,是否重新再入";
            }

        }
        // The left button reopens entry through showStorageDialog; the right button only closes
        // the prompt.
        if (null == againInSkuDialog) {
            againInSkuDialog = new AlertAgainInSkuDialog(this, new DialogTwoBtnListener() {
                @Override
                public void leftBtnOnClick() {
                    showStorageDialog();
                }

                @Override
                public void rightBtnOnClick() {

                }
            }, "确定");
        }
        againInSkuDialog.setAlertMsg(alertMsg);
        againInSkuDialog.show();
    }

    /**
     * 提示弹框
     */
    private void showOrderInOkDialog(String alertMsg, String okBtnText) {
        // Confirming submits at once, using the same request builder as the submit button.
        new RkOrderOkDialog(this, new RkOrderOkListener() {
            @Override
            public void orderOk() {
                submitAllocationOrder(createFinishAllocationRequest());
            }
        }, alertMsg, okBtnText).show();

    }


    @Override
    public void setListenerForWidget() {
        // Tapping a row selects that position's product and runs the same flow as a scan match;
        // positions refer to the current sorted order.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    int state = allocationBillVO.status;
                    productVO = productLists.get(position);
                    judgeNextStepByProductVORealQty();

                } catch (Exception e) {

                }
            }
        });
        // Submission is blocked while any product has no recorded quantity, with a message
        // matching the bill's status.
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (isProductNotOperate()) {
                        if (allocationBillVO.status == 51) {
                            AlertToast("有商品尚未退回，请退回后再操作");
                        } else if (allocationBillVO.status == 52) {
                            AlertToast("有商品尚未再入，请再入后再操作");
                        }
                        return;
                    }
                    /**
                     * 提交征入完成
                     */
                    submitAllocationOrder(createFinishAllocationRequest());

                } catch (Exception e) {

                }
            }
        });
    }


    /**
     * Returns true at the first product whose realQty is empty. A null or empty list returns
     * false, so submission proceeds.
     */
    private boolean isProductNotOperate() {

        if (null != productLists) {
            int productLength = productLists.size();
            for (int i = 0; i < productLength; i++) {
                AllocationBillProductVO subData = productLists.get(i);
                if (TextUtils.isEmpty(subData.realQty)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void assginViews() {
        // Must run before anything touches these views; init calls it first.
        mListView = findViewById(R.id.mlistview);
        orderNoTv = findViewById(R.id.orderNoTv);
        skuCategoryTv = findViewById(R.id.skuCategoryTv);
        tvOughtQty = findViewById(R.id.tvOughtQty);
        realQtyHint = findViewById(R.id.realQtyHint);
        submitBtn = findViewById(R.id.submitBtn);

    }

    /**
     * 排序
     */
    private void sortProductVOList() {
        // Orders ascending by state, then by cellCode as text, so state 3 rows come before state 5
        // rows, and two rows with state 3 sort "A-01" before "B-02".
        Collections.sort(productLists, new Comparator<AllocationBillProductVO>() {
            @Override
            public int compare(AllocationBillProductVO o1, AllocationBillProductVO o2) {
                int result = Integer.valueOf(o1.state).compareTo(o2.state);
                if (result == 0) {
                    result = o1.cellCode.compareTo(o2.cellCode);
                }
                return result;
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Clears the shared product list, which is also the bill's product list, and drops the
        // dialog references.
        super.onDestroy();
        if(null!=productLists){
            productLists.clear();
            productLists=null;
        }
        if(null!=allocationInputDialog){
            allocationInputDialog=null;
        }
        if(null!=againInSkuDialog){
            againInSkuDialog=null;
        }
    }
}
