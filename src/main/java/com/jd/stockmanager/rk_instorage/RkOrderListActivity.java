/*
 * Lists inbound orders for the selected store and sends the user to the matching detail screen.
 * Input comes from a scan, the keyboard or an Intent extra. searchDo sends a 14-character code
 * starting with "20" straight to the allocation-set lookup; any other input triggers a
 * pull-to-refresh, whose handler calls getRkOrderList. The list response refills the shared
 * rkOrderList behind the adapter. When a search returns exactly one order,
 * getRkOrderDetailByStatus opens it at once, choosing the allocation request or the warehouse-in
 * request by status. Detail screens start with request code 11, and when an inputStrIntent extra
 * was passed, this screen finishes as soon as any of them returns.
 */
package com.jd.stockmanager.rk_instorage;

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
import com.jd.appbase.app.BaseApplication;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.utils.GsonUtil;
import com.jd.appbase.utils.SharePreferencesUtils;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.common.CommonUtils;
import com.jd.sortationsystem.entity.StoreInfo;
import com.jd.sortationsystem.webapi.WebApiFactory;
import com.jd.stockmanager.PlatformNetRequest;
import com.jd.stockmanager.activity.StockBaseScanActivity;
import com.jd.stockmanager.allocate.AllocationBillVO;
import com.jd.stockmanager.allocate.AllocationDeatailResult;
import com.jd.stockmanager.allocate.AllocationDetailDiffActivty;
import com.jd.stockmanager.allocate.AllocationInDetailActivty;
import com.jd.stockmanager.allocate.AllocationSetDeatailResult;
import com.jd.stockmanager.allocate.AllocationSetDetailActivity;
import com.jd.stockmanager.listener.LoadMoreListener;
import com.jd.stockmanager.rk_instorage.adapter.RkOrderAdapter;
import com.jd.stockmanager.rk_instorage.entity.RkOrder;
import com.jd.stockmanager.rk_instorage.entity.RkOrderDetailResult;
import com.jd.stockmanager.rk_instorage.entity.WarehouseInResult;
import com.jd.stockmanager.rk_instorage.entity.WarehouseInVO;
import com.jd.stockmanager.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 入库订单列表
 *
 */
public class RkOrderListActivity extends StockBaseScanActivity {

    ListView mListView;
    ImageView clrInput;
    EditText inputEt;
    TextView searchTv;
    /**
     * Pull-to-refresh container whose refresh handler is the only caller of getRkOrderList, so
     * every list reload, whether from autoRefresh or a user pull, goes through it.
     */
    PtrClassicFrameLayout ptrFrameLayout;

    /**
     * Starts true and is set false only by the adapter's load-more callback, with no reset here.
     * Once load-more has been used, later responses fill the list with every returned order
     * instead of filtering by bespeakRange.
     */
    private boolean isShowLoadMore = true;

    RkOrderAdapter rkOrderAdapter;
    /**
     * Backing list handed to the adapter once; getRkOrderList clears and refills it in place, and
     * item clicks index into it by position.
     */
    List<WarehouseInVO> rkOrderList = new ArrayList<>();
    /**
     * Order number from the launching screen, or null when the extra is absent; when non-empty,
     * onResume prefills it once and onActivityResult closes this screen.
     */
    String inputStrIntent = "";
    /**
     * Records that inputStrIntent has already been put into the box, so later resumes clear the
     * box instead of searching for it again.
     */
    boolean inputflag = false;

    @Override
    protected int getContentViewId() {
        return R.layout.stock_activity_rk_order;
    }

    @Override
    protected void handleIntent(Intent data) {
        super.handleIntent(data);
        inputStrIntent = data.getStringExtra("inputStrIntent");
    }


    @Override
    public void init() {
        inputEt = findViewById(R.id.inputEt);
        inputEt.setHint("请扫描或输入入库单号");
        ViewUtil.hideSoftInput(this, inputEt);
        searchTv = findViewById(R.id.searchTv);
        clrInput = findViewById(R.id.clrinputIv);
        mListView = findViewById(R.id.mlistview);
        ptrFrameLayout = findViewById(R.id.ptrFrameLayout);
        // Container-level load-more stays off; paging is requested through the adapter's
        // LoadMoreListener instead.
        ptrFrameLayout.setLoadMoreEnable(false);
        ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                getRkOrderList();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Permits a pull only when mListView itself cannot scroll further up, rather than
                // checking the content view passed in.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
            }
        });
        rkOrderAdapter = new RkOrderAdapter(rkOrderList, new LoadMoreListener() {
            @Override
            public void loadMore() {
                // With this off, the refresh that follows fills the list with the full, unfiltered
                // result.
                isShowLoadMore = false;
                autoRefresh();
            }
        });
        mListView.setAdapter(rkOrderAdapter);
        // With an empty box this falls through to autoRefresh, so the list loads on entry.
        searchDo();
    }

    /**
     * Posts the refresh 300 ms later on the container. Because getRkOrderList reads inputEt when
     * the refresh begins, the query uses whatever text the box holds at that moment, not at call
     * time.
     */
    public void autoRefresh() {
        ptrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrFrameLayout.autoRefresh();
            }
        }, 300);
    }

    /**
     * Every resume reloads. With an inputStrIntent, the first resume puts it into the box so the
     * delayed refresh searches for it; later resumes clear the box, so returning from a detail
     * screen reloads the full list.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (!TextUtils.isEmpty(inputStrIntent)) {
            if (inputflag) {
                inputEt.setText("");
            } else {
                inputflag = true;
                inputEt.setText(inputStrIntent);
            }
        } else
            inputEt.setText("");

        inputEt.requestFocus();
        inputEt.setFocusable(true);
        autoRefresh();
    }

    @Override
    public void setTopTitle() {
        setBackVisable(View.VISIBLE);
        setTopTitle("入库");
    }

    /*
    * 获取入库单列表
    * */
    private void getRkOrderList() {
        // Captured once so the callback checks the query that was actually sent, even though the
        // box is cleared when the response arrives.
        final String inputStr = inputEt.getText().toString().trim();
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.getRkOrderList(inputStr),
                WarehouseInResult.class, new HttpRequestCallBack<WarehouseInResult>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(WarehouseInResult r) {
                        hideProgressDialog();
                        ptrFrameLayout.refreshComplete();
                        if (r != null) {
                            // Cleared only when a response object arrives, so a network failure
                            // keeps the previous rows on screen.
                            rkOrderList.clear();
                            if (r.code == 0) {
                                List<WarehouseInVO> orderListResultModels = r.result;
                                if (orderListResultModels != null && orderListResultModels.size() > 0) {

                                    // A search with exactly one hit opens that order straight away
                                    // while still filling the list below it; two or more hits are
                                    // only listed.
                                    if (!TextUtils.isEmpty(inputStr) && orderListResultModels.size() == 1) {
                                        getRkOrderDetailByStatus(orderListResultModels.get(0));
                                    }

                                    // A non-empty search shows all hits with load-more hidden. An
                                    // unfiltered load keeps only orders with bespeakRange 1 and
                                    // offers load-more. For example, three orders with
                                    // bespeakRange 1, 0, 1 give two rows plus load-more, while
                                    // three with 0 fall back to all three rows without load-more.
                                    if (isShowLoadMore) {
                                        if (!TextUtils.isEmpty(inputStr)) {
                                            rkOrderList.addAll(orderListResultModels);
                                            rkOrderAdapter.setIsShowLoadMore(false);
                                        } else {
                                            int size = orderListResultModels.size();
                                            for (int i = 0; i < size; i++) {
                                                WarehouseInVO orderListResultModel = orderListResultModels.get(i);
                                                if (orderListResultModel != null && orderListResultModel.bespeakRange == 1) {
                                                    rkOrderList.add(orderListResultModel);
                                                }
                                            }
                                            if (rkOrderList.size() > 0) {
                                                rkOrderAdapter.setIsShowLoadMore(true);
                                            } else {
                                                rkOrderList.addAll(orderListResultModels);
                                                rkOrderAdapter.setIsShowLoadMore(false);
                                            }
                                        }
                                    } else {
                                        rkOrderAdapter.setIsShowLoadMore(false);
                                        rkOrderList.addAll(orderListResultModels);
                                    }
                                    rkOrderAdapter.notifyDataSetChanged();

                                    // Scrolls back to the first row after each non-empty reload.
                                    if (rkOrderList.size() > 0)
                                        mListView.setSelection(0);
                                } else {
                                    rkOrderAdapter.notifyDataSetChanged();
                                    // A null or empty result leaves the just-cleared list, so no
                                    // rows are shown.
                                    AlertToast("暂无入库单");
                                }
                            } else {
                                AlertToast(r.msg);
                                rkOrderAdapter.notifyDataSetChanged();
                            }
                        }
                        // Runs after every response, even a null one, so the handled search text
                        // never stays in the box.
                        inputEt.setText("");
                    }


                    @Override
                    public void onFailure(Throwable error, int errorNo, String strMsg) {
                        hideProgressDialog();
                        ptrFrameLayout.refreshComplete();
                        AlertToast(strMsg);
                        inputEt.setText("");
                    }
                });
    }

    /**
     * Loads the warehouse-in detail by id. Before navigating, it copies the order's warehouseType
     * into the selected store info and saves it as JSON under key_store_info; goToRkOrderDetail
     * then branches on CommonUtils.getSelectedStoreInfo().type. The status argument is the list
     * row's status and is passed through as OrderType.
     */
    private void getRkOrderDetailByRkOrderId(final int status, String inputId) {
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.getRkOrderDetailInfo(inputId),
                RkOrderDetailResult.class, new HttpRequestCallBack<RkOrderDetailResult>() {
                    @Override
                    public void onStart() {
                        showProgressDialog();
                    }

                    @Override
                    public void onSuccess(RkOrderDetailResult result) {
                        hideProgressDialog();
                        if (result != null) {
                            if (result.code == 0) {
                                if (result.result != null) {
                                    StoreInfo mInfo = CommonUtils.getSelectedStoreInfo();
                                    mInfo.type = result.result.warehouseType;
                                    SharePreferencesUtils.writeStrConfig("key_store_info",
                                            GsonUtil.objectToJson(mInfo), BaseApplication.getInstance());
                                    goToRkOrderDetail(status, result.result);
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

    /**
     * Routes by the row's status: 2 and 52 go to the allocation bill request with warehouseInId
     * and allocationCode, and every other status loads the warehouse-in detail with warehouseInId
     * as a string. A null row does nothing.
     */
    private void getRkOrderDetailByStatus(final WarehouseInVO mOrderListResultModel) {
        if (mOrderListResultModel == null) return;

        if (mOrderListResultModel.status == 2 || mOrderListResultModel.status == 52) {
            getAllocationDetail(mOrderListResultModel.status, mOrderListResultModel.warehouseInId, mOrderListResultModel.allocationCode);
        } else {
            getRkOrderDetailByRkOrderId(mOrderListResultModel.status, String.valueOf(mOrderListResultModel.warehouseInId));
        }
    }

    /**
     * Sends the status as a string together with id and code; a bill in the response opens the
     * allocation screen, and a non-zero code shows the server message.
     */
    private void getAllocationDetail(final int status, long allocationId, String allocationCode) {
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.getAllocationBillDetail(status + "", allocationId, allocationCode),
                AllocationDeatailResult.class, new HttpRequestCallBack<AllocationDeatailResult>() {
                    @Override
                    public void onStart() {
                        showProgressDialog();
                    }

                    @Override
                    public void onSuccess(AllocationDeatailResult result) {
                        hideProgressDialog();
                        if (result.code == 0) {
                            AllocationBillVO resultModel = result.result;
                            if (resultModel != null) {
                                gotoAllocationDetail(resultModel);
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
     * Picks the screen from the returned bill's own status rather than the row's: 52 opens the
     * difference screen and any other value opens the inbound allocation screen. Both reuse an
     * existing instance through REORDER_TO_FRONT and report back with code 11.
     */
    private void gotoAllocationDetail(AllocationBillVO resultModel) {
        Intent intent = new Intent();
        if (resultModel.status == 52) {
            intent.setClass(RkOrderListActivity.this, AllocationDetailDiffActivty.class);
            intent.putExtra("AllocationBillVO", resultModel);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        } else {
            intent.setClass(RkOrderListActivity.this, AllocationInDetailActivty.class);
            intent.putExtra("AllocationBillVO", resultModel);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        }
        startActivityForResult(intent, 11);
    }

    /**
     * Checks run in order. operateAuthority 0 overrides everything and opens
     * NoOperateAuthorityActivity. Otherwise status 3 opens WMTRkOrderPreInActivity when the store
     * type is 1 and RkOrderDetailActivity when it is not, and every other status opens
     * WMTRkOrderDetailActivity. For example, authority 1, status 3 and store type 2 open
     * RkOrderDetailActivity.
     */
    private void goToRkOrderDetail(int status, RkOrder mOrder) {
        Intent intent;
        if (mOrder.operateAuthority == 0)
            intent = new Intent(RkOrderListActivity.this, NoOperateAuthorityActivity.class);
        else if (status == 3) {
            if (CommonUtils.getSelectedStoreInfo().type == 1) {
                intent = new Intent(RkOrderListActivity.this, WMTRkOrderPreInActivity.class);
            } else {
                intent = new Intent(RkOrderListActivity.this, RkOrderDetailActivity.class);
            }
        } else {
            intent = new Intent(RkOrderListActivity.this, WMTRkOrderDetailActivity.class);
        }
        intent.putExtra("OrderType", status);
        intent.putExtra("RkOrderDeatailInfo", mOrder);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivityForResult(intent, 11);
    }


    @Override
    public void setListenerForWidget() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View convertView, int position, long id) {
                // Clicks on positions not backed by rkOrderList are ignored.
                if (rkOrderList != null && position < rkOrderList.size()) {
                    WarehouseInVO mOrderListResultModel = rkOrderList.get(position);
                    getRkOrderDetailByStatus(mOrderListResultModel);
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
                // Only the key-down of Enter searches, so one press runs one search; returning
                // true consumes it.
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
                // The soft keyboard's Done action searches as well; other IME actions are not
                // handled.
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
                // The clear icon shows only while the box holds non-blank text.
                if (s.toString().trim().length() > 0) {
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

    /**
     * A 14-character input starting with "20" is looked up directly as an allocation set code.
     * Anything else goes through autoRefresh, which then searches with the box text. For example,
     * "20" plus 12 digits calls getAllocationSetDetail, while a 13-character input goes to the
     * list search.
     */
    private void searchDo() {
        String inputStr = inputEt.getText().toString().trim();
        if (!TextUtils.isEmpty(inputStr) && inputStr.length() == 14 && inputStr.startsWith("20")) {
            getAllocationSetDetail(inputStr);
        } else {
            autoRefresh();
        }
    }

    /**
     * A returned bill opens AllocationSetDetailActivity with the code and the bill, a null bill
     * does nothing, and a non-zero code shows the server message. Unlike the list search, this
     * path leaves the box text in place.
     */
    private void getAllocationSetDetail(String barCode) {
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.getAllocationSetDetail(barCode), AllocationSetDeatailResult.class, new HttpRequestCallBack<AllocationSetDeatailResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(AllocationSetDeatailResult result) {
                hideProgressDialog();
                if (result.code == 0) {
                    AllocationBillVO resultModel = result.result;
                    if (resultModel != null) {
                        Intent intent = new Intent(RkOrderListActivity.this, AllocationSetDetailActivity.class);
                        intent.putExtra("BarCode", barCode);
                        intent.putExtra("AllocationBillVO", resultModel);
                        startActivityForResult(intent, 11);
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always finishes this screen directly instead of passing the key to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When launched for a specific order, any return from a started screen also closes this
        // one, whatever the request or result code.
        if (!TextUtils.isEmpty(inputStrIntent)) {
            finish();
        }
    }

    @Override
    public void handleScanResult(String code) {
        // The scanned code goes through the same path as typed input, with the cursor placed after
        // the trimmed text.
        inputEt.setText(code);
        inputEt.setSelection(inputEt.getText().toString().trim().length());
        inputEt.requestFocus();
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
