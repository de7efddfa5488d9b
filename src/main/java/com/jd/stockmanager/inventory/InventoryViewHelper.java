/*
 * Drives an inventory-bill detail screen. It puts a list with a header and an empty-state footer
 * inside a pull-to-refresh frame, fetches the bill from the server on every refresh, and fills the
 * header, counts, list rows and action buttons from the reply. The constructor looks up views on
 * the activity, so the activity's content must already be set. The first load fires on its own 300
 * ms later, so setType should be called before then: it configures the adapter, and the success
 * branch compares against type. Public fields (datas, IStatus, counts, buttons) expose the loaded
 * bill to callers.
 */
package com.jd.stockmanager.inventory;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.widget.MyToast;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.SSApplication;
import com.jd.sortationsystem.common.CommonUtils;
import com.jd.sortationsystem.webapi.WebApiFactory;
import com.jd.stockmanager.PlatformNetRequest;
import com.jd.stockmanager.common.StockFuctionId;

import java.util.ArrayList;
import java.util.List;

public class InventoryViewHelper {
    private Activity activity;
    private View header;
    private TextView id, status, name, num, change, totalProfit, totalMoney;
    public TextView toolbarcenter;
    public ListView mListView;
    private View footer;
    private TextView text;
    public InventoryDetailAdapter adapter;
    private PtrClassicFrameLayout ptrFrameLayout;
    private View root;
    /**
     * Bill number sent with every detail request and forwarded to the check screen when the bill's
     * status changes.
     */
    private long inventoryNo = 0L;
    public List<InventoryBillDetailVO> datas;
    private int type;
    /**
     * Status of the last loaded bill; reset to 0 when each request starts, so it reads 0 until a
     * load succeeds.
     */
    public int IStatus;
    public TextView btn_reject, btn_submit;
    /**
     * Expected SKU count from the bill; the next field starts as the bill's checked count and is
     * later overwritten from the adapter by refreshCheckedSkuNum.
     */
    public int dueSkuTypeCount;
    public int factSkuTypeCount;

    public InventoryViewHelper(Activity activity, long inventoryNo) {
        this.activity = activity;
        this.inventoryNo = inventoryNo;
        initWidget();
    }

    /**
     * Needs the adapter and header views that initWidget creates. CHECK and the default branch pin
     * the submit button to the parent bottom and hide reject. DIFF leaves button visibility alone,
     * so showData decides it from the bill's pass/reject flags.
     */
    public void setType(int type) {
        this.type = type;
        adapter.hide(true);
        adapter.setType(type);
        if (type == StockFuctionId.CHECK) {
            status.setTextColor(SSApplication.getInstance().getResources().getColor(R.color.txt_color_green));
            change.setText("库存\n(现货/实际)");
            ((RelativeLayout.LayoutParams) btn_submit.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            btn_submit.setText("复核完成");
            btn_reject.setVisibility(View.GONE);
            btn_submit.setVisibility(View.VISIBLE);
        } else if (type == StockFuctionId.DIFF) {
            status.setTextColor(SSApplication.getInstance().getResources().getColor(R.color.txt_color_red));
            btn_submit.setText("审核通过");
            toolbarcenter.setText("盘盈库存\n(实际库存)");
            change.setText("盘盈金额");
        } else {
            status.setTextColor(SSApplication.getInstance().getResources().getColor(R.color.txt_color_blue));
            btn_submit.setText("盘点完成");
            btn_reject.setVisibility(View.GONE);
            btn_submit.setVisibility(View.VISIBLE);
            ((RelativeLayout.LayoutParams) btn_submit.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            change.setText("实际库存");
        }
    }

    private void initWidget() {
        mListView = activity.findViewById(R.id.mlistview);
        header = LayoutInflater.from(activity).inflate(R.layout.stock_header_inventory, null);
        id = header.findViewById(R.id.id);
        status = header.findViewById(R.id.status);
        name = header.findViewById(R.id.name);
        num = header.findViewById(R.id.num);
        totalProfit = header.findViewById(R.id.totalProfit);
        totalMoney = header.findViewById(R.id.totalMoney);
        change = header.findViewById(R.id.change);
        toolbarcenter = header.findViewById(R.id.toolbarcenter);
        mListView.addHeaderView(header);
        // Inflated against the list with attach=false, so the footer keeps its layout params from
        // XML without being added twice.
        footer = LayoutInflater.from(activity).inflate(R.layout.stock_footer_empty, mListView, false);
        text = footer.findViewById(com.jd.appbase.R.id.text);
        root = footer.findViewById(R.id.root);
        text = footer.findViewById(com.jd.appbase.R.id.text);
        // Stays hidden until showError finds the adapter empty.
        root.setVisibility(View.GONE);
        mListView.addFooterView(footer);
        adapter = new InventoryDetailAdapter(activity);
        mListView.setAdapter(adapter);

        ptrFrameLayout = activity.findViewById(R.id.ptrFrameLayout);
        // Load-more is off, so the only request path is a full pull-down reload.
        ptrFrameLayout.setLoadMoreEnable(false);
        ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                getCommodityInventoryDetail();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Checks mListView rather than the passed content, so a pull starts only when the
                // list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
            }
        });
        // autoRefresh triggers onRefreshBegin, which performs the first fetch.
        ptrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrFrameLayout.autoRefresh();
            }
        }, 300);

        // Stretch the empty-state footer to fill the space below the header
        mListView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) root.getLayoutParams();
                // Example: a 1200 px list with a 300 px header gives a 900 px footer. The adapter
                // receives the same height.
                params.height = mListView.getHeight() - header.getHeight();
                root.setLayoutParams(params);
                adapter.setEmptyHeight(params.height);
                // Removed after the first pass, so the height is computed once and later layout
                // changes do not resize the footer.
                mListView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
        btn_submit = activity.findViewById(R.id.btn_submit);
        btn_reject = activity.findViewById(R.id.btn_reject);
    }


    private void getCommodityInventoryDetail() {
        // Cleared before the request so callers do not act on the previous bill while this one
        // loads; on failure datas stays null.
        datas = null;
        IStatus = 0;
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.getCommodityInventoryDetail(CommonUtils.getSelectedStoreInfo().warehouseId, inventoryNo), InventoryDetailResult.class, new HttpRequestCallBack<InventoryDetailResult>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(InventoryDetailResult result) {
                // Called on both success and failure so the refresh indicator always stops.
                ptrFrameLayout.refreshComplete();
                if (result != null) {
                    // Code 10000 shows the server message and closes the screen. Code 0 means
                    // success. Any other code is reported through showError.
                    if (result.code == 10000) {
                        MyToast.getInstance().alertToast(result.msg);
                        activity.finish();
                    } else if (result.code == 0) {
                        if (result.result != null) {
                            // In DETAIL mode, a bill whose status has become 1 opens
                            // CommodityInventoryCheckActivity for the same inventoryNo and closes
                            // this screen instead of rendering.
                            if (type == StockFuctionId.DETAIL && result.result.status == 1) {
                                MyToast.getInstance().alertToast("商品盘点状态已变更为，即将进入复核页");
                                Intent intent = new Intent(activity, CommodityInventoryCheckActivity.class);
                                intent.putExtra("inventoryNo", inventoryNo);
                                activity.startActivity(intent);
                                activity.finish();
                            } else {
                                showData(result.result);
                            }
                        } else {
                            showError("暂无数据");
                        }
                    } else {
                        showError(result.msg);
                    }
                } else {
                    showError("暂无数据");
                }
            }

            @Override
            public void onFailure(Throwable error, int errorNo, String strMsg) {
                ptrFrameLayout.refreshComplete();
                // Failure only shows a toast; the footer and list keep their previous state.
                MyToast.getInstance().alertToast(strMsg);
            }
        });
    }


    /**
     * The toast always gets msg as passed. The empty-state footer appears only when the adapter
     * has no rows, and an empty or null msg falls back to the default text there.
     */
    public void showError(String msg) {
        MyToast.getInstance().alertToast(msg);
        if (adapter.getCount() == 0) {
            root.setVisibility(View.VISIBLE);
            text.setText(TextUtils.isEmpty(msg) ? "暂无数据" : msg);
        } else {
            root.setVisibility(View.GONE);
        }
    }

    public int getIStatus() {
        return IStatus;
    }

    /**
     * Here type is a bill status code (1, 0 or 3, as in showData), not the screen mode. Any other
     * value updates factSkuTypeCount but leaves the label text unchanged.
     */
    public void refreshCheckedSkuNum(int type) {
        factSkuTypeCount = adapter.getCheckedSkuNum();
        if (type == 1) {
            num.setText("应核：" + dueSkuTypeCount + "件  已核：" + factSkuTypeCount + "件");
        } else if (type == 0) {
            num.setText("应盘：" + dueSkuTypeCount + "件  已盘：" + factSkuTypeCount + "件");
        } else if (type == 3) {
            num.setText("已盘:" + dueSkuTypeCount + "件 差异:" + factSkuTypeCount + "件");
        }
    }

    private void showData(InventoryDetailResult.InventoryBillVO result) {
        id.setText(result.inventoryNo + "");
        status.setText(TextUtils.isEmpty(result.statusName) ? "" : result.statusName);
        name.setText(TextUtils.isEmpty(result.inventoryRangeName) ? "" : result.inventoryRangeName);
        IStatus = result.status;
        dueSkuTypeCount = result.skuNum;
        factSkuTypeCount = result.skuCheckNum;
        // Statuses other than 1, 0 and 3 leave the num label as it was.
        if (result.status == 1) {
            num.setText("应核：" + dueSkuTypeCount + "件  已核：" + factSkuTypeCount + "件");
        } else if (result.status == 0) {
            num.setText("应盘：" + dueSkuTypeCount + "件  已盘：" + factSkuTypeCount + "件");
        } else if (result.status == 3) {
            num.setText("已盘:" + dueSkuTypeCount + "件 差异:" + factSkuTypeCount + "件");
            totalProfit.setVisibility(View.VISIBLE);
            totalMoney.setVisibility(View.VISIBLE);
            totalProfit.setText("盘盈金额:" + result.totalProfit);
            totalMoney.setText("库存总金额:" + result.totalMoney);
            // Each flag equal to "1" enables its button. Example: passFlag "1" and rejectFlag "0"
            // shows only submit, pinned to the bottom. Any other combination, including null
            // flags, hides both.
            if ("1".equals(result.passFlag) && "1".equals(result.rejectFlag)) {
                btn_reject.setVisibility(View.VISIBLE);
                btn_submit.setVisibility(View.VISIBLE);
            } else if ("1".equals(result.passFlag) && "0".equals(result.rejectFlag)) {
                btn_submit.setVisibility(View.VISIBLE);
                ((RelativeLayout.LayoutParams) btn_submit.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                btn_reject.setVisibility(View.GONE);
            } else if ("0".equals(result.passFlag) && "1".equals(result.rejectFlag)) {
                btn_submit.setVisibility(View.GONE);
                btn_reject.setVisibility(View.VISIBLE);
            } else {
                btn_submit.setVisibility(View.GONE);
                btn_reject.setVisibility(View.GONE);
            }

        }
        // With an empty or null list, the adapter is cleared so no previous rows remain.
        if (result.inventoryBillDetailVOList != null && result.inventoryBillDetailVOList.size() > 0) {
            datas = result.inventoryBillDetailVOList;
            root.setVisibility(View.GONE);
            // The range is stored on the adapter before the rows are set, so rendering sees both.
            adapter.saveInventoryRange(result.inventoryRange);
            adapter.setData(result.inventoryBillDetailVOList);
            adapter.notifyDataSetChanged();
        } else {
            datas = new ArrayList<InventoryBillDetailVO>();
            adapter.setData(datas);
            adapter.notifyDataSetChanged();
            showError("暂无数据");
        }
    }
}
