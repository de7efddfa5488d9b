/*
 * Out-of-stock warning screen: loads warning products for the selected store's warehouse, lets the
 * user tick some, and turns the ticked rows into a warehouse-in order. Every reload goes through
 * autoRefresh, which starts the pull-to-refresh layout; its handler then calls
 * getStockWarningProducts. The search box, the scanner result and the filter screen's result each
 * change the query state and then call autoRefresh. Results fill productList, the same list
 * OutStockAdapter draws, and each item's isCheck flag is the selection, counted into selectNum.
 * setData must follow any change to either, so the footer and the rows stay in step.
 */
package com.jd.stockmanager.news;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.jd.appbase.app.BaseActivity;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.utils.SharePreferencesUtils;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.SSApplication;
import com.jd.sortationsystem.common.CommonUtils;
import com.jd.sortationsystem.entity.SkuLevelVO;
import com.jd.sortationsystem.webapi.WebApiFactory;
import com.jd.sortationsystem.widget.MyItemDecoration;
import com.jd.sortationsystem.zxing.CaptureActivity;
import com.jd.stockmanager.PlatformNetRequest;
import com.jd.stockmanager.entity.CreateWarehouseInRequest;
import com.jd.stockmanager.entity.ReplenishmentDetailResult;
import com.jd.stockmanager.entity.SkuCategoryInfoVO;
import com.jd.stockmanager.entity.StringResult;
import com.jd.stockmanager.listener.DialogTwoBtnListener;
import com.jd.stockmanager.listener.RecyclerViewClickListener;
import com.jd.stockmanager.replenishment.ReplenishmentManageDetailActivity;
import com.jd.stockmanager.util.ButtonUtil;
import com.jd.stockmanager.widget.CommonAlertDialog;
import com.jd.stockmanager.widget.SearchLayout;
import com.jd.stockmanager.widget.SearchLayout_OutStock;
import com.jd.stockmanager.widget.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 缺货预警
 */
public class OutStockActivity extends BaseActivity {

    ImageView checkImg;
    TextView allCheckTv, checkNumTv;
    Button createBtn;
    ConstraintLayout viewScan, viewFilter;
    PtrClassicFrameLayout ptrFrameLayout;
    RecyclerView recyclerView;
    SearchLayout_OutStock searchLayout;
    /**
     * Built over productList itself, so in-place changes to that list show after
     * notifyDataSetChanged.
     */
    OutStockAdapter myAdapter;

    /**
     * Set from typed or scanned input, but the query reads the search box text, so the box is kept
     * in step with this value.
     */
    String upcCode = "";
    CommonAlertDialog alertDialog;
    /**
     * Number of rows in productList whose isCheck is true. updateSelectNum and the create button
     * read it, so every path that changes flags recomputes it.
     */
    int selectNum = 0;

    /**
     * Shared by reference with OutStockAdapter. It is cleared and refilled in place rather than
     * replaced, which keeps the adapter pointing at the live list.
     */
    List<ProductMessageVO> productList = new ArrayList<>();
    /**
     * SkuIds ticked before a reload, used to tick the same products again in the new result.
     */
    List<Long> currentSelectProduct = new ArrayList<>();

    /**
     * Filter state exchanged with OutStockFilterActivity. Each item's isCheck marks a chosen
     * option, and these lists are replaced by the ones the filter screen returns.
     */
    List<SkuLevelVO> listType = new ArrayList<>();
    List<SkuLevelVO> listSaleLevel = new ArrayList<>();
    List<SkuCategoryInfoVO> listCategory = new ArrayList<>();
    String departmentNo = "";

    @Override
    protected int getContentViewId() {
        return R.layout.stock_activity_outstock;
    }

    @Override
    public void setTopTitle() {
        setTopTitle("缺货预警");
    }

    /**
     * On a finger-down outside the focused EditText, hides the soft keyboard. If the keyboard was
     * actually hidden, the event is consumed, so that tap does not reach the view under it;
     * otherwise, and for every other action, normal dispatch continues.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                if (hideInputMethod(this, v)) {
                    //隐藏键盘
                    return true;
                }
            }

        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 输入法隐藏
     */
    public static Boolean hideInputMethod(Context context, View v) {
        // Returns false when the service is unavailable; otherwise it returns whatever
        // hideSoftInputFromWindow reports for the view's window.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            return imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        return false;
    }

    /**
     * 判断是否需要隐藏
     */
    public static boolean isShouldHideInput(View v, MotionEvent event) {
        // Only a focused EditText can ask for hiding; a null or any other focused view yields
        // false.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            // Bounds are in window coordinates and compared strictly, so a tap exactly on an edge
            // counts as outside. Example: a 300x50 field at (20,100) keeps the keyboard only for
            // 20<x<320 and 100<y<150.
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        // 如果焦点不是EditText则忽略
        return false;
    }

    @Override
    public void init() {

        // Stores false under "key_news_stock" each time the screen is set up.
        SharePreferencesUtils.writeBooleanConfig("key_news_stock", false, this);

        createBtn = findViewById(R.id.createBtn);
        viewScan = findViewById(R.id.viewScan);
        viewFilter = findViewById(R.id.viewFilter);
        checkImg = findViewById(R.id.checkImg);
        allCheckTv = findViewById(R.id.allCheckTv);
        checkNumTv = findViewById(R.id.checkNumTv);

        //扫描商品条码
        searchLayout = findViewById(R.id.searchLayout);
        searchLayout.setInputHintMsg("请输入SKU或条形码");
        searchLayout.setInputEtFlag(false);
        searchLayout.setBackVisible(true);
        searchLayout.setIsOnlyNumber(true);
        // The listener receives either the layout's BACK_TEXT marker, which closes the screen, or
        // the entered SKU or barcode, which is remembered and triggers a reload.
        searchLayout.setListener(inputText -> {
            if (String.valueOf(inputText).equals(SearchLayout.BACK_TEXT)) {
                finish();
            } else {
                upcCode = String.valueOf(inputText);
                autoRefresh();
            }
        });

        ptrFrameLayout = findViewById(R.id.ptrFrameLayout);
        // Only pull-down refresh is used here; each refresh replaces the whole list.
        ptrFrameLayout.setLoadMoreEnable(false);
        recyclerView = findViewById(R.id.recyclerView);

        //添加线性管理器
        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new MyItemDecoration(SSApplication.getInstance(), 0.5f, R.color.color_f5f5f5));
        myAdapter = new OutStockAdapter(this, productList);
        recyclerView.setAdapter(myAdapter);
        // Pulling down, or autoRefresh, runs onRefreshBegin, which issues the stock warning query.
        // refreshComplete in that query's callbacks ends the animation.
        ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getStockWarningProducts();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull is allowed only when the RecyclerView can no longer scroll up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
            }
        });


        // getCheck unboxes this tag, so it must hold a Boolean before any click can reach it;
        // false means not all rows are selected.
        checkImg.setTag(false);

        // First load when the screen opens.
        autoRefresh();

    }


    @Override
    public void setListenerForWidget() {
        recyclerView.addOnItemTouchListener(new RecyclerViewClickListener(this, recyclerView, new RecyclerViewClickListener.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                // Toggles the tapped row, then recounts every row instead of adjusting selectNum
                // by one, so the count matches the flags whatever earlier paths left.
                if (productList.get(position).isCheck) {
                    productList.get(position).isCheck = false;
                } else {
                    productList.get(position).isCheck = true;
                }
                int trueNum = 0;
                for (int i = 0, length = productList.size(); i < length; i++) {
                    if (productList.get(i).isCheck) {
                        trueNum++;
                    }
                }
                selectNum = trueNum;
                setData();
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));

        View.OnClickListener onClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Rapid repeat clicks on any of these views are ignored.
                if (ButtonUtil.isFastDoubleClick()) {
                    return;
                }
                switch (v.getId()) {
                    case R.id.viewScan://扫码
                        goCaptureActivity();
                        break;
                    // The check image, its label and the count text all act as select-all: if the
                    // tag says all rows are selected they clear every row, otherwise they tick
                    // every row.
                    case R.id.checkImg:
                        if (getCheck()) {
                            selectNoList();
                        } else {
                            selectAllList();
                        }
                        break;
                    case R.id.allCheckTv:
                        if (getCheck()) {
                            selectNoList();
                        } else {
                            selectAllList();
                        }
                        break;
                    case R.id.checkNumTv:
                        if (getCheck()) {
                            selectNoList();
                        } else {
                            selectAllList();
                        }
                        break;
                    case R.id.createBtn:
                        // With nothing selected the button does nothing. Otherwise the ticked
                        // ProductMessageVO items themselves go into the request for the selected
                        // store's warehouse.
                        if (selectNum > 0) {
                            CreateWarehouseInRequest request = new CreateWarehouseInRequest();
                            request.warehouseId = String.valueOf(CommonUtils.getSelectedStoreInfo().warehouseId);
                            request.warehouseInProductVOList = new ArrayList<>();
                            for (int i = 0, length = productList.size(); i < length; i++) {
                                if (productList.get(i).isCheck) {
                                    request.warehouseInProductVOList.add(productList.get(i));
                                }
                            }
                            createWarehouseIn(request);
                        }
                        break;
                    case R.id.viewFilter://筛选
                        // Hands the current filter lists and department to the filter screen and
                        // waits for request code 112, handled in onActivityResult.
                        // REORDER_TO_FRONT brings an existing instance forward instead of starting
                        // a new one.
                        Intent intentFilter = new Intent(OutStockActivity.this, OutStockFilterActivity.class);
                        intentFilter.putParcelableArrayListExtra("listType", (ArrayList) listType);
                        intentFilter.putParcelableArrayListExtra("listSaleLevel", (ArrayList) listSaleLevel);
                        intentFilter.putParcelableArrayListExtra("listCategory", (ArrayList) listCategory);
                        intentFilter.putExtra("departmentNo", departmentNo);
                        intentFilter.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivityForResult(intentFilter, 112);
                        break;
                }
            }
        };
        allCheckTv.setOnClickListener(onClickListener);
        checkNumTv.setOnClickListener(onClickListener);
        createBtn.setOnClickListener(onClickListener);
        viewScan.setOnClickListener(onClickListener);
        viewFilter.setOnClickListener(onClickListener);
        checkImg.setOnClickListener(onClickListener);
    }

    //全不选
    public void selectNoList() {
        // Does nothing on an empty list, leaving selectNum and the footer untouched.
        if (productList != null && productList.size() > 0) {
            for (int i = 0, length = productList.size(); i < length; i++) {
                productList.get(i).isCheck = false;
            }
            selectNum = 0;
            setData();
        }
    }

    //全选
    public void selectAllList() {
        if (productList != null && productList.size() > 0) {
            for (int i = 0, length = productList.size(); i < length; i++) {
                productList.get(i).isCheck = true;
            }
            // With every row ticked, the count equals the list size: 8 rows give selectNum 8 and a
            // checked select-all image.
            selectNum = productList.size();
            setData();
        }
    }


    /**
     * The tag mirrors the image so getCheck can read the state back.
     */
    public void setCheck(boolean isAllChecked) {
        checkImg.setTag(isAllChecked);
        if (isAllChecked) {//全选
            checkImg.setBackgroundResource(R.mipmap.ic_prepick_checked);
        } else {
            checkImg.setBackgroundResource(R.mipmap.ic_check_normal);
        }
    }

    /**
     * Syncs the footer from selectNum. A count of 0 hides the count text and clears select-all; a
     * count at or above the list size shows it and sets select-all; anything between shows it with
     * select-all clear. With 5 rows, 5 gives "已选（5）" checked and 3 gives "已选（3）" unchecked.
     */
    public void updateSelectNum() {
        if (selectNum <= 0) {
            checkNumTv.setText("已选（" + selectNum + "）");
            checkNumTv.setVisibility(View.GONE);
            setCheck(false);
        } else if (selectNum >= productList.size()) {
            checkNumTv.setVisibility(View.VISIBLE);
            checkNumTv.setText("已选（" + selectNum + "）");
            setCheck(true);
        } else {
            checkNumTv.setVisibility(View.VISIBLE);
            checkNumTv.setText("已选（" + selectNum + "）");
            setCheck(false);
        }

        // Blue background when at least one row is selected, gray otherwise; the click handler
        // still checks selectNum itself.
        if (selectNum > 0) {
            createBtn.setBackgroundResource(R.drawable.bg_blue_gradient);
        } else {//disable
            createBtn.setBackgroundResource(R.drawable.bg_gradient_gray_outstock);
        }

    }

    public boolean getCheck() {
        return (boolean) checkImg.getTag();
    }

    @Override
    protected void rightTextAction() {
        super.rightTextAction();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK change nothing.
        if (resultCode == RESULT_OK) {
            // Request code 99 is the scanner started by goCaptureActivity. The scanned code is
            // written into the search box, which the query reads, and then a reload starts.
            if (requestCode == 99) {
                upcCode = data.getStringExtra("upcCode");
                //开始加载
                searchLayout.setInputText(upcCode);
                autoRefresh();
            } else if (requestCode == 112) {
                listType = data.getParcelableArrayListExtra("listType");
                listSaleLevel = data.getParcelableArrayListExtra("listSaleLevel");
                listCategory = data.getParcelableArrayListExtra("listCategory");
                departmentNo = data.getStringExtra("departmentNo");
                int FilterType = data.getIntExtra("type", 0);
                if (FilterType != 1) {
                    autoRefresh();
                }
            }
        }
    }

    private void goCaptureActivity() {
        Intent intent = new Intent(OutStockActivity.this, CaptureActivity.class);
        // Passes originFlag 4 to the capture screen; its result comes back under request code 99.
        intent.putExtra("originFlag", 4);
        startActivityForResult(intent, 99);
    }

    /**
     * 下拉刷新
     */
    public void autoRefresh() {
        // Posts the refresh to run 200 ms later on the layout's queue rather than inside the
        // current call. The layout then shows its header, and its handler issues the query.
        ptrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrFrameLayout.autoRefresh();
            }
        }, 200);
    }


    /**
     * 获取商品信息
     */
    private void getStockWarningProducts() {
        // The count is reset here; the success callback recomputes it from the rows it ticks
        // again.
        selectNum = 0;
        currentSelectProduct.clear();
        GetStockWarningRequest request = new GetStockWarningRequest();
        request.warehouseId = CommonUtils.getSelectedStoreInfo().warehouseId;
        request.departmentNo = departmentNo;
        // The SKU filter comes from the search box text, trimmed, not from upcCode.
        request.sku = searchLayout.getInputText().trim();
        request.type = new ArrayList<>();
        request.skuLevelList = new ArrayList<>();
        request.category1List = new ArrayList<>();
        // Type filter: ids of the ticked types, or a single 0 when the list is missing, empty or
        // has nothing ticked. Example: types with ids 1 and 2 where only 2 is ticked send [2];
        // none ticked sends [0].
        if (listType != null && listType.size() >= 1) {
            for (int i = 0, length = listType.size(); i < length; i++) {
                SkuLevelVO vo = listType.get(i);
                if (vo.isCheck) {
                    request.type.add(vo.id);
                }
            }
            if (request.type == null || request.type.size() < 1) {
                request.type.add(0);
            }
        } else {
            request.type.add(0);
        }
        // Sale levels and first-level categories send only ticked ids; with none ticked, their
        // lists go out empty.
        if (listSaleLevel != null && listSaleLevel.size() >= 1) {
            for (int i = 0, length = listSaleLevel.size(); i < length; i++) {
                SkuLevelVO vo = listSaleLevel.get(i);
                if (vo.isCheck) {
                    request.skuLevelList.add(vo.id);
                }
            }
        }
        if (listCategory != null && listCategory.size() >= 1) {
            for (int i = 0, length = listCategory.size(); i < length; i++) {
                SkuCategoryInfoVO vo = listCategory.get(i);
                if (vo.isCheck) {
                    request.category1List.add((long) vo.category1);
                }
            }
        }


        // Records the ticked skuIds now, because onStart clears productList before the response
        // arrives.
        if (productList != null && productList.size() >= 1) {
            for (int i = 0, length = productList.size(); i < length; i++) {
                if (productList.get(i).isCheck) {
                    currentSelectProduct.add(productList.get(i).skuId);
                }
            }
        }

        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.getStockWarningProducts(request), ProductMessageResult.class, new HttpRequestCallBack<ProductMessageResult>() {
            @Override
            public void onStart() {
                // Empties the list and redraws at once, so old rows vanish while loading.
                productList.clear();
                setData();
            }

            @Override
            public void onSuccess(ProductMessageResult baseResult) {
                // Ends the refresh animation on every success, whatever the code.
                ptrFrameLayout.refreshComplete();
                if (baseResult != null) {
                    if (baseResult.code == 0) {
                        if (baseResult.result != null && baseResult.result.size() > 0) {
                            productList.addAll(baseResult.result);
                            // Ticks each new row whose skuId was ticked before, then rebuilds the
                            // id list and the count from the flags. Example: with 11 and 12 ticked
                            // before and a result holding 12 and 13, 12 is ticked again and
                            // selectNum becomes 1.
                            for (int i = 0, length = currentSelectProduct.size(); i < length; i++) {
                                for (int j = 0, listsize = productList.size(); j < listsize; j++) {
                                    if (currentSelectProduct.get(i) == productList.get(j).skuId) {
                                        productList.get(j).isCheck = true;
                                    }
                                }
                            }
                            currentSelectProduct.clear();
                            for (int i = 0, length = productList.size(); i < length; i++) {
                                if (productList.get(i).isCheck) {
                                    currentSelectProduct.add(productList.get(i).skuId);
                                }
                            }
                            selectNum = currentSelectProduct.size();
                        } else {
                            // Code 0 with no rows shows the server message and leaves the list
                            // empty.
                            AlertToast(baseResult.msg);
                        }
                    } else {
                        AlertToast(baseResult.msg);
                    }
                }
                // Redraws on every path, including a null result.
                setData();
            }

            @Override
            public void onFailure(Throwable e, int errorNo, String strMsg) {
                // On failure the list stays empty, since onStart cleared it.
                ptrFrameLayout.refreshComplete();
                AlertToast(strMsg);
                setData();
            }
        });
    }


    /**
     * Sends the order request behind a progress dialog. On code 0, a dialog offers two choices:
     * stay and reload, or load the new order's details using the id in the result.
     */
    private void createWarehouseIn(CreateWarehouseInRequest request) {
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.createWarehouseIn(request), StringResult.class, new HttpRequestCallBack<StringResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(StringResult baseResult) {
                hideProgressDialog();
                if (baseResult.code == 0) {

                    //弹窗
                    alertDialog = new CommonAlertDialog(OutStockActivity.this, new DialogTwoBtnListener() {
                        @Override
                        public void leftBtnOnClick() {
                            // Clears both the remembered code and the search box, since the query
                            // reads the box. getStockWarningProducts recollects ticked rows and
                            // recomputes the count reset here.
                            upcCode = "";
                            searchLayout.setInputText("");
                            currentSelectProduct.clear();
                            selectNum = 0;
                            autoRefresh();
                        }

                        @Override
                        public void rightBtnOnClick() {
                            getReplenishmentDetails(Long.valueOf(baseResult.result));
                        }
                    });
                    alertDialog.setAlertMsg("补货单生成成功！");
                    alertDialog.setLeftBtnTxt("留在本页");
                    alertDialog.setRightBtnTxt("去备货");
                    alertDialog.setCloseBtn(false);
                    alertDialog.show();
                } else {
                    AlertToast(baseResult.msg);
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
     * On code 0 with detail rows, opens the detail screen with the order id and rows and finishes
     * this screen. An empty result does nothing beyond hiding the progress dialog.
     */
    private void getReplenishmentDetails(long replenishmentId) {
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.getReplenishmentDetails(replenishmentId), ReplenishmentDetailResult.class, new HttpRequestCallBack<ReplenishmentDetailResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(ReplenishmentDetailResult baseResult) {
                hideProgressDialog();
                if (baseResult != null) {
                    if (baseResult.code == 0) {
                        if (baseResult.result != null && baseResult.result.size() > 0) {
                            Intent intent = new Intent(OutStockActivity.this, ReplenishmentManageDetailActivity.class);
                            intent.putExtra("replenishmentId", replenishmentId);//补货单id
                            intent.putParcelableArrayListExtra("deatail", (ArrayList<? extends Parcelable>) baseResult.result);
                            startActivityForResult(intent, 11);
                            finish();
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

    /**
     * Updates the footer first, then redraws every row; the adapter is only created here if init
     * has not already built it.
     */
    public void setData() {
        updateSelectNum();
        if (myAdapter == null) {
            myAdapter = new OutStockAdapter(this, productList);
            recyclerView.setAdapter(myAdapter);
        } else {
            myAdapter.notifyDataSetChanged();
        }
    }
}
