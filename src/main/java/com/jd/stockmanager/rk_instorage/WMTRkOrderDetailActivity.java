/*
 * Shows one inbound order's number, due and received totals, and its SKU list, and lets an
 * authorised user finish the order. handleIntent reads the RkOrder, and init fills the views and
 * sets button visibility from the order's operateAuthority and a stored one-key preference. The
 * confirm button builds a FinishRkOrderRequest and posts it. A response code of 0 deletes the
 * order's local operation records and closes the screen.
 */
package com.jd.stockmanager.rk_instorage;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.jd.appbase.app.BaseActivity;
import com.jd.appbase.network.BaseResult;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.utils.SharePreferencesUtils;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.common.CommonUtils;
import com.jd.sortationsystem.webapi.WebApiFactory;
import com.jd.stockmanager.PlatformNetRequest;
import com.jd.stockmanager.db.DBHelper;
import com.jd.stockmanager.rk_instorage.adapter.RkOrderDetailSkuAdapter;
import com.jd.stockmanager.rk_instorage.entity.FinishRkOrderRequest;
import com.jd.stockmanager.rk_instorage.entity.RkOrder;

public class WMTRkOrderDetailActivity extends BaseActivity {

    PtrClassicFrameLayout ptrFrameLayout;

    TextView rkOrderNoTv;
    TextView dueInCountTv;
    TextView realInCountTv;
    ListView mListView;
    Button allInBtn;
    Button ysOkBtn;
    Button printBtn;

    RkOrderDetailSkuAdapter skuAdapter;
    View viewGrpSearch;

    RkOrder rkOrder;
    /**
     * 订单内sku实收入库数量之和
     */
    private int orderRealInCount = 0;

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        rkOrder = intent.getParcelableExtra("RkOrderDeatailInfo");
    }

    @Override
    public void init() {
        assginViews();
        ptrFrameLayout = findViewById(R.id.ptrFrameLayout);
        // Load-more, pull-to-refresh and the layout itself are disabled, so the list only shows
        // the SKUs passed in with the order.
        ptrFrameLayout.setLoadMoreEnable(false);
        ptrFrameLayout.setEnabled(false);
        ptrFrameLayout.setPullToRefresh(false);
        if (rkOrder != null) {
            rkOrderNoTv.setText(rkOrder.warehouseInId);
            dueInCountTv.setText(getString(R.string.dueInCount, rkOrder.totalQty));
            orderRealInCount = (int) rkOrder.factTotalQty;
            setRkOrderRealInSkuCount(orderRealInCount);
            skuAdapter = new RkOrderDetailSkuAdapter(this, rkOrder.warehouseInProductVOList);
            mListView.setAdapter(skuAdapter);

            // An operateAuthority of 0 hides both action buttons. Otherwise the confirm button
            // shows, and the one-key button shows only when the key_onekey preference is true,
            // since assginViews starts it hidden.
            if (rkOrder.operateAuthority == 0) {
                ysOkBtn.setVisibility(View.GONE);
                allInBtn.setVisibility(View.GONE);
            } else {
                ysOkBtn.setVisibility(View.VISIBLE);
                // 判断是否有一键入库权限
                if (SharePreferencesUtils.readBooleanConfig("key_onekey", false, this)) {
                    allInBtn.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Sets the default visibility: the search group, the one-key button and the print button start
     * hidden, and init may re-show the one-key button.
     */
    private void assginViews() {
        viewGrpSearch = findViewById(R.id.viewGrpSearch);
        viewGrpSearch.setVisibility(View.GONE);
        rkOrderNoTv = findViewById(R.id.rkOrderNoTv);
        dueInCountTv = findViewById(R.id.dueInCountTv);
        realInCountTv = findViewById(R.id.realInCountTv);
        mListView = findViewById(R.id.mlistview);
        allInBtn = findViewById(R.id.allInBtn);
        allInBtn.setVisibility(View.GONE);
        ysOkBtn = findViewById(R.id.ysOkBtn);
        printBtn = findViewById(R.id.printBtn);
        printBtn.setVisibility(View.GONE);
    }

    // 设置实收数量
    private void setRkOrderRealInSkuCount(int rkOrderRealInSkuCount) {
        realInCountTv.setText(getString(R.string.realInCount, rkOrderRealInSkuCount));
    }

    @Override
    public void setTopTitle() {
        setTopTitle("验收入库");
    }

    // network operation
    private void finishRkOrder(final FinishRkOrderRequest request) {
        // The progress dialog opens on start and is hidden in both outcomes. A null result closes
        // it without a message, and a non-zero code shows the server's msg and keeps the screen
        // open.
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.finishRkOrder(request), BaseResult.class, new
                HttpRequestCallBack<BaseResult>() {

                    @Override
                    public void onStart() {
                        showProgressDialog();
                    }

                    @Override
                    public void onSuccess(BaseResult info) {
                        hideProgressDialog();
                        if (info != null) {
                            if (info.code == 0) {
                                //successful
                                AlertToast("入库成功");
                                if (rkOrder != null) {
                                    // Local operation records keyed by this warehouseInId are
                                    // deleted only after the server confirms success.
                                    DBHelper.getInstance().deleteOperationRecordByOrderId(rkOrder.warehouseInId);
                                }
                                finish();
                            } else {
                                AlertToast(info.msg);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        hideProgressDialog();
                        AlertToast(strMsg);
                    }

                });
    }

    /**
     * Dereferences rkOrder without a check, so callers must confirm it is non-null; warehouseId
     * comes from the store currently selected in CommonUtils.
     */
    private FinishRkOrderRequest createFinishRkOrderRequest() {
        FinishRkOrderRequest finishRkOrderRequest = new FinishRkOrderRequest();
        finishRkOrderRequest.warehouseInId = rkOrder.warehouseInId;
        finishRkOrderRequest.warehouseId = CommonUtils.getSelectedStoreInfo().warehouseId;
        return finishRkOrderRequest;
    }

    @Override
    public void setListenerForWidget() {
        ysOkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rkOrder != null) {
                    finishRkOrder(createFinishRkOrderRequest());
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (rkOrder != null) {
            // Drops the reference to the order once the activity is destroyed.
            rkOrder = null;
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.stock_activity_rk_order_detail;
    }
}
