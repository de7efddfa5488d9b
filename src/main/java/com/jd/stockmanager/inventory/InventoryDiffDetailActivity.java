/*
 * Shows one inventory bill's differences for audit and sends a pass or reject decision. init
 * builds the list with a header of bill totals and a hidden empty-state footer. About 200 ms later
 * an automatic pull-to-refresh calls getCommodityInventoryDetail, whose success path runs showData
 * to fill the header, choose the visible buttons and hand the rows to InventoryDiffDetailAdapter.
 * The pass button and the reject dialog both go through submit, which sends back the status saved
 * by showData and closes the screen on success. warehouseId is read from the intent in
 * handleIntent and inventoryNo in init, both defaulting to 0.
 */
package com.jd.stockmanager.inventory;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.jd.appbase.app.BaseActivity;
import com.jd.appbase.network.BaseResult;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.widget.MyToast;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.common.CommonUtils;
import com.jd.sortationsystem.webapi.WebApiFactory;
import com.jd.stockmanager.PlatformNetRequest;
import com.jd.stockmanager.widget.ConfirmDialog;

import java.util.List;

/**
 * Rows are drawn by the adapter; the activity keeps its own reference to the last non-empty row
 * list, plus the bill status and range that came with it.
 */
public class InventoryDiffDetailActivity extends BaseActivity {

    private TextView text;
    private View root;
    private View footer;

    /**
     * Header inflated in init and added above the rows; its measured height is subtracted when
     * sizing the empty-state footer.
     */
    private View header;
    private TextView totalProfit;
    private TextView totalMoney;

    public ListView mListView;

    public InventoryDiffDetailAdapter adapter;
    public List<InventoryBillDetailVO> datas;

    /**
     * Read from the intent in init, 0 if the extra is missing, and sent as is in both the load and
     * the submit requests.
     */
    private long inventoryNo = 0;

    public TextView passBtn;
    public TextView rejectBtn;

    private ConfirmDialog confirm_dialog;
    /**
     * Empty until a reject is sent, so a pass normally submits an empty remark; if a reject
     * request fails, the screen stays open and a later pass sends that same reason.
     */
    private String rejectReason = "";
    private TextView orderNoTv;
    private TextView dueSkuTypeCountTv;
    private TextView factSkuTypeCountTv;
    private PtrClassicFrameLayout ptrFrameLayout;
    /**
     * Used for loading the bill and, when not 0 (all stores), for the audit submission.
     */
    long warehouseId = 0L;
    /**
     * Bill status from the last successful load. It is kept while a reload runs and sent back
     * with the audit submission.
     */
    public int IStatus;

    @Override
    protected int getContentViewId() {
        return R.layout.stock_activity_inventory_diff_detail;
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        warehouseId = intent.getLongExtra("warehouseId", 0);
    }

    @Override
    public void init() {
        // With no intent, inventoryNo stays 0.
        if (getIntent() != null) {
            inventoryNo = getIntent().getLongExtra("inventoryNo", 0);
        }
        mListView = findViewById(R.id.mlistview);
        header = LayoutInflater.from(this).inflate(
                R.layout.stock_header_inventory_diff_detail, null);
        orderNoTv = header.findViewById(R.id.orderNoTv);
        totalProfit = ((TextView) header.findViewById(R.id.totalProfit));
        totalMoney = ((TextView) header.findViewById(R.id.totalMoney));
        dueSkuTypeCountTv = header.findViewById(R.id.dueSkuTypeCountTv);
        factSkuTypeCountTv = header.findViewById(R.id.factSkuTypeCountTv);
        // Added before setAdapter, which older ListView versions require for header and footer
        // views.
        mListView.addHeaderView(header);

        footer = LayoutInflater.from(this).inflate(
                R.layout.stock_footer_empty, mListView, false);
        text = footer.findViewById(com.jd.appbase.R.id.text);
        root = footer.findViewById(R.id.root);

        text = footer.findViewById(com.jd.appbase.R.id.text);

        // The empty-state area starts hidden; showError is what reveals it.
        root.setVisibility(View.GONE);
        mListView.addFooterView(footer);

        adapter = new InventoryDiffDetailAdapter(this);
        mListView.setAdapter(adapter);

        ptrFrameLayout = findViewById(R.id.ptrFrameLayout);

        // Only pull-down refresh is used, and each pull reloads the whole bill.
        ptrFrameLayout.setLoadMoreEnable(false);
        ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getCommodityInventoryDetail();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
                                             View header) {
                // A pull starts a refresh only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView,
                        header);
            }
        });
        // This delayed automatic refresh is the only initial load; the 200 ms delay lets the first
        // layout finish before it starts.
        ptrFrameLayout.postDelayed(new Runnable() {

            @Override
            public void run() {
                ptrFrameLayout.autoRefresh();
            }
        }, 200);

        // One-shot sizing after the first layout: the empty footer gets the list height minus the
        // header height, e.g. a 1200 px list under a 300 px header gives 900 px, and the adapter
        // gets the same value for its row placeholder. The listener then removes itself so later
        // layouts don't resize anything.
        mListView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) root.getLayoutParams();
                        params.height = mListView.getHeight() - header.getHeight();
                        root.setLayoutParams(params);
                        adapter.setEmptyHeight(params.height);
                        mListView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                });

        passBtn = findViewById(R.id.passBtn);
        rejectBtn = findViewById(R.id.rejectBtn);

    }

    @Override
    public void setTopTitle() {
        setBackVisable(View.VISIBLE);
        setTopTitle("差异审核");
    }

    @Override
    public void setListenerForWidget() {
        adapter.setAdapterClickListener(new InventoryDiffDetailAdapter.AdapterClickListener() {

            @Override
            public void onClick(InventoryBillDetailVO vo) {
            }
        });
        passBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Pass needs at least one row the adapter counts as unsaved (non-zero skuId,
                // alreadyStatus 0); with none, the tap does nothing and shows no message.
                if (adapter.getNotSave() <= 0) {
                    return;
                }
                // One ConfirmDialog is reused and its ok listener is replaced on every tap, so
                // only the latest confirmation runs submit.
                if (confirm_dialog == null) {
                    confirm_dialog = new ConfirmDialog(InventoryDiffDetailActivity.this);
                }
                if (confirm_dialog.isShowing()) {
                    confirm_dialog.dismiss();
                }
                confirm_dialog.msg.setText("是否确认审核通过？");
                confirm_dialog.ok.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        confirm_dialog.dismiss();
                        // Audit result "1" comes from this pass confirmation; the reject dialog
                        // sends "2".
                        submit("1", rejectReason);
                    }
                });
                confirm_dialog.show();
            }
        });
        rejectBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                inputRemarksDialog();
            }
        });
    }

    /**
     * Clears the bill state before the request; submit keeps the last loaded status until a new
     * bill arrives. The adapter keeps its old rows meanwhile.
     */
    private void getCommodityInventoryDetail() {
        datas = null;
        inventoryRange = -1;
        WebApiFactory
                .getWebApiImpl()
                .netRequest(
                        PlatformNetRequest.getCommodityInventoryDetail(warehouseId, inventoryNo),
                        InventoryDetailResult.class,
                        new HttpRequestCallBack<InventoryDetailResult>() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSuccess(InventoryDetailResult result) {
                                // The refresh indicator is stopped first in both callbacks, so it
                                // ends whatever the outcome.
                                ptrFrameLayout.refreshComplete();
                                if (result != null) {
                                    // Code 10000 shows the server message and closes the screen.
                                    // Code 0 with a bill goes to showData, and any other code goes
                                    // to showError with the server message.
                                    if (result.code == 10000) {
                                        MyToast.getInstance().alertToast(result.msg);
                                        finish();
                                        return;
                                    }
                                    if (result.code == 0) {
                                        if (result.result != null) {
                                            showData(result.result);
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
                            public void onFailure(Throwable throwable,
                                                  int errorNo, String strMsg) {
                                ptrFrameLayout.refreshComplete();
                                // A network failure only toasts; the footer isn't touched, so rows
                                // from an earlier load stay on screen.
                                MyToast.getInstance().alertToast(strMsg);
                            }
                        });
    }

    public void showError(String errMsg) {
        MyToast.getInstance().alertToast(errMsg);
        // The footer message shows only when the adapter has no rows, with "暂无数据" if errMsg is
        // empty; a failed reload over existing rows toasts and keeps them.
        if (adapter.getCount() == 0) {
            root.setVisibility(View.VISIBLE);
            text.setText(TextUtils.isEmpty(errMsg) ? "暂无数据" : errMsg);
        } else {
            root.setVisibility(View.GONE);
        }
    }

    // 平台状态
    public int getIStatus() {
        return IStatus;
    }

    public int inventoryRange;

    private void showData(InventoryDetailResult.InventoryBillVO data) {
        orderNoTv.setText("单号 " + data.inventoryNo);
        // submit sends this status back, so it reflects the most recent bill that loaded.
        IStatus = data.status;
        dueSkuTypeCountTv.setText(data.skuNum + "件");
        factSkuTypeCountTv.setText(data.skuCheckNum + "件");
        totalProfit.setVisibility(View.VISIBLE);
        totalMoney.setVisibility(View.VISIBLE);
        totalProfit.setText(data.totalProfit);
        totalMoney.setText(data.totalMoney);
        // Flags are compared as the strings "1" and "0", and any other pair, including null, hides
        // both buttons. In the pass-only case an ALIGN_PARENT_BOTTOM rule is added to the pass
        // button's params and is not removed on later loads.
        if ("1".equals(data.passFlag) && "1".equals(data.rejectFlag)) {
            // 通过 和驳回
            rejectBtn.setVisibility(View.VISIBLE);
            passBtn.setVisibility(View.VISIBLE);
        } else if ("1".equals(data.passFlag) && "0".equals(data.rejectFlag)) {
            // 通过
            passBtn.setVisibility(View.VISIBLE);
            ((RelativeLayout.LayoutParams) passBtn.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rejectBtn.setVisibility(View.GONE);
        } else if ("0".equals(data.passFlag) && "1".equals(data.rejectFlag)) {
            // 驳回
            passBtn.setVisibility(View.GONE);
            rejectBtn.setVisibility(View.VISIBLE);
        } else {
            // 都不显示
            passBtn.setVisibility(View.GONE);
            rejectBtn.setVisibility(View.GONE);
        }

        // Only a non-empty list replaces the rows. The adapter sorts that same list in place, so
        // datas sees the sorted order. An empty or missing list keeps the adapter's earlier rows
        // and falls to showError.
        if (data.inventoryBillDetailVOList != null && data.inventoryBillDetailVOList.size() > 0) {
            datas = data.inventoryBillDetailVOList;
            root.setVisibility(View.GONE);
            inventoryRange = data.inventoryRange;
            adapter.saveInventoryRange(data.inventoryRange);
            adapter.setData(data.inventoryBillDetailVOList);
            adapter.notifyDataSetChanged();
        } else {
            showError("暂无数据");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Uses the intent's warehouseId when non-zero, otherwise the selected store's, e.g. 0 from the
     * intent with store warehouse 12 sends 12. Only code 0 finishes the screen; other codes toast
     * the server message, and a null result shows nothing.
     */
    private void submit(String auditResult, String remark) {
        WebApiFactory
                .getWebApiImpl()
                .netRequest(
                        PlatformNetRequest.submitInventoryBill(warehouseId != 0 ? warehouseId : CommonUtils
                                        .getSelectedStoreInfo().warehouseId, inventoryNo,
                                auditResult, remark, getIStatus()),
                        BaseResult.class, new HttpRequestCallBack<BaseResult>() {
                            @Override
                            public void onStart() {
                                showProgress();
                            }

                            @Override
                            public void onSuccess(BaseResult result) {
                                hideProgress();
                                if (result == null || result.code != 0) {
                                    if (result != null) {
                                        MyToast.getInstance().alertToast(result.msg);
                                    }
                                } else {
                                    MyToast.getInstance().alertToast("数据提交成功");
                                    finish();
                                }
                            }

                            @Override
                            public void onFailure(Throwable throwable,
                                                  int errorNo, String strMsg) {
                                hideProgress();
                                MyToast.getInstance().alertToast(strMsg);
                            }
                        });
    }

    /**
     * The LengthFilter stops input at 50 characters. AlertDialog buttons close the dialog after
     * the click, so after the empty-reason toast the user taps reject again to retry.
     */
    private void inputRemarksDialog() {
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText inputet = new EditText(this);
        inputet.setMinHeight(100);
        inputet.setFocusable(true);
        inputet.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
        layout.addView(inputet);
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("驳回原因").setView(layout).setNegativeButton("取消", null);
        dialog.setPositiveButton("驳回", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String remark = inputet.getText().toString().trim();
                if (TextUtils.isEmpty(remark)) {
                    MyToast.getInstance().alertToast("驳回原因不能为空");
                    return;
                } else if (remark.length() > 50) {
                    MyToast.getInstance().alertToast("驳回原因不能超过50个字符");
                    return;
                } else {
                    // The trimmed reason is stored before sending, and a later pass reuses it.
                    rejectReason = remark;
                    submit("2", rejectReason);
                }
            }
        });
        dialog.show();
    }

    private ProgressDialog progress_dialog;

    /**
     * One ProgressDialog is created lazily and reused, and show is skipped while it is already
     * showing.
     */
    private void showProgress() {
        if (progress_dialog == null) {
            progress_dialog = new ProgressDialog(this);
        }
        if (!progress_dialog.isShowing()) {
            progress_dialog.show();
        }
    }

    private void hideProgress() {
        if (progress_dialog != null) {
            progress_dialog.dismiss();
        }
    }

    /**
     * After the dialog is dropped here, a late hideProgress finds null and does nothing.
     */
    @Override
    public void destroy() {
        if (progress_dialog != null) {
            if (progress_dialog.isShowing()) {
                progress_dialog.dismiss();
            }
            progress_dialog = null;
        }
    }
}
