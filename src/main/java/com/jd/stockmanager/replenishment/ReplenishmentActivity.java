/*
 * Screen for building and submitting a replenishment order from scanned or typed barcodes. A code
 * from the camera scanner, a hardware scan or the search box is looked up on the server; one match
 * is added directly, while several open MutiProductDialog so the user can choose one. addSkuToList
 * rejects products already on the list. For products with maxStock 0 it asks ReplenishmentDialog
 * for the entry, then inserts it at the top. Submitting checks that every entry has a nonzero
 * dueInQty, confirms the totals, and posts the whole list with the warehouse of the selected
 * store; success closes the screen. The back key routes through the same submit check whenever the
 * list is non-empty.
 */
package com.jd.stockmanager.replenishment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.jd.appbase.network.BaseResult;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.SSApplication;
import com.jd.sortationsystem.common.CommonUtils;
import com.jd.sortationsystem.webapi.WebApiFactory;
import com.jd.sortationsystem.zxing.CaptureActivity;
import com.jd.stockmanager.PlatformNetRequest;
import com.jd.stockmanager.activity.StockBaseScanActivity;
import com.jd.stockmanager.listener.DialogTwoBtnListener;
import com.jd.stockmanager.listener.MyListener;
import com.jd.stockmanager.widget.CommonAlertDialog;
import com.jd.stockmanager.widget.ReplenishmentDialog;
import com.jd.stockmanager.widget.SearchLayout;

import java.util.ArrayList;
import java.util.List;

public class ReplenishmentActivity extends StockBaseScanActivity {

    SearchLayout searchLayout;
    ListView listView;
    SkuAdapter skuAdapter;
    Button summitBtn;
    TextView rightText;

    /**
     * The same list object backs SkuAdapter and is placed into the submit request, so the entries
     * added here are what gets sent.
     */
    List<SkuInfoVO> skuList = new ArrayList<>();

    /**
     * Fixed when the activity is created, so repeated submits from this screen, for example after
     * a failed one, carry the same id.
     */
    long requestId = System.currentTimeMillis();
    /**
     * Cap on the number of distinct products per order, checked before lookups that come from the
     * scanner paths.
     */
    static final int MAX_SKU_QTY = 100;

    ReplenishmentDialog myDialog;

    @Override
    protected int getContentViewId() {
        return R.layout.stock_activity_replenishment;
    }

    /**
     * Must run before setListenerForWidget, which uses the rightText and summitBtn found here.
     */
    @Override
    public void init() {
        assginViews();
        skuAdapter = new SkuAdapter(skuList);
        listView.setAdapter(skuAdapter);

        rightText = findViewById(R.id.rightTxt);
    }

    @Override
    public void setTopTitle() {
        setTopTitle("补货");
        setRightText("补货管理");
        setRightBG(R.mipmap.right_saomaio);
    }

    @Override
    public void setListenerForWidget() {
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SSApplication.getInstance(), ReplenishmentManageListActivity.class);
                startActivity(intent);
            }
        });

        summitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                summitCarrefourBuhuoOrder();
            }
        });
    }

    @Override
    protected void rightTextAction() {
        super.rightTextAction();
        goCaptureActivity();
    }

    /**
     * Validates and confirms the order; the network call only happens from the confirm dialog's
     * right button.
     */
    private void summitCarrefourBuhuoOrder(){
        int skuListSize = getSkuListSize();
        if(skuListSize == 0){
            AlertToast("请先添加要补货的商品");
            return;
        }

        boolean isFillQty = true;
        SkuInfoVO myBean;
        for(int i = 0;i < skuListSize ;i++){
            myBean = skuList.get(i);
            // A single entry with dueInQty 0 blocks the whole submit; null entries are skipped.
            if(myBean != null && myBean.dueInQty == 0){
                isFillQty = false;
                break;
            }
        }
        if(!isFillQty){
            AlertToast("部分商品补货数量未维护");
            return;
        }

        // Quantities are summed for the confirm text: entries with dueInQty 3 and 5 give 2 kinds
        // and a quantity of 8.
        int allGoodsCount = 0;
        for(int i = 0;i < skuListSize ;i++){
            myBean = skuList.get(i);
            if(myBean != null){
                allGoodsCount += myBean.dueInQty;
            }
        }

        CommonAlertDialog commonAlertDialog = new CommonAlertDialog(this, new DialogTwoBtnListener() {
            // The left button does nothing, which leaves the list untouched for more edits.
            @Override
            public void leftBtnOnClick() {

            }

            @Override
            public void rightBtnOnClick() {
                CarrefourWarehouseInRequest carrefourWarehouseInRequest = new CarrefourWarehouseInRequest();
                carrefourWarehouseInRequest.requestId = requestId;
                carrefourWarehouseInRequest.warehouseInProductVOList = skuList;
                // The warehouse comes from the store that is selected at confirm time.
                carrefourWarehouseInRequest.warehouseId = CommonUtils.getSelectedStoreInfo().warehouseId;
                submitCarrefourWarehouseIn(carrefourWarehouseInRequest);
            }
        });
        commonAlertDialog.setAlertMsg("是否补货？\n\n本次补货商品种类"+skuListSize+",商品数量" + allGoodsCount);
        commonAlertDialog.setLeftBtnTxt("取消");
        commonAlertDialog.setRightBtnTxt("确定");
        commonAlertDialog.show();

    }

    @Override
    public void handleScanResult(String result) {
        if(!TextUtils.isEmpty(result)){
            searchLayout.setInputText(result);
            // Scanner input is refused once the list holds MAX_SKU_QTY entries: with 100 already
            // listed, 100 < 100 fails and only the toast appears.
            if(getSkuListSize() < MAX_SKU_QTY){
                querySkuListByUpc(result);
            }else{
                AlertToast("单次补货商品种类不能超过"+MAX_SKU_QTY+"种，请提交补货完成");
            }
        }
    }

    /**
     * Receives the code to look up and queries the server product list for it.
     */
    @Override
    public void handleSkuId(String upcCode) {
        getCarrefourSkuList(upcCode);
    }

    private void assginViews(){
        searchLayout = findViewById(R.id.searchLayout);
        searchLayout.setInputHintMsg(getString(R.string.rk_order_detail_search_hint));
        searchLayout.setIsOnlyNumber(true);
        searchLayout.setListener(new MyListener() {
            @Override
            public void onHandle(Object obj) {
                String upcCode = (String) obj;
                querySkuListByUpc(upcCode);
            }
        });

        listView = findViewById(R.id.listView);
        summitBtn = findViewById(R.id.summitBtn);
    }


    public void getCarrefourSkuList(String upcCode){
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.getCarrefourSkuList(upcCode), SkuListResult.class, new HttpRequestCallBack<SkuListResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(SkuListResult skuListResult) {
                hideProgressDialog();
                // code 0 means the lookup succeeded; any other code, or a null result, shows the
                // server message.
                if(skuListResult.code == 0){
                    List<SkuInfoVO> tempList = skuListResult.result;
                    if(tempList != null){
                        // Exactly one match skips the chooser. Any other size, including an empty
                        // list, opens MutiProductDialog with a prompt that is shown if OK is
                        // pressed without a selection.
                        if(tempList.size() == 1){
                            addSkuToList(tempList.get(0));
                        }else{
                            MutiProductDialog dialog = new MutiProductDialog(ReplenishmentActivity.this, tempList, "请选择要补货的商品", new MyListener() {
                                @Override
                                public void onHandle(Object obj) {
                                    SkuInfoVO skuInfoVO = (SkuInfoVO)obj;
                                    addSkuToList(skuInfoVO);
                                }
                            });
                            dialog.show();
                        }
                    }else{
                        AlertToast(skuListResult.msg);
                    }
                }else{
                    AlertToast(skuListResult.msg);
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
     * Linear search by skuId that returns true if any entry already has it. It keeps each product
     * on the list at most once.
     */
    private boolean isSkuBuGuohuo(long skuId){
        boolean isBuguo = false;
        int skuListSize = getSkuListSize();
        SkuInfoVO skuInfoVO;
        for(int i = 0;i < skuListSize ; i++){
            skuInfoVO = skuList.get(i);
            if(skuInfoVO != null && skuInfoVO.skuId == skuId){
                isBuguo = true;
                break;
            }
        }
        return isBuguo;
    }

    private void addSkuToList(SkuInfoVO skuInfoVO){
        if(skuInfoVO == null){
            return;
        }
        if(!isSkuBuGuohuo(skuInfoVO.skuId)){
            // maxStock 0 marks products whose quantity must be asked for each time. Such an entry
            // goes through ReplenishmentDialog, and whatever object its listener returns is
            // inserted; other entries are inserted directly.
            if(skuInfoVO.maxStock == 0){
                myDialog = new ReplenishmentDialog(ReplenishmentActivity.this, skuInfoVO, new MyListener() {
                    @Override
                    public void onHandle(Object obj) {
                        SkuInfoVO skuInfoVO2 = (SkuInfoVO)obj;
                        // Inserting at index 0 keeps the newest product at the top of the list.
                        skuList.add(0,skuInfoVO2);
                        skuAdapter.notifyDataSetChanged();
                    }
                });
                myDialog.show();
            }else{
                skuList.add(0,skuInfoVO);
                skuAdapter.notifyDataSetChanged();
            }
        }else{
            AlertToast("此商品已补货，如需修改，请先找到此商品修改补货数量");
        }
    }

    private void submitCarrefourWarehouseIn(CarrefourWarehouseInRequest carrefourWarehouseInRequest){
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.submitCarrefourWarehouseIn(carrefourWarehouseInRequest), BaseResult.class, new HttpRequestCallBack<BaseResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(BaseResult baseResult) {
                hideProgressDialog();
                // On success the screen closes and the local list is discarded. On a non-zero code
                // it stays open with the list intact for another try.
                if(baseResult.code == 0){
                    AlertToast(baseResult.msg);
                    finish();
                }else{
                    AlertToast(baseResult.msg);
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
     * Request code 99 must match the check in onActivityResult.
     */
    private void goCaptureActivity(){
        Intent intent = new Intent(this, CaptureActivity.class);
        intent.putExtra("originFlag", 4);
        startActivityForResult(intent,99);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK && requestCode == 99){
            // Applies the same limit check and lookup as handleScanResult to the code returned by
            // the camera scanner.
            String upcCode = data.getStringExtra("upcCode");
            if(!TextUtils.isEmpty(upcCode)){
                searchLayout.setInputText(upcCode);
                if(getSkuListSize() < MAX_SKU_QTY){
                    querySkuListByUpc(upcCode);
                }else{
                    AlertToast("单次补货商品种类不能超过"+MAX_SKU_QTY+"种，请提交补货完成");
                }
            }
        }
    }

    /**
     * Guards against a null list so that callers can compare the size directly.
     */
    private int getSkuListSize(){
        return skuList != null ? skuList.size() : 0;
    }

    @Override
    protected void goBack() {
        int skuListSize = getSkuListSize();
        // With products pending, backing out asks the user to submit instead. The right button
        // runs the same validation and confirm flow, so along this path the screen only closes
        // after a successful submit.
        if(skuListSize > 0){
            CommonAlertDialog commonAlertDialog = new CommonAlertDialog(this, new DialogTwoBtnListener() {
                @Override
                public void leftBtnOnClick() {

                }

                @Override
                public void rightBtnOnClick() {
                    summitCarrefourBuhuoOrder();
                }
            });
            commonAlertDialog.setAlertMsg("操作返回将提交补货单，增加库存");
            commonAlertDialog.setLeftBtnTxt("取消");
            commonAlertDialog.setRightBtnTxt("补货完成");
            commonAlertDialog.show();
        }else{
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default finish does not run and goBack
        // decides what happens.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
