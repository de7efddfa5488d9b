/*
 * Runs the check step of an inventory bill. A scanned code or a tapped row opens
 * InventoryCheckDialog for one SKU. Saving that dialog posts the counts for the SKU and swaps the
 * server's updated row into the adapter, and the submit button posts the whole bill once no row is
 * left unchecked. Scans arrive as ACTION_BAR_SCAN broadcasts handled by mResultReceiver, and
 * scanVO carries the row picked by the latest scan or tap into saveData. Both network calls share
 * one lazily created progress dialog, which destroy dismisses along with the confirm dialog.
 */
package com.jd.stockmanager.inventory;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.google.gson.Gson;
import com.jd.appbase.network.BaseResult;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.utils.LogUtils;
import com.jd.appbase.widget.MyToast;
import com.jd.sortationsystem.common.CommonUtils;
import com.jd.sortationsystem.webapi.WebApiFactory;
import com.jd.stockmanager.PlatformNetRequest;
import com.jd.stockmanager.common.StockFuctionId;
import com.jd.stockmanager.widget.ConfirmDialog;

import java.util.List;

/**
 * 盘点复核帮助类
 */
public class InventoryCheckHelper {

    /**
     * Shared by the scan and tap paths; its okBtn, and for taps also the Enter key on its last
     * input, lead to saveData.
     */
    public InventoryCheckDialog checkDialog;
    /**
     * Bill number sent with every per-SKU save and with the final submit.
     */
    private long inventoryNo = 0;
    private InventoryViewHelper viewHelper;
    private Activity activity;
    private ConfirmDialog confirm_dialog;
    private ProgressDialog progress_dialog;
    /**
     * Row last opened in checkDialog, set by checkUpc or by a row tap; saveData reads its skuId,
     * so a save posts for whichever row was opened last.
     */
    private InventoryBillDetailVO scanVO;

    public InventoryCheckHelper(Activity activity, long inventoryNo) {
        this.activity = activity;
        this.inventoryNo = inventoryNo;
        // viewHelper and checkDialog must exist before initWidget, which attaches listeners to
        // viewHelper's button and adapter and to checkDialog.okBtn.
        viewHelper = new InventoryViewHelper(activity, inventoryNo);
        viewHelper.setType(StockFuctionId.CHECK);//复核方式
        checkDialog = new InventoryCheckDialog(activity);

        initWidget();
        IntentFilter intentFilter = new IntentFilter("ACTION_BAR_SCAN");
        // From API 33 (TIRAMISU) a runtime receiver must state whether it is exported;
        // RECEIVER_EXPORTED lets the scan broadcast come from another app. mResultReceiver is a
        // field initializer, so it is already set when this runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.registerReceiver(mResultReceiver, intentFilter, Context.RECEIVER_EXPORTED);
        } else {
            activity.registerReceiver(mResultReceiver, intentFilter);
        }
    }

    /**
     * 扫描广播
     */
    public BroadcastReceiver mResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing or empty extra is reported as a failed scan and never reaches checkUpc, so
            // getDetail does not get a null keyword from this path.
            String code = intent.getStringExtra("EXTRA_SCAN_DATA");
            if (!TextUtils.isEmpty(code)) {
                checkUpc(code);
            } else {
                MyToast.getInstance().alertToast("扫描失败");
            }
        }
    };

    /**
     * 根据扫描的编码查找商品并显示复核弹窗
     */
    public void checkUpc(String upc) {
        // Codes accepted by CommonUtils.isCellArea are dropped silently, with no toast.
        if(CommonUtils.isCellArea(upc)){
            return;
        }
        // 存在于local数据
        try {
            // Matches either the SKU id as text or any code in the row's UPC list, and takes the
            // first hit in the adapter's current sort order. A miss keeps the row the dialog shows.
            InventoryBillDetailVO found = viewHelper.adapter.getDetail(upc);
            if (found != null) {
                scanVO = found;
                checkDialog.showData(scanVO);
            } else {
                MyToast.getInstance().alertToast("无法找到该商品");
            }
        } catch (Exception e) {
            // Any exception from the lookup, such as a null upc passed to this public method, ends
            // as a failed-scan toast instead of escaping.
            e.printStackTrace();
            MyToast.getInstance().alertToast("扫描失败");
        }
    }

    private void initWidget() {
        viewHelper.btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocks submission while any real SKU row (skuId not 0) still has alreadyStatus
                // 0; with two such rows the message reads 你还有2件商品….
                if (viewHelper.adapter.getNotSave() > 0) {
                    MyToast.getInstance().alertToast("你还有" + viewHelper.adapter.getNotSave() + "件商品尚未复核，请复核完再提交！");
                    return;
                }
                // The confirm dialog is built once and reused, and its ok listener is replaced on
                // every tap, so one confirmation starts exactly one submit.
                if (confirm_dialog == null) {
                    confirm_dialog = new ConfirmDialog(activity);
                }
                if (confirm_dialog.isShowing()) {
                    confirm_dialog.dismiss();
                }
                confirm_dialog.msg.setText("复核完成，是否确认提交？");
                confirm_dialog.ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirm_dialog.dismiss();
                        submit();
                    }
                });
                confirm_dialog.show();
            }
        });
        // Only this tap path attaches the Enter-key save; checkUpc opens the same dialog without
        // it.
        viewHelper.adapter.setAdapterClickListener(new InventoryDetailAdapter.AdapterClickListener() {
            @Override
            public void onClick(InventoryBillDetailVO vo) {
                scanVO = vo;
                checkDialog.showData(scanVO);
                if (checkDialog.editTexts != null) {
                    int size = checkDialog.editTexts.length;
                    if (size > 0) {
                        checkDialog.editTexts[size - 1].setOnKeyListener(new View.OnKeyListener() {
                            @Override
                            public boolean onKey(View v, int keyCode, KeyEvent event) {
                                //keyCode :66 KEYCODE_ENTER
                                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                                    //监听到回车事件，在这里调用保存代码
                                    saveData();
                                    return true;
                                }
                                return false;
                            }
                        });
                    }
                }
            }
        });
        checkDialog.okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveData();
            }
        });
    }

    private void saveData() {
        // Both isAll and a non-null getVO result are required; per the message, getVO yields null
        // when the input is not an integer.
        if (!checkDialog.isAll()) {
            MyToast.getInstance().alertToast("请检查是否已经全部输入");
            return;
        }
        List<InventoryBillDetailVO.InventorySkuBatchVO> vo = checkDialog.getVO();
        if (vo == null) {
            MyToast.getInstance().alertToast("无法获取数据或者你输入的不是整数！");
            return;
        }
        // The panel is hidden before the request is sent, so after a failure the entered values
        // are not shown again and the row has to be reopened.
        checkDialog.rl_check_dialog.setVisibility(View.GONE);
        LogUtils.w("vo", new Gson().toJson(checkDialog.getVO()));

        // Falls back to 0 when no row has been chosen.
        long skuId = 0;
        if (scanVO != null) {
            skuId = scanVO.skuId;
        }
        //复核商品数据提交
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.saveCommodityDataOfCheck(inventoryNo, skuId, vo), InventorySkuInfoResult.class,
                new HttpRequestCallBack<InventorySkuInfoResult>() {

                    @Override
                    public void onStart() {
                        showProgress();
                    }

                    @Override
                    public void onSuccess(InventorySkuInfoResult result) {
                        hideProgress();
                        // Only code 0 with a non-null row counts as success. refreshOne then
                        // replaces the matching row and re-sorts, so a checked row moves behind
                        // the unchecked ones of its zone before the redraw.
                        if (result != null) {
                            if (result.code == 0) {
                                if (result.result != null) {
                                    viewHelper.adapter.refreshOne(result.result);
                                    viewHelper.refreshCheckedSkuNum(1);
                                    viewHelper.adapter.notifyDataSetChanged();
                                } else {
                                    MyToast.getInstance().alertToast("提交失败");
                                }
                            } else {
                                MyToast.getInstance().alertToast("提交失败");
                            }
                        } else {
                            MyToast.getInstance().alertToast("暂无数据");
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, int errorNo, String strMsg) {
                        hideProgress();
                        // On network failure the callback's message is shown and the dialog stays
                        // hidden.
                        MyToast.getInstance().alertToast(strMsg);
                    }
                });
    }

    /**
     * 最后提交
     */
    private void submit() {
        WebApiFactory
                .getWebApiImpl()
                .netRequest(
                        PlatformNetRequest.submitInventoryBill(CommonUtils.getSelectedStoreInfo().warehouseId, inventoryNo, "", "",
                                viewHelper.getIStatus()), BaseResult.class,
                        new HttpRequestCallBack<BaseResult>() {

                            @Override
                            public void onStart() {
                                showProgress();
                            }

                            @Override
                            public void onSuccess(BaseResult result) {
                                hideProgress();
                                if (result != null && result.code == 0) {
                                    // Success opens the inventory list and finishes the current
                                    // activity, so nothing should rely on this helper's activity
                                    // afterwards.
                                    Intent intent = new Intent(activity, CommodityInventoryListActivity.class);
                                    activity.startActivity(intent);
                                    activity.finish();
                                } else {
                                    // A non-zero code shows the server's msg; a null result shows
                                    // a generic failure.
                                    MyToast.getInstance().alertToast(result != null ? result.msg : "提交失败");
                                }
                            }

                            @Override
                            public void onFailure(Throwable error, int errorNo, String strMsg) {
                                hideProgress();
                                MyToast.getInstance().alertToast(strMsg);
                            }
                        });
    }

    /**
     * Shared by both requests and created on first use; the isShowing check keeps overlapping
     * requests from showing it twice.
     */
    private void showProgress() {
        if (progress_dialog == null) {
            progress_dialog = new ProgressDialog(activity);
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
     * Dismisses and drops both lazily made dialogs, so any later use builds new ones.
     */
    public void destroy() {
        if (progress_dialog != null) {
            if (progress_dialog.isShowing()) {
                progress_dialog.dismiss();
            }
            progress_dialog = null;
        }

        if (confirm_dialog != null) {
            if (confirm_dialog.isShowing()) {
                confirm_dialog.dismiss();
            }
            confirm_dialog = null;
        }
    }

}
