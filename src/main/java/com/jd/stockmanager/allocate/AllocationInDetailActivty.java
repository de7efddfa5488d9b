/*
 * Runs the receipt check of one allocation bill. The bill comes in through the intent, and
 * pull-to-refresh can reload it from the server. A product is chosen by scan, typed ID or list
 * tap, and then a date/batch dialog or a quantity dialog collects the count; a product that
 * already has a received count first asks whether to receive it again. That count is saved to the
 * server and applied to the local product, the bill total and the list order only after a code 0
 * reply. A one-key receipt marks every product fully received instead. Finishing goes through the
 * signature screen, submits the bill and then offers Bluetooth printing; the fields productVO,
 * startTime and currentOperationCount carry the chosen product, its timing and its count from the
 * dialog callbacks to the save response.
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
import com.jd.appbase.network.RequestEntity;
import com.jd.appbase.utils.SharePreferencesUtils;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.common.CommonParameter;
import com.jd.sortationsystem.common.CommonUtils;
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
import com.jd.stockmanager.rk_instorage.SignatureActvity;
import com.jd.stockmanager.rk_instorage.entity.SaveStorageSkuOperateRequest;
import com.jd.stockmanager.util.Arith;
import com.jd.stockmanager.util.ViewUtil;
import com.jd.stockmanager.widget.AlertAgainInSkuDialog;
import com.jd.stockmanager.widget.CommonAlertDialog;
import com.jd.stockmanager.widget.CommonTitleDialog;
import com.jd.stockmanager.widget.ConfirmDialog;
import com.jd.stockmanager.widget.PrintAlertDialog;
import com.jd.stockmanager.widget.RkOrderOkDialog;
import com.jd.stockmanager.widget.StorageDialogDR;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 调拨验收入库
 */
public class AllocationInDetailActivty extends StockBaseScanActivity {

    ListView mListView;
    PtrClassicFrameLayout ptrFrameLayout;
    EditText inputEt;
    TextView searchTv;

    TextView rkOrderNoTv;
    TextView dueInCountTv;
    TextView realInCountTv;
    Button allInBtn;
    Button ysOkBtn;
    Button printBtn;
    ImageView clrInput;

    /**
     * Created on the first initData call only; later loads refill productLists in place and notify
     * this adapter, so it keeps pointing at the same list object.
     */
    AllocationInDetailSkuAdapter mAdapter;
    AllocationBillVO allocationBillVO;
    /**
     * The list the adapter shows. On the first load it is the bill's own products list, so sorting
     * or clearing it changes that list as well; after a refresh it is the old list refilled with
     * the new bill's products.
     */
    List<AllocationBillProductVO> productLists;
    /**
     * Product being received right now, set by an ID match or a list tap. The dialog callbacks and
     * the save-success path read this field when they run, so the count is applied to whatever
     * product it holds at that moment.
     */
    AllocationBillProductVO productVO = null;
    /**
     * Quantity dialog that is built on first use and afterwards only switched to the current
     * product with setProductVO.
     */
    AllocationInputDialog allocationInputDialog = null;

    /**
     * Received total as loaded from the server or as recomputed by one-key receipt; per-item saves
     * update allocationBillVO.factTotalQty directly instead.
     */
    private int orderRealInCount = 0; //实收量

    /**
     * Count sent by the last per-item save, kept so the success callback can apply it; one-key
     * requests leave it unchanged.
     */
    private int currentOperationCount = 0;//当前操作数量

    /**
     * Set when a product is chosen; each save reports the whole seconds since then as operateTime,
     * e.g. 12,400 ms gives 12.
     */
    private long startTime;

    @Override
    protected void handleIntent(Intent intent) {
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
        assginViews();
        initData();
        ptrFrameLayout = findViewById(R.id.ptrFrameLayout);
        ptrFrameLayout.setLoadMoreEnable(false);
        ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getAllocationDetail(allocationBillVO.status,allocationBillVO.id,allocationBillVO.code);
            }

            @Override
            public boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header) {
                // A refresh may start only when the list is scrolled to its top; the check is made
                // against mListView rather than the content view the frame passes in.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
            }
        });

    }

    private void getAllocationDetail(int status, long allocationId, String allocationCode) {

        // The status goes out as text, e.g. status 3 becomes "3".
        RequestEntity url = PlatformNetRequest.getAllocationBillDetail(status+"", allocationId, allocationCode);

        WebApiFactory.getWebApiImpl().netRequest(url, AllocationDeatailResult.class, new HttpRequestCallBack<AllocationDeatailResult>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(AllocationDeatailResult result) {
                ptrFrameLayout.refreshComplete();
                if (result.code == 0) {
                    allocationBillVO = result.result;
                    if(null != allocationBillVO) {
                        initData();
                    }
                }else{
                    AlertToast(result.msg);
                }

            }

            @Override
            public void onFailure(Throwable error, int statusCode, String msg) {
                ptrFrameLayout.refreshComplete();
                AlertToast(msg);
            }
        });
    }

    /**
     * Fills the header with the code, due total and received total, decides whether the one-key
     * button shows, and binds or refreshes the product list.
     */
    private void initData() {
        if (allocationBillVO != null) {
            rkOrderNoTv.setText(allocationBillVO.code);//入库单號
            rkOrderNoTv.setText(allocationBillVO.code);//调拨令號
            dueInCountTv.setText(getString(R.string.dueInCount, allocationBillVO.totalNeedQty));//应收

            orderRealInCount = allocationBillVO.factTotalQty;

            setRkOrderRealInSkuCount(orderRealInCount);

            // 有需要生产日期的商品时不允许一键入库
            if (allocationBillVO.products != null && allocationBillVO.products.size() > 0) {
                // The button shows only when no product has isNeedProduceDate 1 and the
                // "key_onekey" setting is true (false by default). When the products list is null
                // or empty, the button keeps its current visibility.
                boolean canOneKeyIn = true;
                for (int i = 0, size = allocationBillVO.products.size(); i < size; i++) {
                    AllocationBillProductVO billProductVO = allocationBillVO.products.get(i);
                    if (billProductVO != null) {
                        if (billProductVO.isNeedProduceDate == 1) {
                            canOneKeyIn = false;
                            break;
                        }
                    }
                }
                if (canOneKeyIn && SharePreferencesUtils.readBooleanConfig("key_onekey", false, this)) {
                    allInBtn.setVisibility(View.VISIBLE);
                } else {
                    allInBtn.setVisibility(View.GONE);
                }
            }

            // The first call binds the bill's own list. Later calls copy the new bill's products
            // into the existing list, so the adapter's reference stays valid.
            if (mAdapter == null) {
                productLists = allocationBillVO.products;
                mAdapter = new AllocationInDetailSkuAdapter(this, productLists);
                mListView.setAdapter(mAdapter);
            } else {
                productLists.clear();
                productLists.addAll(allocationBillVO.products);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void setTopTitle() {
        setTopTitle("验收入库");
    }

    @Override
    public void handleScanResult(String result) {
        inputEt.setText(result);
        inputEt.setSelection(inputEt.getText().length());
        if (!TextUtils.isEmpty(result)) {
            querySkuListByUpc(result);
        }
    }

    @Override
    public void handleSkuId(String skuId) {
        if (!TextUtils.isEmpty(skuId)) {
            isProductExistByUpc(skuId);
        }
    }

    /**
     * 根据Upc去查找商品
     *
     * @param upc 商品条形码
     */
    private void isProductExistByUpc(String upc) {
        try {
            boolean existProduct = false;
            if (!TextUtils.isEmpty(upc) && productLists != null) {
                for (int i = 0; i < productLists.size(); i++) {
                    AllocationBillProductVO billProductVO = productLists.get(i);
                    if (billProductVO != null && String.valueOf(billProductVO.skuId).equals(upc)) {
                        existProduct = true;
                        productVO = billProductVO;
                        judgeNextStepByProductVORealQty();//1）0跳数量输入列表 2）大于0，请问是否重复收货
                        break;
                    }
                }
            }

            if (!existProduct) {
                //关闭操作对话框
                if (allocationInputDialog != null && allocationInputDialog.isShowing()) {
                    allocationInputDialog.dismiss();
                }
                AlertToast("此商品不在该入库单");
            }
        } catch (Exception e) {

        }
    }

    //    1）0 跳数量输入列表 2）大于0，请问是否重复收货
    private void judgeNextStepByProductVORealQty() {

        try {
            if (allocationBillVO != null && productVO != null) {
                startTime = System.currentTimeMillis();
                if (productVO.factQty > 0) {
                    //关闭操作对话框
                    if (allocationInputDialog != null && allocationInputDialog.isShowing()) {
                        allocationInputDialog.dismiss();
                    }
                    showAlertAgainInSkuDialog(String.valueOf(productVO.factQty), productVO.skuType);
                } else {
                    showAllocationInputDialog();
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Products with isNeedProduceDate 1 get a new StorageDialogDR that returns a batch list; other
     * products use the shared AllocationInputDialog, which returns one quantity string. Both paths
     * build a type 2, non-quick save request for the current bill and product.
     */
    private void showAllocationInputDialog() {
        if (productVO.isNeedProduceDate == 1) {
            StorageDialogDR sd = new StorageDialogDR(AllocationInDetailActivty.this, productVO, new MyListener() {

                @Override
                public void onHandle(Object obj) {
                    try {
                        SaveStorageSkuOperateRequest params = new SaveStorageSkuOperateRequest();
                        params.quickOperation = 0;
                        params.orderId = String.valueOf(allocationBillVO.id);
                        params.type = 2;

                        params.id = String.valueOf(productVO.id);
                        params.skuId = String.valueOf(productVO.skuId);
                        params.operateTime = (System.currentTimeMillis() - startTime) / 1000;
                        // The callback object is taken as the batch list, and operateQty is the
                        // sum over its batches.
                        params.skuBatchVOList = (List) obj;
                        // For skuType 1, each batch quantity goes through Arith.mul1000 before it
                        // is added; otherwise each is parsed as a whole number, e.g. batches "3"
                        // and "4" give 7.
                        if (productVO.skuType == 1) {
                            for (int i = 0, size = params.skuBatchVOList.size(); i < size; i++) {
                                params.operateQty += Arith.mul1000(params.skuBatchVOList.get(i).batchQty);
                            }
                        } else {
                            for (int i = 0, size = params.skuBatchVOList.size(); i < size; i++) {
                                params.operateQty += Integer.parseInt(params.skuBatchVOList.get(i).batchQty);
                            }
                        }
                        // Kept for the success callback, which makes this the product's new
                        // received count instead of adding it to the old one.
                        currentOperationCount = params.operateQty;
                        saveSkuOperateQuantity(params);
                    } catch (Exception e) {

                    }
                }
            });
            sd.show();
        } else {
            // The dialog is built once with the bill status and the first product; later calls
            // only hand it the current product. Its listener reads the productVO field when it
            // fires, so it always works on the current product.
            if (allocationInputDialog == null) {
                allocationInputDialog = new AllocationInputDialog(AllocationInDetailActivty.this, allocationBillVO.status, productVO, new HandleStringListener() {

                    @Override
                    public void handleString(String result) {
                        try {
                            int inputCount = 0;
                            // Converts the text the same way as the batch path; a parse error is
                            // caught before any request is sent.
                            if (productVO.skuType == 1) {
                                inputCount = Arith.mul1000(result);
                            } else {
                                inputCount = Integer.parseInt(result);
                            }
                            currentOperationCount = inputCount;
                            SaveStorageSkuOperateRequest params = new SaveStorageSkuOperateRequest();
                            params.quickOperation = 0;
                            params.orderId = String.valueOf(allocationBillVO.id);
                            params.type = 2;

                            params.id = String.valueOf(productVO.id);
                            params.skuId = String.valueOf(productVO.skuId);
                            params.operateTime = (System.currentTimeMillis() - startTime) / 1000;
                            params.operateQty = inputCount;
                            saveSkuOperateQuantity(params);
                        } catch (Exception e) {

                        }
                    }
                });
            } else {
                allocationInputDialog.setProductVO(productVO);
            }
            allocationInputDialog.show();
        }
    }

    /**
     * Sends the save with a progress dialog. Local counts change only after a code 0 reply, so a
     * failed save leaves the screen as it was. Quick requests mark every product received through
     * allInDo; other requests apply currentOperationCount to productVO. A null result only hides
     * the progress dialog.
     */
    private void saveSkuOperateQuantity(final SaveStorageSkuOperateRequest request) {

        WebApiFactory.getWebApiImpl().
                netRequest(PlatformNetRequest.saveStorageSkuOperateQuantity(request), BaseResult.class, new HttpRequestCallBack<BaseResult>() {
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
                                    //一键收货操作
                                    allInDo();

                                } else {
                                    //扫码收货操作
                                    successAction(currentOperationCount);
                                }

                            } else {
                                AlertToast(result.msg);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, int statusCode, String msg) {
                        hideProgressDialog();
                        AlertToast(msg);
                    }
                });
    }

    /**
     * Replaces the product's received count and moves the bill total by the difference, e.g. a
     * total of 20 with the product going from 5 to 8 gives 20 − 5 + 8 = 23.
     */
    private void resetQty(int count, AllocationBillProductVO billProductVO) {
        allocationBillVO.factTotalQty = allocationBillVO.factTotalQty - billProductVO.factQty;
        billProductVO.factQty = count;
        allocationBillVO.factTotalQty = allocationBillVO.factTotalQty + billProductVO.factQty;
    }

    /**
     * Applies a saved count: updates the totals, marks the product as handled, sets its state,
     * re-sorts and refreshes the list, updates the counter, and prompts for completion when the
     * received total equals the due total.
     */
    private void productVOOperate(int count) {
        if (allocationBillVO != null) {
            resetQty(count, productVO);
        }

        productVO.alreadyStatus = 1;//判断该商品已经操作过了

        // A count equal to needQty gives state 5. Otherwise the state is 3 when something was
        // received, or 1 when the count is 0.
        if (count == productVO.needQty) {
            //1:已完成，2：剩余，3已实收，4：超收，5：已核对
            productVO.state = 5;

        } else {
            if (productVO.factQty > 0) {
                productVO.state = 3;
            } else {
                productVO.state = 1;
            }
        }

        // Sorting reorders productLists in place, so the notify that follows shows the new order.
        sortProductVOList();//先按照类型排序，然后按照货位号排序.

        mAdapter.notifyDataSetChanged();

        // Read from the bill total that resetQty just updated, not from the orderRealInCount
        // field. The prompt needs exact equality, e.g. 23 of 23 prompts, but an over-receipt total
        // of 24 does not.
        int orderRealInSkuCount = allocationBillVO.factTotalQty;
        setRkOrderRealInSkuCount(orderRealInSkuCount);

        //判断整单是否已经全部上架完了
        if (orderRealInSkuCount == allocationBillVO.totalNeedQty) {
            showOrderInOkDialog();
        }
    }

    private void successAction(int operaCount) {
        productVOOperate(operaCount);
    }

    /**
     * Created once. Its left button reopens input for whatever productVO is current, and its right
     * button does nothing.
     */
    AlertAgainInSkuDialog againInSkuDialog;

    /**
     * For skuType 1 the message is built inline with the raw count; other types format the count
     * into a string resource.
     */
    private void showAlertAgainInSkuDialog(String hasInCount, int skuType) {
        String msg;
        if (skuType == 1) {
            msg = "该商品已入库" + hasInCount + "，是否重新入库？";
        } else {
            msg = getString(R.string.allocation_again_in_sku, hasInCount);
        }

        if (againInSkuDialog == null) {
            againInSkuDialog = new AlertAgainInSkuDialog(AllocationInDetailActivty.this, new DialogTwoBtnListener() {
                @Override
                public void leftBtnOnClick() {
                    showAllocationInputDialog();
                }

                @Override
                public void rightBtnOnClick() {

                }
            }, "确定");
        }
        againInSkuDialog.setAlertMsg(msg);
        againInSkuDialog.show();
    }

    /**
     * Shared by the print button and the prompt after submit; the latest dialog is kept here so a
     * successful print can dismiss it.
     */
    PrintAlertDialog printDialog;

    @Override
    public void setListenerForWidget() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index,
                                    long id) {
                //1：先判断该商品的实收数量
                //2：0 （1）需要日期，弹生产日期和批次号录入框
                //（2）跳数量输入列表
                //大于0
                //1)请问是否重复收货
                //---》是:（1）需要日期，弹生产日期和批次号录入框
                //（2）跳数量输入列表
                //---》否，
                try {
                    // The tapped row index is used directly as an index into productLists, the
                    // list the adapter shows.
                    productVO = productLists.get(index);
                    judgeNextStepByProductVORealQty();//1）0跳数量输入列表 2）大于0，请问是否重复收货
                } catch (Exception e) {

                }
            }
        });

        allInBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                ConfirmDialog dialog = new ConfirmDialog(AllocationInDetailActivty.this, "是否确认一键收货？", new DialogOkBtnListener() {

                    @Override
                    public void okBtnOnClick() {

                        // The quick request carries only the bill id and type, with no product or
                        // quantity; on success allInDo fills in every product locally.
                        SaveStorageSkuOperateRequest request = new SaveStorageSkuOperateRequest();
                        request.quickOperation = 1;
                        request.orderId = String.valueOf(allocationBillVO.id);
                        request.type = 2;
                        saveSkuOperateQuantity(request);
                    }
                });
                dialog.show();
            }
        });

        ysOkBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // Counts products with zero received first. If there are none it goes straight
                    // to signature; otherwise the user is asked to confirm that count.
                    int count = productNotOperateCount();
                    if (count == 0) {
                        goSignature();
                    } else {
                        showCountDialog(count);
                    }
                } catch (Exception e) {

                }
            }
        });

        printBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A manual print passes no signature bitmaps, so a successful print keeps the page
                // open. The right button prints and the left button does nothing.
                printDialog = new PrintAlertDialog(AllocationInDetailActivty.this, new DialogTwoBtnListener() {

                    @Override
                    public void rightBtnOnClick() {
                        printDialog.dismiss();
                        printAllocateOrder(null, null);
                    }

                    @Override
                    public void leftBtnOnClick() {

                    }
                });
                printDialog.show();
                printDialog.setAlertMsg("是否打印调拨入库单差异明细？");

            }
        });

        inputEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed text decides the clear icon, so text made only of spaces hides it.
                String text = s.toString().trim();

                if (text.length() > 0) {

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

        searchTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchDo();
            }
        });

        // The hardware Enter key and the keyboard's Done action both run the same search; only
        // key-down counts, so one press searches once.
        inputEt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    searchDo();
                    return true;
                }
                return false;
            }
        });
        inputEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    searchDo();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Opens the signature screen with request code 99, which onActivityResult matches.
     */
    private void goSignature() {
        Intent netIntent = new Intent(AllocationInDetailActivty.this, SignatureActvity.class);
        startActivityForResult(netIntent, 99);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 99 && resultCode == RESULT_OK) {
            String stationSignUrl = data.getStringExtra("stationSignUrl");//签名地址
            String deliverySignUrl = data.getStringExtra("deliverySignUrl");//承运商签名地址
            Bundle bundle = data.getExtras();// 获得Bundle对象
            Bitmap deliveryBitmap = bundle.getParcelable("deliveryBitmap");
            Bitmap stationBitmap = bundle.getParcelable("stationBitmap");
            submitAllocationOrder(createFinishAllocationRequest(stationSignUrl, deliverySignUrl), deliveryBitmap, stationBitmap);
        }
    }

    /**
     * E.g. with 2 products at zero the text reads "有2个商品实入为零，是否入库". The right button continues to
     * signature and the left button closes without action.
     */
    private void showCountDialog(int count) {
        CommonTitleDialog countDialog = new CommonTitleDialog(AllocationInDetailActivty.this, "提示", "有" + count + "个商品实入为零，是否入库", "取消", "确定",
                new DialogTwoBtnListener() {
                    @Override
                    public void rightBtnOnClick() {//确定按钮
                        goSignature();
                    }

                    @Override
                    public void leftBtnOnClick() {//取消按钮
                    }
                });
        countDialog.show();
    }

    /**
     * Runs after a successful one-key save. Every product gets its needQty, state 5 and the
     * handled flag, and the total becomes the sum of the needs, e.g. 3, 4 and 5 give 12. Unlike
     * productVOOperate, it neither re-sorts nor shows the completion prompt.
     */
    private void allInDo() {

        if (allocationBillVO == null || allocationBillVO.products == null) {
            return;
        }
        allocationBillVO.factTotalQty = 0;
        for (int i = 0; i < allocationBillVO.products.size(); i++) {
            AllocationBillProductVO productVO = allocationBillVO.products.get(i);
            productVO.factQty = productVO.needQty;
            allocationBillVO.factTotalQty += productVO.needQty;//由于一键收货，实收数量一定等于应收数量
            productVO.state = 5;//1:已完成，2：剩余，3已实收，4：超收，5：已核对
            productVO.alreadyStatus = 1;
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        orderRealInCount = allocationBillVO.factTotalQty;
        setRkOrderRealInSkuCount(orderRealInCount);

    }

    /**
     * 根据条码找商品
     */
    private void searchDo() {
        String skuId = inputEt.getText().toString().trim();
        if (!TextUtils.isEmpty(skuId)) {
            isProductExistByUpc(skuId);
        } else {
            AlertToast("请先输入商品编号/UPC码");
        }
    }

    /**
     * 统计实收数量为零的商品数
     */
    private int productNotOperateCount() {
        int count = 0;
        if (productLists != null) {
            for (int i = 0; i < productLists.size(); i++) {
                AllocationBillProductVO billProductVO = productLists.get(i);
                if (billProductVO.factQty == 0) {
                    count += 1;
                }
            }
        }
        return count;
    }

    /**
     * Confirming leads to the same signature step as the finish button.
     */
    private void showOrderInOkDialog() {
        new RkOrderOkDialog(AllocationInDetailActivty.this,
                new RkOrderOkListener() {

                    @Override
                    public void orderOk() {
                        goSignature();
                    }
                }, "该入库单已全部入库完成，请确认入库完成", "入库完成").show();
    }

    /**
     * Builds the submit request from the selected store's warehouseId, the bill's code, id and
     * status, and the two signature URLs. If an earlier step throws, the partly filled request is
     * still returned.
     */
    private AllocationSubmitRequest createFinishAllocationRequest(String stationSignUrl, String deliverySignUrl) {
        AllocationSubmitRequest request = new AllocationSubmitRequest();
        try {
            request.warehouseId = CommonUtils.getSelectedStoreInfo().warehouseId;
            request.allocationCode = allocationBillVO.code;
            request.allocationId = allocationBillVO.id;
            request.status = allocationBillVO.status;
            request.stationSignUrl = stationSignUrl;
            request.deliverySignUrl = deliverySignUrl;
        } catch (Exception e) {

        }

        return request;
    }

    /**
     * On code 0 it shows the message and offers printing with the signature bitmaps. Declining
     * finishes the page; printing closes it only after a successful print. Any other reply or a
     * failure only shows a toast.
     */
    private void submitAllocationOrder(AllocationSubmitRequest request, final Bitmap deliveryBitmap, final Bitmap stationBitmap) {
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.submitAllocationBill(request), BaseResult.class, new HttpRequestCallBack<BaseResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(BaseResult result) {
                hideProgressDialog();
                if (result.code == 0) {
                    AlertToast(result.msg);

                    printDialog = new PrintAlertDialog(AllocationInDetailActivty.this, new DialogTwoBtnListener() {

                        @Override
                        public void rightBtnOnClick() {
                            printAllocateOrder(deliveryBitmap, stationBitmap);
                        }

                        @Override
                        public void leftBtnOnClick() {
                            AllocationInDetailActivty.this.finish();
                        }
                    });
                    printDialog.show();
                    printDialog.setAlertMsg("是否打印调拨入库单差异明细？");
                } else {
                    AlertToast(result.msg);
                }
            }

            @Override
            public void onFailure(Throwable error, int statusCode, String msg) {
                hideProgressDialog();
                AlertToast(msg);
            }
        });
    }

    /**
     * Looks up every view this class uses.
     */
    private void assginViews() {
        mListView = findViewById(R.id.mlistview);
        inputEt = findViewById(R.id.inputEt);
        inputEt.setHint(getString(R.string.rk_order_detail_search_hint));
        ViewUtil.hideSoftInput(this, inputEt);
        searchTv = findViewById(R.id.searchTv);

        rkOrderNoTv = findViewById(R.id.rkOrderNoTv);
        dueInCountTv = findViewById(R.id.dueInCountTv);
        realInCountTv = findViewById(R.id.realInCountTv);

        mListView = findViewById(R.id.mlistview);

        allInBtn = findViewById(R.id.allInBtn);//一键入库
        ysOkBtn = findViewById(R.id.ysOkBtn);//验收完成
        clrInput = findViewById(R.id.clrinputIv);
        printBtn = findViewById(R.id.printBtn);//打印
    }

    @Override
    protected int getContentViewId() {

        return R.layout.stock_activity_rk_order_detail;
    }

    //先按照类型排序，相同类型按照货位号排序
//1:已完成，2：剩余，3已实收，4：超收，5：已核对
    private void sortProductVOList() {

        Collections.sort(productLists, new Comparator<AllocationBillProductVO>() {
            @Override
            public int compare(AllocationBillProductVO o, AllocationBillProductVO t1) {
                Integer a = o.state;
                Integer b = t1.state;
                int flag = a.compareTo(b);
                if (flag == 0) {//按货位号排序

                    return o.cellCode.compareTo(t1.cellCode);
                } else {
                    return flag;
                }
            }
        });
    }

    /**
     * Formats the given total into the realInCount string resource.
     */
    private void setRkOrderRealInSkuCount(int orderRealInCount) {
        realInCountTv.setText(getString(R.string.realInCount, orderRealInCount));//实收
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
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

    private void printAllocateOrder(final Bitmap deliveryBitmap, final Bitmap stationBitmap) {
        // Branches on CommonParameter.bluetoothConnectState. A value of 0 offers to open the print
        // settings screen, 2 asks the user to try again later, and any other value prints at once.
        if (CommonParameter.bluetoothConnectState == 0) {
            CommonAlertDialog mDialog = new CommonAlertDialog(AllocationInDetailActivty.this, new DialogTwoBtnListener() {

                @Override
                public void rightBtnOnClick() {
                    Intent PrintIntent = new Intent(AllocationInDetailActivty.this, StockPrintSettingActivity.class);
                    startActivity(PrintIntent);
                }

                @Override
                public void leftBtnOnClick() {

                }
            });
            mDialog.setAlertMsg("蓝牙未连接，请先连接蓝牙");
            mDialog.setLeftBtnTxt("取消");
            mDialog.setRightBtnTxt("去连接");
            mDialog.show();
        } else if (CommonParameter.bluetoothConnectState == 2) {
            AlertToast("蓝牙连接中，请稍后再试");
        } else {
            autoPrintOrder(deliveryBitmap, stationBitmap);
        }
    }

    private void autoPrintOrder(final Bitmap deliveryBitmap, final Bitmap stationBitmap) {
        // Prints the current bill with the optional bitmaps. State 1 counts as success and
        // dismisses any open print dialog; every other state shows a failure toast.
        BluetoothPrintUtils.getIns().printAllocateOrder(allocationBillVO, deliveryBitmap, stationBitmap, true, new PrintStateListener() {
            @Override
            public void StateListener(int state) {
                if (state == 1) {
                    AlertToast("打印成功");
                    if (printDialog != null && printDialog.isShowing()) {
                        printDialog.dismiss();
                    }
                    // 提交后的打印（带签名图片）完成即关闭页面
                    if (deliveryBitmap != null) {
                        AllocationInDetailActivty.this.finish();
                    }
                } else {
                    AlertToast("打印失败,请稍后再试");
                }
            }
        });
    }

}
