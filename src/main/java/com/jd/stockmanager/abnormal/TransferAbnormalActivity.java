/*
 * Lets a user look up a product by a typed or scanned code, shows its location, total quantity and
 * per-batch quantities, and opens a detail screen for a chosen batch. Codes go through
 * querySkuListByUpc. It picks one product, using a choice dialog when several match and a stock
 * type dialog for fresh items, and hands its id to getSkuInfo. That response fills the header
 * views and builds a SkuBatchAdapter. produceDateStr and stockType are passed with each getSkuInfo
 * call. They and skuType also go into the detail screen's extras.
 */
package com.jd.stockmanager.abnormal;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.common.StringUtil;
import com.jd.sortationsystem.webapi.WebApiFactory;
import com.jd.sortationsystem.zxing.CaptureActivity;
import com.jd.stockmanager.PlatformNetRequest;
import com.jd.stockmanager.activity.StockBaseScanActivity;
import com.jd.stockmanager.entity.Product;
import com.jd.stockmanager.entity.ProductResult;
import com.jd.stockmanager.listener.MutiProductListener;
import com.jd.stockmanager.listener.MyListener;
import com.jd.stockmanager.util.Arith;
import com.jd.stockmanager.widget.MutiProductDialog;
import com.jd.stockmanager.widget.OptStockTypeDialog;
import com.jd.stockmanager.widget.SearchLayout;

import java.util.ArrayList;
import java.util.List;

public class TransferAbnormalActivity extends StockBaseScanActivity {

    SearchLayout searchLayout;

    TextView skuNameTv;

    TextView skuIdTv;

    TextView stockNameTv;

    TextView stockQtyTv;

    ListView mlistview;

    View viewGrpSkuInfo;

    View viewGrpBatchTitle;

    /**
     * 商品信息
     */
    AbnormalSkuInfoVO skuInfoVO;

    /**
     * 批次信息
     */
    List<AbnormalSkuBatchVO> skuBatchList;

    /**
     * Rebuilt on each successful lookup that returns batches. It wraps the same list object as
     * skuBatchList and skuInfoVO.abnormalSkuBatchVOList.
     */
    SkuBatchAdapter mAdapter;
    /**
     * 是否是过期品录入
     */
    private boolean isExpire;
    /**
     * 生产日期（过期录入传递过来）
     */
    private String produceDateStr;
    /**
     * 货架信息，1：良品，2：不良品
     */
    private int stockType;
    /**
     * skuType
     */
    public int skuType;

    @Override
    protected int getContentViewId() {
        return R.layout.stock_activity_transfer_abnormal;
    }

    @Override
    public void init() {
        // Must run first, because the launch-time lookup below writes to searchLayout.
        assginViews();
        // isExpire is only read here and passed on unchanged to the detail screen.
        isExpire = getIntent().getBooleanExtra("isExpire", false);
        // A non-empty produceDateStr triggers an immediate lookup, marks the detail screen as
        // pushed and closes this screen after a batch is opened. handleScanResult clears it, so
        // later scans look up without a date.
        produceDateStr = getIntent().getStringExtra("produceDateStr");
        // When launched with a date, this looks up the product from the skuId extra right away,
        // with stockType still at its default of 0.
        if (!TextUtils.isEmpty(produceDateStr)) {
            String skuId = getIntent().getStringExtra("skuId");
            searchLayout.setInputText(skuId);
            getSkuInfo(skuId, produceDateStr, stockType);
        }
        // The lookup is asynchronous, so the clearing and hiding here happen before its response,
        // which shows the views again.
        skuBatchList = new ArrayList<>();
        mlistview.setAdapter(null);
        viewGrpBatchTitle.setVisibility(View.GONE);
        viewGrpSkuInfo.setVisibility(View.GONE);
    }

    @Override
    public void setTopTitle() {
        setTopTitle("转异常");
        setRightBG(R.mipmap.right_saomaio);
    }

    @Override
    protected void rightTextAction() {
        super.rightTextAction();
        goCaptureActivity();
    }

    private void goCaptureActivity() {
        Intent intent = new Intent(this, CaptureActivity.class);
        // Request code 99 is what onActivityResult matches to pick up the scanned code.
        intent.putExtra("originFlag", 4);
        startActivityForResult(intent, 99);
    }

    @Override
    public void setListenerForWidget() {
        mlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Ignores clicks before any lookup or on a row past the current batch list.
                if (skuInfoVO != null && skuBatchList != null
                        && position < skuBatchList.size() && skuBatchList.get(position) != null) {
                    Intent intent = new Intent(TransferAbnormalActivity.this, TransferAbnormalDetailActivity.class);
                    intent.putExtra("skuName", skuInfoVO.skuName);
                    intent.putExtra("skuId", skuInfoVO.skuId);
                    intent.putExtra("goodStockQty", skuBatchList.get(position).goodStockQty);
                    intent.putExtra("produceDateStr", skuBatchList.get(position).produceDateStr);
                    intent.putStringArrayListExtra("reasonList", (ArrayList<String>) skuInfoVO.reasonList);
                    intent.putStringArrayListExtra("badReasonList", (ArrayList<String>) skuInfoVO.badReasonList);
                    // IsPush tells the detail screen whether this screen was opened with a
                    // production date. The stock type goes under the capitalised key StockType.
                    if (!TextUtils.isEmpty(produceDateStr)) {
                        intent.putExtra("IsPush", true);
                    } else {
                        intent.putExtra("IsPush", false);
                    }
                    intent.putExtra("isExpire", isExpire);
                    intent.putExtra("StockType", stockType);
                    intent.putExtra("skuType", skuType);
                    startActivity(intent);
                    // When opened with a date, this screen finishes, so going back from the detail
                    // screen skips it. Otherwise onResume refetches the product on return.
                    if (!TextUtils.isEmpty(produceDateStr)) {
                        finish();
                    }
                }

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 99 with a non-empty upcCode starts a lookup. A cancelled
        // scan changes nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == 99) {
                String upc = data.getStringExtra("upcCode");
                if (!TextUtils.isEmpty(upc)) {
                    searchLayout.setInputText(upc);
                    querySkuListByUpc(upc);
                }
            }
        }
    }

    /**
     * Clears the input, hides the product and batch views and drops the adapter. skuInfoVO is
     * kept, so onResume still refetches the last product.
     */
    private void reset() {
        searchLayout.setInputText("");
        viewGrpBatchTitle.setVisibility(View.GONE);
        viewGrpSkuInfo.setVisibility(View.GONE);
        mlistview.setAdapter(null);
    }

    @Override
    public void handleScanResult(String result) {
        searchLayout.setInputText(result);
        // Clearing the date first makes lookups from a new scan undated. An empty result resets
        // the screen; the query callbacks also use it on cancel or error.
        produceDateStr = "";
        if (!TextUtils.isEmpty(result)) {
            querySkuListByUpc(result);
        } else {
            reset();
        }
    }

    @Override
    public void handleSkuId(String result) {
        if (!TextUtils.isEmpty(result)) {
            // An id prefixed with "fresh" has the prefix removed and waits for the stock type
            // dialog before looking up. Other ids are looked up at once with the current
            // stockType.
            if (result.startsWith("fresh")) {
                final String tempSkuId = result.replace("fresh", "");
                new OptStockTypeDialog(this, new MyListener() {
                    @Override
                    public void onHandle(Object t) {
                        // The dialog's choice arrives as an int. It stays in stockType and is
                        // reused by later lookups of any product until another choice replaces it.
                        stockType = (int) t;
                        getSkuInfo(tempSkuId, produceDateStr, stockType);
                    }
                }).show();
            } else {
                getSkuInfo(result, produceDateStr, stockType);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches on every return to the screen once a product has been loaded, for example
        // after the detail screen closes, so the shown quantities come from a fresh response.
        if (skuInfoVO != null) {
            getSkuInfo(String.valueOf(skuInfoVO.skuId), produceDateStr, stockType);
        }
    }

    private void getSkuInfo(String skuId, String produceDate, int stockType) {
        WebApiFactory.getWebApiImpl().getRequest(PlatformNetRequest.getToAbnormalSkuInfo(skuId, produceDate, stockType),
                AbnormalSkuInfoResult.class, new HttpRequestCallBack<AbnormalSkuInfoResult>() {
                    @Override
                    public void onStart() {
                        showProgressDialog();
                    }

                    @SuppressLint("StringFormatMatches")
                    @Override
                    public void onSuccess(AbnormalSkuInfoResult result) {
                        hideProgressDialog();
                        // Code 0 is success. A null result then sets skuInfoVO to null but leaves
                        // the views as they were. Any other code resets the screen and shows the
                        // server message.
                        if (result.code == 0) {
                            skuInfoVO = result.result;
                            if (skuInfoVO != null) {
                                // skuType is kept for the detail screen's extras. A value of 1
                                // also switches the name label to a spanned text and the total to
                                // Arith.div1000 formatting.
                                skuType = skuInfoVO.skuType;
                                viewGrpBatchTitle.setVisibility(View.VISIBLE);
                                viewGrpSkuInfo.setVisibility(View.VISIBLE);
                                if (skuType == 1) {
                                    skuNameTv.setText(StringUtil.getSpanStart("商品名称：", skuInfoVO.skuName));
                                    stockQtyTv.setText(getString(R.string.abnormal_stock_qty, Arith.div1000("" + skuInfoVO.totalStockQty)));
                                } else {
                                    skuNameTv.setText(getString(R.string.abnormal_sku_name, skuInfoVO.skuName));
                                    stockQtyTv.setText(getString(R.string.abnormal_stock_qty, skuInfoVO.totalStockQty));
                                }
                                skuIdTv.setText(getString(R.string.abnormal_sku_id, "" + skuInfoVO.skuId));
                                stockNameTv.setText(getString(R.string.abnormal_stock_name, skuInfoVO.cellCode));
                                skuBatchList = skuInfoVO.abnormalSkuBatchVOList;
                                // A missing or empty batch list drops the adapter, so no rows
                                // remain from a previous product.
                                if (skuBatchList != null && skuBatchList.size() > 0) {
                                    mAdapter = new SkuBatchAdapter(TransferAbnormalActivity.this, skuBatchList, skuType);
                                    mlistview.setAdapter(mAdapter);
                                } else {
                                    mlistview.setAdapter(null);
                                }
                            }
                        } else {
                            reset();
                            AlertToast(result.msg);
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        hideProgressDialog();
                        // A network failure clears the input and hides the product views, the same
                        // as a non-zero code.
                        searchLayout.setInputText("");
                        AlertToast(strMsg);
                        reset();
                    }
                });
    }

    private void assginViews() {
        searchLayout = findViewById(R.id.searchLayout);
        searchLayout.setInputHintMsg(getString(R.string.rk_order_detail_search_hint));
        // The search box is set to numbers only. Its listener sends the entered text through the
        // same UPC lookup as a scan.
        searchLayout.setIsOnlyNumber(true);
        searchLayout.setListener(new MyListener() {
            @Override
            public void onHandle(Object t) {
                querySkuListByUpc((String) t);
            }
        });
        skuNameTv = findViewById(R.id.skuNameTv);
        skuIdTv = findViewById(R.id.skuIdTv);
        stockNameTv = findViewById(R.id.stockNameTv);
        stockQtyTv = findViewById(R.id.stockQtyTv);
        mlistview = findViewById(R.id.mlistview);
        viewGrpSkuInfo = findViewById(R.id.viewGrpSkuInfo);
        viewGrpBatchTitle = findViewById(R.id.viewGrpBatchTitle);
    }

    @Override
    public void querySkuListByUpc(String upc) {
        WebApiFactory.getWebApiImpl().getRequest(PlatformNetRequest.querySkuListByUpc(upc), ProductResult.class,
                new HttpRequestCallBack<ProductResult>() {
                    @Override
                    public void onStart() {
                        showProgressDialog();
                    }

                    @Override
                    public void onSuccess(ProductResult result) {
                        hideProgressDialog();
                        if (result.code == 0) {
                            List<Product> products = result.result;
                            // An empty product list does nothing: no toast and no reset.
                            if (products != null && products.size() > 0) {
                                if (products.size() == 1) {
                                    final Product product = products.get(0);
                                    // A single match with freshFood 1 asks for a stock type and
                                    // then looks up its id directly. A single other match goes
                                    // through handleSkuId, which also handles ids prefixed with
                                    // "fresh".
                                    if (product.freshFood == 1) {
                                        new OptStockTypeDialog(TransferAbnormalActivity.this, new MyListener() {
                                            @Override
                                            public void onHandle(Object t) {
                                                stockType = (int) t;
                                                getSkuInfo(product.skuId, produceDateStr, stockType);
                                            }
                                        }).show();
                                    } else {
                                        handleSkuId(product.skuId);
                                    }
                                } else {
                                    // Several matches open a picker. Choosing one goes through
                                    // handleSkuId, and cancelling resets via handleScanResult with
                                    // an empty string.
                                    new MutiProductDialog(TransferAbnormalActivity.this,
                                            products, new MutiProductListener() {
                                        @Override
                                        public void cancel() {
                                            handleScanResult("");
                                        }

                                        @Override
                                        public void ok(String skuId) {
                                            handleSkuId(skuId);
                                        }
                                    }).show();
                                }
                            }
                        } else {
                            // Server errors and network failures both toast and reset through
                            // handleScanResult, which also clears produceDateStr.
                            AlertToast(result.msg);
                            handleScanResult("");
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        hideProgressDialog();
                        AlertToast(strMsg);
                        handleScanResult("");
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // skuBatchList is the same list object the adapter and skuInfoVO hold, so clearing it
        // empties all three.
        if (skuBatchList != null) {
            skuBatchList.clear();
            skuBatchList = null;
        }
        skuInfoVO = null;
    }
}
