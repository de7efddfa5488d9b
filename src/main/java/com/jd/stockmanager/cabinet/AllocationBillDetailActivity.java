/*
 * Screen for working through one cabinet allocation return task. It shows the task number, running
 * totals of returned kinds and units, and the task's products, and lets the user scan or type a
 * UPC/SKU, set a quantity per product and submit. The bill comes from the intent's "BillVO" extra.
 * refreshPage copies it into the header and into productVOList, the list BillProductAdapter
 * displays. Tapping a row, the SKU callback and a scan response all set the productVO field and
 * open HandleSkuQtyDialog. The chosen quantity is saved to the server and then written back into
 * that same productVO. Submitting needs at least one product with dueQty above zero, and
 * pull-to-refresh reloads the whole bill.
 */
package com.jd.stockmanager.cabinet;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.jd.appbase.network.BaseResult;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.webapi.WebApiFactory;
import com.jd.sortationsystem.widget.MyItemDecoration;
import com.jd.stockmanager.PlatformNetRequest;
import com.jd.stockmanager.activity.StockBaseScanActivity;
import com.jd.stockmanager.listener.DialogOkBtnListener;
import com.jd.stockmanager.listener.DialogTwoBtnListener;
import com.jd.stockmanager.listener.HandlePickProductListener;
import com.jd.stockmanager.listener.RecyclerViewClickListener;
import com.jd.stockmanager.util.ViewUtil;
import com.jd.stockmanager.widget.CommonAlertDialog;

import java.util.ArrayList;
import java.util.List;

public class AllocationBillDetailActivity extends StockBaseScanActivity {
    TextView orderNoTv;
    TextView goodsQtyTv;
    TextView factQtyTv;
    EditText inputEt;
    TextView searchTv;
    ImageView clrInput;
    RecyclerView mListView;
    Button summitBtn;
    PtrClassicFrameLayout ptrFrameLayout;
    BillProductAdapter productAdapter;
    /**
     * Created on first use and then reused for every product; see showHandleProductQtyDialog.
     */
    HandleSkuQtyDialog skuQtyDialog;
    AllocationBillVO billVO;
    /**
     * The same list object the adapter was given; it is only cleared and refilled, never
     * reassigned, so the adapter keeps seeing current data.
     */
    List<AllocationProductVO> productVOList = new ArrayList<>();
    /**
     * Product currently being edited: set before the quantity dialog opens, read by its callback,
     * and updated by saveCabinetAllocationSku on success.
     */
    AllocationProductVO productVO;
    /**
     * Number of products with dueQty above zero and the sum of those quantities, displayed by
     * showSummaryInfo.
     */
    private int factTypeQty;
    private int factTotalQty;
    @Override
    protected int getContentViewId() {
        return R.layout.stock_activity_cabinet_detail;
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // May be null if the extra is absent; refreshPage, searchDo, openProductBySkuId and the
        // refresh handler then do nothing.
        billVO = intent.getParcelableExtra("BillVO") ;
    }

    @Override
    public void init() {
        // Views must be looked up first, because setAdapter and refreshPage use mListView and the
        // header text views.
        assginViews();
        productAdapter = new BillProductAdapter(this, productVOList);
        mListView.setAdapter(productAdapter);
        refreshPage();
    }

    private void refreshPage(){
        if (billVO != null){
            orderNoTv.setText(String.valueOf(billVO.taskId));
            // Initial totals come from the bill's own fields; after each save, summaryInfo
            // recomputes them from the list.
            factTotalQty = billVO.factTotalQty;
            factTypeQty = billVO.skuNum;
            showSummaryInfo();
            // When the bill carries no product list, the rows already shown stay as they are.
            if (billVO.productVOList != null){
                productVOList.clear();
                productVOList.addAll(billVO.productVOList);
                productAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Asks the server for the SKU within this task, then opens the quantity dialog for the product
     * it returns.
     */
    private void scanCabinetAllocationSku(String taskId, String allocationCode, String skuId){
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.scanCabinetAllocationSku(taskId, allocationCode, skuId), BillProductResult.class, new HttpRequestCallBack<BillProductResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(BillProductResult result) {
                hideProgressDialog();
                if (result.code == 0){
                    productVO = result.result;
                    if (productVO != null){
                        int size = productVOList.size();
                        boolean isExist = false;
                        for (int i = 0; i < size; i++){
                            // Matches by skuId. If the product is already listed, the listed
                            // object is used, so a later save updates the visible row rather than
                            // a separate copy.
                            if (productVO.skuId == productVOList.get(i).skuId){
                                productVO = productVOList.get(i);
                                isExist = true;
                                break;
                            }
                        }
                        // A product not yet in the list is appended at the end before its dialog
                        // opens.
                        if (!isExist){
                            productVOList.add(productVO);
                            productAdapter.notifyDataSetChanged();
                        }
                        showHandleProductQtyDialog();
                    }else{
                        AlertToast("没有查到相应商品");
                    }
                }else{
                    AlertToast(result.msg);
                }
            }

            @Override
            public void onFailure(Throwable arg0, int arg1, String errMsg) {
                hideProgressDialog();
                AlertToast(errMsg);
            }
        });
    }


    /**
     *保存任务单商品数量
     */
    private void saveCabinetAllocationSku(String taskId, String allocationCode, long skuId, int count){
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.saveCabinetAllocationSku(taskId, allocationCode, skuId, count), BaseResult.class, new HttpRequestCallBack<BaseResult>() {
            @Override
            public void onStart() {
                showProgressDialog();

            }

            @Override
            public void onSuccess(BaseResult result) {
                hideProgressDialog();
                if (result.code == 0){
                    // Writes the saved count into whichever product productVO refers to when the
                    // response arrives, then recomputes the totals. For example, saving 4 for a
                    // product whose dueQty was 0 adds one kind and 4 units.
                    productVO.dueQty = count;
                    productAdapter.notifyDataSetChanged();
                    summaryInfo();
                    showSummaryInfo();
                }else{
                    AlertToast(result.msg);
                }
            }

            @Override
            public void onFailure(Throwable arg0, int arg1, String errMsg) {
                hideProgressDialog();
                AlertToast(errMsg);
            }
        });
    }
    private void finishCabinetAllocation(String taskId, String allocationCode){
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.finishCabinetAllocation(taskId, allocationCode), SubmitBillResult.class, new HttpRequestCallBack<SubmitBillResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(SubmitBillResult result) {
                hideProgressDialog();
                if (result.code == 0){
                    List<AllocationProductVO> productVOS = result.result;
                    // A non-empty result list is shown in SummitAlertDialog, and the screen closes
                    // only from that dialog's OK button. A null or empty list shows the message
                    // and closes the screen at once.
                    if (productVOS != null && productVOS.size() != 0){
                        SummitAlertDialog alertDialog = new SummitAlertDialog(AllocationBillDetailActivity.this, productVOS, new DialogOkBtnListener(){
                            @Override
                            public void okBtnOnClick() {
                                goBack();
                            }
                        });
                        alertDialog.show();

                    }else {
                        AlertToast(result.msg);
                        goBack();

                    }
                }else{
                    AlertToast(result.msg);
                }
            }

            @Override
            public void onFailure(Throwable arg0, int arg1, String errMsg) {
                hideProgressDialog();
                AlertToast(errMsg);
            }
        });
    }
    /**
     * Pull-to-refresh reload. It shows no progress dialog, and refreshComplete runs on both
     * success and failure so the refresh header stops.
     */
    private void getCabinetAllocationTaskDetail(long taskId, String allocationCode){
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.getCabinetAllocationTaskDetail(String.valueOf(taskId), allocationCode), BillDetailResult.class, new HttpRequestCallBack<BillDetailResult>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(BillDetailResult result) {
                ptrFrameLayout.refreshComplete();
                if (result.code == 0){
                    // Replaces billVO with the server copy; refreshPage then resets the header
                    // totals and the list.
                    billVO = result.result;
                    refreshPage();

                }else{
                    AlertToast(result.msg);
                }
            }

            @Override
            public void onFailure(Throwable arg0, int arg1, String errMsg) {
                ptrFrameLayout.refreshComplete();
                AlertToast(errMsg);
            }
        });
    }

    @Override
    public void setTopTitle() {
        setTopTitle("退货管理");
    }

    @Override
    protected void goBack() {
        finish();
    }
    /**
     * Does nothing without a bill. Empty input shows a prompt; otherwise the trimmed text, a UPC
     * or SKU id, goes to querySkuListByUpc.
     */
    private void searchDo(){
        if (billVO == null){
            return;
        }
        String upcorSkuid = inputEt.getText().toString().trim();
        if (TextUtils.isEmpty(upcorSkuid)){
            AlertToast("请扫描或输入商品UPC或商品SKU");
            return;
        }
        querySkuListByUpc(upcorSkuid);
    }

    private void openProductBySkuId(String skuId){
        if (billVO == null){
            return;
        }
        int index = -1;
        int size = productVOList.size();
        // Only rows with a non-null upcList and a matching SKU id string count as found, so "1001"
        // matches a row whose skuId is 1001. With no match, the server is queried through
        // scanCabinetAllocationSku.
        for (int i = 0; i < size; i++) {
            if (productVOList.get(i).upcList != null && skuId.equals(String.valueOf(productVOList.get(i).skuId))) {
                index = i;
                break;
            }
        }
        if (index == -1) {
            scanCabinetAllocationSku(String.valueOf(billVO.taskId), billVO.allocationCode, skuId);
        }else{
            productVO = productVOList.get(index);
            showHandleProductQtyDialog();
        }
    }

    /**
     * Returns true as soon as any product has dueQty above zero; an empty list or all-zero
     * quantities give false.
     */
    private boolean isCanFinishBill(){
        boolean canFinish = false;
        int size = productVOList.size();
        for (int i = 0; i < size; i++) {
            AllocationProductVO billProductVO = productVOList.get(i);
            if (billProductVO != null && billProductVO.dueQty > 0) {
                canFinish = true;
                break;
            }
        }
        return canFinish;
    }

    @Override
    public void setListenerForWidget() {
        mListView.addOnItemTouchListener(new RecyclerViewClickListener(this, mListView, new RecyclerViewClickListener.OnItemClickListener(){

            @Override
            public void onItemClick(View childView, int position) {
                // A tapped row becomes the current product, so the dialog edits that row's object
                // directly.
                productVO = productVOList.get(position);
                showHandleProductQtyDialog();
            }

            @Override
            public void onItemLongClick(View childView, int position) {

            }
        }));
        //提交
        summitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks for confirmation first; only the right-hand "确定" button sends the finish
                // request.
                if (isCanFinishBill()){
                    CommonAlertDialog dialog = new CommonAlertDialog(AllocationBillDetailActivity.this, new DialogTwoBtnListener() {

                        @Override
                        public void rightBtnOnClick() {
                            finishCabinetAllocation(String.valueOf(billVO.taskId), billVO.allocationCode);
                        }

                        @Override
                        public void leftBtnOnClick() {

                        }
                    });
                    dialog.setAlertMsg("是否退货完成？");
                    dialog.setLeftBtnTxt("取消");
                    dialog.setRightBtnTxt("确定");
                    dialog.show();
                }else{
                    AlertToast("请先维护商品数量");
                }
            }
        });
        //下拉刷新
        ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (billVO != null){
                    getCabinetAllocationTaskDetail(billVO.taskId, billVO.allocationCode);
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pulling is allowed according to the library's default check against mListView.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
            }
        });
        inputEt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Reacting only to ACTION_DOWN runs the search once per Enter press, because the
                // key also produces an ACTION_UP event.
                if (keyCode == KeyEvent.KEYCODE_ENTER  && event.getAction() == KeyEvent.ACTION_DOWN) {
                    searchDo();
                    return true;
                }
                return false;
            }
        });
        inputEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId==EditorInfo.IME_ACTION_DONE){
                    searchDo();
                    return true;
                }
                return false;
            }
        });
        //清空输入
        clrInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inputEt.setText("");
            }
        });
        //点击查询
        searchTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchDo();
            }
        });
        //输入框监听
        inputEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear icon is shown only while the trimmed text is non-empty.
                if (editable.toString().trim().length() > 0){
                    clrInput.setVisibility(View.VISIBLE);
                }else{
                    clrInput.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * The dialog is created once. Its listener reads the productVO field at the moment onHandle
     * runs, so after setProductInfo swaps the product, a save goes to the product now shown rather
     * than the first one.
     */
    private void showHandleProductQtyDialog(){
        if (skuQtyDialog == null){
            skuQtyDialog = new HandleSkuQtyDialog(this, productVO, new HandlePickProductListener(){

                @Override
                public void onHandle(int qty) {
                    saveCabinetAllocationSku(String.valueOf(billVO.taskId), billVO.allocationCode, productVO.skuId, qty);
                }

            });
        }else{
            skuQtyDialog.setProductInfo(productVO);
        }
        skuQtyDialog.show();
    }

    /**
     * 扫码
     */
    @Override
    public void handleScanResult(String code) {
        inputEt.setText(code);
        // Puts the cursor after the scanned text so further typing appends to it.
        inputEt.setSelection(code.length());
        // An empty scan only clears the box and starts no query.
        if(!TextUtils.isEmpty(code)){
            querySkuListByUpc(code);
        }
    }

    @Override
    public void handleSkuId(String skuId) {
        openProductBySkuId(skuId);
    }

    /**
     * 计算总单中各项统计
     */
    private void summaryInfo() {
        // Both totals restart from zero and count only products with dueQty above zero. For dueQty
        // values 2, 0 and 5, factTypeQty becomes 2 and factTotalQty becomes 7.
        this.factTypeQty = 0;
        this.factTotalQty = 0;
        int size = productVOList.size();
        for (int i = 0; i < size; i++) {
            AllocationProductVO billProductVO = productVOList.get(i);
            if (billProductVO != null && billProductVO.dueQty > 0) {
                this.factTypeQty ++;
                this.factTotalQty += billProductVO.dueQty;
            }
        }
    }
    private void showSummaryInfo() {
        goodsQtyTv.setText("实退种类:" + factTypeQty);
        factQtyTv.setText("实退数量:" + factTotalQty);
    }
    /**
     * Finds every view and sets up the list's layout manager and divider; init calls this before
     * anything touches the views.
     */
    private void assginViews(){
        orderNoTv = findViewById(R.id.orderNoTv);
        goodsQtyTv = findViewById(R.id.goodsQtyTv);
        factQtyTv = findViewById(R.id.factQtyTv);
        inputEt = findViewById(R.id.inputEt);
        inputEt.setHint("请扫描或输入商品UPC/SKU");
        ViewUtil.hideSoftInput(this, inputEt);
        searchTv = findViewById(R.id.searchTv);
        clrInput = findViewById(R.id.clrinputIv);
        mListView = findViewById(R.id.mlistview);
        summitBtn = findViewById(R.id.commitBtn);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mListView.setLayoutManager(mLayoutManager);
        mListView.addItemDecoration(new MyItemDecoration(this, 1f, R.color.divider_color));
        ptrFrameLayout = findViewById(R.id.ptrFrameLayout);
        // Load-more is turned off, so the frame only offers pull-to-refresh.
        ptrFrameLayout.setLoadMoreEnable(false);
    }
}
