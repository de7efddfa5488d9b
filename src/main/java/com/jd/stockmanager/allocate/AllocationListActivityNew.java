/*
 * Lists outbound orders from the server in a pull-to-refresh list, filtered by a code typed or
 * scanned into the search box, and opens a detail screen for the chosen order. Every search path
 * (button, Enter key, keyboard Done, scan, resume) calls autoRefresh, which fires the frame's
 * refresh handler; that handler reads the box and calls getAllocationBills, so the box text is the
 * only way the filter travels. The response refills orderList, and isShowLoadMore decides whether
 * it is narrowed to bespeakRange 1 rows. Opening a row goes by status: 4 loads a
 * return-to-supplier order, others load an allocation bill into allocationBill for the review
 * steps.
 */
package com.jd.stockmanager.allocate;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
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
import com.jd.sortationsystem.webapi.WebApiFactory;
import com.jd.stockmanager.PlatformNetRequest;
import com.jd.stockmanager.activity.StockBaseScanActivity;
import com.jd.stockmanager.adapter.RkOrderAdapterNew;
import com.jd.stockmanager.listener.DialogTwoBtnListener;
import com.jd.stockmanager.listener.LoadMoreListener;
import com.jd.stockmanager.rk_instorage.entity.RkOrder;
import com.jd.stockmanager.rk_instorage.entity.WarehouseInResult;
import com.jd.stockmanager.rk_instorage.entity.WarehouseInVO;
import com.jd.stockmanager.util.ViewUtil;
import com.jd.stockmanager.widget.CommonTitleDialog;

import java.util.ArrayList;
import java.util.List;

public class AllocationListActivityNew extends StockBaseScanActivity {

    EditText inputEt;
    TextView searchTv;
    ImageView clrInput;
    PtrClassicFrameLayout ptrFrameLayout;
    ListView mListView;

    /**
     * Backing rows for the list, handed to the adapter at creation; every response clears and
     * refills this same instance before notifyDataSetChanged, and row taps index into it by
     * position.
     */
    List<WarehouseInVO> orderList = new ArrayList<>();
    RkOrderAdapterNew mAdapter;
    /**
     * True until the adapter's load-more row fires; while true, an unfiltered response is narrowed
     * to rows with bespeakRange 1. No code in this class sets it back to true, so after one
     * load-more every later response shows the full list.
     */
    private boolean isShowLoadMore = true;

    /**
     * Last bill loaded by getAllocationDetail; reviewJudge, the dialog buttons and the reject path
     * of reviewAllocationBill all read it, so they act on whichever bill loaded most recently.
     */
    AllocationBillVO allocationBill;

    @Override
    protected int getContentViewId() {
        return R.layout.stock_activity_rk_order;
    }

    @Override
    public void init() {
        inputEt = findViewById(R.id.inputEt);
        inputEt.setHint("请扫描或输入出库单号");
        ViewUtil.hideSoftInput(this, inputEt);
        searchTv = findViewById(R.id.searchTv);
        clrInput = findViewById(R.id.clrinputIv);
        mListView = findViewById(R.id.mlistview);

        ptrFrameLayout = findViewById(R.id.ptrFrameLayout);
        // The frame's own load-more is off; more rows come from the adapter's LoadMoreListener,
        // which reruns the refresh instead.
        ptrFrameLayout.setLoadMoreEnable(false);
        ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The filter is the trimmed box text at refresh time; an empty box asks for the
                // unfiltered list.
                getAllocationBills(inputEt.getText().toString().trim());
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull only starts a refresh when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
            }
        });

        mAdapter = new RkOrderAdapterNew(orderList, new LoadMoreListener() {
            @Override
            public void loadMore() {
                // Clearing the flag before refreshing makes the next response list every returned
                // order instead of only the bespeakRange 1 subset.
                isShowLoadMore = false;
                autoRefresh();
            }
        });
        mListView.setAdapter(mAdapter);
        autoRefresh();
    }

    public void autoRefresh() {
        // Posts the frame's autoRefresh 300 ms later instead of calling it at once; each call
        // schedules its own refresh, and the box is read when the refresh runs, not when it is
        // scheduled.
        ptrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrFrameLayout.autoRefresh();
            }
        }, 300);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Emptying the box before scheduling the refresh makes the list reload unfiltered each
        // time the screen comes back to the foreground.
        inputEt.setText("");
        inputEt.requestFocus();
        inputEt.setFocusable(true);
        autoRefresh();
    }

    @Override
    public void setTopTitle() {
        this.setBackVisable(View.VISIBLE);
        this.setTopTitle("出库");
    }

    @Override
    public void setListenerForWidget() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions outside orderList are ignored.
                if (orderList != null && position <orderList.size()) {
                    WarehouseInVO vo = orderList.get(position);
                    // Status 4 rows open as return-to-supplier orders keyed by warehouseOutId as a
                    // string; any other status loads the allocation bill from status,
                    // warehouseOutId and allocationCode.
                    if (vo.status == 4) {
                        getBackOrderDetail(vo.warehouseOutId + "");
                    } else {
                        getAllocationDetail(vo.status, vo.warehouseOutId, vo.allocationCode);
                    }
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
                // Matching only ACTION_DOWN keeps one Enter press from searching twice, once on
                // press and once on release; returning true consumes the key.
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
                // The soft keyboard's Done action searches the same way as the button.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    searchDo();
                    return true;
                }
                return false;
            }
        });
        inputEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only text counts as empty, so the clear button stays hidden for it.
                if (s.toString().trim().length() > 0) {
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

    /**
     * No text is passed here: the refresh handler reads the box itself when the delayed refresh
     * runs.
     */
    private void searchDo() {
        autoRefresh();
    }

    /**
     * 调拨出库列表
     */
    private void getAllocationBills(final String allocationCode) {
        // allocationCode is final because both callbacks compare it with the box text after the
        // response arrives.
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.getAllocationBills(allocationCode), WarehouseInResult.class, new
                HttpRequestCallBack<WarehouseInResult>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(WarehouseInResult result) {
                        // The pull indicator is stopped before any branch, so it ends on an error
                        // code as well as on success.
                        ptrFrameLayout.refreshComplete();
                        if (result.code == 0) {
                            // The list is cleared only for code 0; an empty result then reaches
                            // the else below, which shows the now-empty list.
                            orderList.clear();

                            List<WarehouseInVO> list = result.result;
                            if (result.result != null && result.result.size() > 0) {
                                // Example on a first, unfiltered load: 5 orders return and 2 have
                                // bespeakRange 1, so only those 2 show, with the load-more row;
                                // had none matched, all 5 would show without it. A search by code
                                // shows every returned order without the load-more row.
                                if (isShowLoadMore) {
                                    // This tests the allocationCode sent with the request.
                                    if (!TextUtils.isEmpty(allocationCode))  {
                                        orderList.addAll(list);
                                        mAdapter.setIsShowLoadMore(false);
                                    }else{
                                        int size = list.size();
                                        for (int i = 0; i < size; i ++) {
                                            WarehouseInVO vo = list.get(i);
                                            if (vo != null && vo.bespeakRange == 1) {
                                                orderList.add(vo);
                                            }
                                        }
                                        if (orderList.size() > 0){
                                            mAdapter.setIsShowLoadMore(true);
                                        }else{
                                            orderList.addAll(list);
                                            mAdapter.setIsShowLoadMore(false);
                                        }
                                    }
                                } else {
                                    // After a load-more, every returned order shows and the
                                    // load-more row is hidden.
                                    mAdapter.setIsShowLoadMore(false);
                                    orderList.addAll(list);
                                }

                                mAdapter.notifyDataSetChanged();
                                //只有一条自动进入
                                if (!TextUtils.isEmpty(allocationCode) && orderList.size()== 1) {
                                    // The size checked is after filtering, so this fires only for
                                    // a code search that yields exactly one order, opening it the
                                    // same way a row tap does.
                                    WarehouseInVO vo = orderList.get(0);
                                    if (vo.status == 4) {
                                        getBackOrderDetail(vo.warehouseOutId + "");
                                    } else {
                                        getAllocationDetail(vo.status, vo.warehouseOutId, vo.allocationCode);
                                    }
                                }

                                if (orderList.size() > 0) {
                                    // Jumps back to the first row so a refreshed list starts from
                                    // the top.
                                    mListView.setSelection(0);
                                }
                            } else {
                                mAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // A non-zero code shows the server message and empties the list, so
                            // orders from an earlier search do not stay on screen.
                            AlertToast(result.msg);
                            if(orderList.size() > 0){
                                orderList.clear();
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                        // The box is cleared after a response while it still holds this request's
                        // code, so the next pull loads the unfiltered list. Clearing also hides the
                        // clear button through afterTextChanged.
                        if (inputEt.getText().toString().trim().equals(allocationCode)) {
                            inputEt.setText("");
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, int errorNo, String strMsg) {
                        // On failure the list keeps its previous rows; only the box is cleared and
                        // the indicator stopped before the error toast.
                        if (inputEt.getText().toString().trim().equals(allocationCode)) {
                            inputEt.setText("");
                        }
                        ptrFrameLayout.refreshComplete();
                        AlertToast(strMsg);
                    }
                });
    }

    /**
     * 调拨出库单详情
     */
    private void getAllocationDetail(int status, long warehouseOutId, String allocationCode) {
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.getAllocationBillDetail(status + "", warehouseOutId, allocationCode), AllocationDeatailResult.class, new HttpRequestCallBack<AllocationDeatailResult>() {
            @Override
            public void onStart() {
                // The progress dialog stays up until a response; both callbacks close it.
                showProgressDialog();
            }

            @Override
            public void onSuccess(AllocationDeatailResult result) {
                hideProgressDialog();
                if (result.code == 0) {
                    // A null bill still replaces the previous one, and then nothing opens.
                    allocationBill = result.result;
                    if (allocationBill != null) {
                        reviewJudge();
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

    /**
     * 退厂出库单详情
     */
    private void getBackOrderDetail(String warehouseOutId) {
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.getWarehouseOutInfo(warehouseOutId), BackToSupplierDetailResult.class, new HttpRequestCallBack<BackToSupplierDetailResult> () {

            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(BackToSupplierDetailResult result) {
                hideProgressDialog();
                // A null response, or success with no order body, does nothing beyond closing the
                // progress dialog.
                if (result != null){
                    if (result.code == 0){
                        if (result.result != null){
                            goToRkOrderDetail(result.result);
                        }
                    }else {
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

    private void goToRkOrderDetail(RkOrder vo){
        Intent intent = new Intent(this, BackToSupplierDetailActivity.class);
        intent.putExtra("RkOrderDeatailInfo", vo);
        // REORDER_TO_FRONT brings an existing instance of the detail activity in this task to the
        // front instead of stacking a second one; that instance then gets this intent through
        // onNewIntent.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }

    private void reviewJudge() {
        if (allocationBill != null) {
            // needReview 1 makes the user settle a cancel request first; any other value opens the
            // detail screen directly.
            if (allocationBill.needReview == 1) {
                showReviewDialog();
            } else {
                gotoAllocationDetail(allocationBill);
            }
        }
    }

    private void showReviewDialog() {
        // The left button sends flag "0" and the right sends "1"; both read allocationBill when
        // clicked, not when the dialog was built.
        CommonTitleDialog dialog = new CommonTitleDialog(this, "提示",
                "采销人员想取消此调拨单，请根据实际备货情况处理", "驳回", "同意", new
                DialogTwoBtnListener() {
                    @Override
                    public void leftBtnOnClick() {
                        reviewAllocationBill(String.valueOf(allocationBill.id),
                                "0");
                    }

                    @Override
                    public void rightBtnOnClick() {
                        reviewAllocationBill(String.valueOf(allocationBill.id),
                                "1");
                    }
                });
        dialog.show();
    }

    private void reviewAllocationBill(String id, final String flag) {
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.reviewAllocationBill(id, flag), BaseResult.class, new HttpRequestCallBack<BaseResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(BaseResult result) {
                hideProgressDialog();
                // Only a code 0 result acts; a null result just closes the progress dialog.
                if (result != null) {
                    if (result.code == 0) {
                        if (flag.equals("1")) {//同意，刷新列表
                            autoRefresh();
                        } else {//驳回，跳转到调拨详情页面
                            gotoAllocationDetail(allocationBill);
                        }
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


    private void gotoAllocationDetail(AllocationBillVO bill) {
        Intent intent = new Intent();
        // Status 51 opens the difference detail screen and every other status the regular one;
        // both receive the bill under the key AllocationBillVO.
        if (bill.status == 51) {
            intent.setClass(this, AllocationDetailDiffActivty.class);
            intent.putExtra("AllocationBillVO", bill);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        } else {
            intent.setClass(this, AllocationDetailActivty.class);
            intent.putExtra("AllocationBillVO", bill);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        }

        startActivity(intent);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always finishes this screen and consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void handleScanResult(String scanValue) {
        // The scanned value fills the box with the cursor at its end, so it becomes the filter
        // that the refresh scheduled by searchDo sends.
        inputEt.setText(scanValue);
        inputEt.setSelection(inputEt.getText().toString().trim().length());
        inputEt.requestFocus();
        //请求接口
        searchDo();
    }

    @Override
    public void handleSkuId(String skuId) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
