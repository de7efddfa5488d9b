/*
 * Drives the packing flow for one scanned bag number. handleBagNo validates the number, then
 * either posts a pack request through packTask or, when mPacking is false, only starts a reprint
 * through PrinterBackgroundService. A successful pack records the bag in mPackedBags and keeps the
 * returned merge task id in mTaskId. When no bags are left waiting, the finish dialog calls
 * packTaskFinish, which checks the Bluetooth printer and then prints under that task id. A visible
 * dialog blocks further scans through isWorking(), and reInitHelper clears the task state.
 */
package com.jd.sortationsystem.common;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.jd.appbase.network.BaseResult;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.network.RequestEntity;
import com.jd.appbase.thread.ThreadPool;
import com.jd.appbase.utils.ToastUtil;
import com.jd.appbase.widget.MyProgressDialog;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.activity.BluetoothPrintSettingActivity;
import com.jd.sortationsystem.entity.PackTaskResult;
import com.jd.sortationsystem.listener.DialogTwoBtnInterface;
import com.jd.sortationsystem.listener.InputUpcBagNoDialogInterface;
import com.jd.sortationsystem.printer.BluetoothUtils;
import com.jd.sortationsystem.printer.PrinterBackgroundService;
import com.jd.sortationsystem.webapi.PlatformNetRequest;
import com.jd.sortationsystem.webapi.WebApiFactory;
import com.jd.sortationsystem.widget.CommonDialog;
import com.jd.sortationsystem.widget.InputUpcBagNoDialog;
import com.jd.sortationsystem.widget.PackFinishDialog;

import java.util.HashSet;

/**
 * 扫描包裹打包类
 *
 */
public class PackBagHelper {
    Context mContext;
    PackHost mHost;

    /**
     * Chooses the branch in handleBagNo and whether printTask sends mTaskId: true packs and prints
     * under the current task, false only reprints the scanned bag.
     */
    public boolean mPacking = true;// 是否正在打包

    /**
     * Bags already packed in the current task, so scanning the same bag again is refused locally
     * without a request; created on the first success and emptied by reInitHelper.
     */
    HashSet<String> mPackedBags;
    /**
     * Merge task id from the last successful pack, sent with every later pack request and with
     * packTaskFinish; null again after reInitHelper.
     */
    String mTaskId;

    public PackBagHelper(Context context, PackHost host) {
        mContext = context;
        mHost = host;
    }

    public void setPacking(boolean packing) {
        mPacking = packing;
    }

    public String getTaskId() {
        return mTaskId;
    }

    private Dialog mProgressDig;// 进度加载
    private InputUpcBagNoDialog inputUpcBagNoDialog;// 输入编码 按钮
    private CommonDialog mOrderCanceledDialog;// 订单取消对话框
    PackFinishDialog packFinishDialog;// 打包完成对话框
    private CommonDialog mPackErrorDialog;// 业务错误
    private CommonDialog mPrinterErrorDialog;// 打印机未连接

    public void showInputBagNoDialog() {
        inputUpcBagNoDialog = new InputUpcBagNoDialog(mContext, mContext.getString(R.string.pda_scan_bag_input), mContext.getString(R.string.cancel), mContext.getString(R.string.sure), new InputUpcBagNoDialogInterface() {
            @Override
            public void rightBtnInterface(String input) {
                // The input reaches handleBagNo only after 500 ms because isWorking() counts this
                // dialog while it shows, so an immediate call made while it is still up would drop
                // the input.
                ThreadPool.postOnUiDelayed(() -> handleBagNo(input), 500);
            }

            @Override
            public void leftBtnInterface() {
            }
        }, true);
        inputUpcBagNoDialog.setCancelable(false);
        inputUpcBagNoDialog.setCanceledOnTouchOutside(false);
        if (!inputUpcBagNoDialog.isShowing()) {
            inputUpcBagNoDialog.show();
        }
    }

    /**
     * Entry point for both scanner results and typed input. Input is ignored while any dialog or
     * the progress dialog is showing, or when it is null or empty. An invalid bag number shows a
     * toast and re-arms the scanner without sending a request.
     */
    public void handleBagNo(String data) {
        //是否正在请求中
        if (isWorking() || TextUtils.isEmpty(data)) {
            return;
        }
        //校验包裹号
        if (!BindOrAddBagHelper.validBagNo(data)) {
            ToastUtil.show(mContext.getString(R.string.bag_error), Toast.LENGTH_SHORT);
            mHost.reInitScaner(500);
            return;
        }
        if (mPacking) {//调用打包接口
            packTask(data);
        } else {// 重打打包任务
            printTask(data);
        }
    }

    /**
     * Response codes split four ways. Success or duplication update the host, the task id and the
     * bag set. A pack error offers a reprint. Codes 41001 and 41002 show a notice. Anything else
     * goes through onFailure as a toast.
     */
    private void packTask(final String bagNo) {
        // Scanning the same bag twice within one task gives this toast on the second scan, and no
        // request is sent.
        if (mPackedBags != null && mPackedBags.contains(bagNo)) {
            ToastUtil.show(mContext.getString(R.string.pda_scan_packed), Toast.LENGTH_SHORT);
            mHost.reInitScaner(500);
            return;
        }

        RequestEntity requestEntity = PlatformNetRequest.packTask(bagNo, mTaskId);
        WebApiFactory.getWebApiImpl().postRequest(requestEntity, PackTaskResult.class, new HttpRequestCallBack<PackTaskResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(PackTaskResult packTaskResult) {
                hideProgressDialog();
                mHost.reInitScaner(500);
                // Duplication counts as success, so the screen, task id and bag set still follow
                // the server; only the extra toast below tells the two apart.
                if (packTaskResult.code == PackTaskResult.CODE_TASK_PACK_SUCCESS || packTaskResult.code == PackTaskResult.CODE_TASK_PACK_DUPLICATION) {
                    mHost.refreshData(packTaskResult);
                    mTaskId = packTaskResult.result.mergeTaskId;
                    if (mPackedBags == null) {
                        mPackedBags = new HashSet<>(1);
                    }
                    mPackedBags.add(bagNo);
                    // Last bag of the task: the finish dialog's confirm action calls
                    // packTaskFinish with this bag, so the print that follows uses this bag
                    // number.
                    if (packTaskResult.result.waitingCount == 0) {// 已打包完成
                        if (packFinishDialog == null) {
                            packFinishDialog = new PackFinishDialog(mContext, () -> packTaskFinish(bagNo));
                            // Clearing the field on dismiss makes the next finished task build a
                            // new dialog bound to its own bag, instead of reusing the old
                            // callback.
                            packFinishDialog.setOnDismissListener(dialog -> packFinishDialog = null);
                        }
                        if (mHost.isActive() && !packFinishDialog.isShowing()) {
                            packFinishDialog.show();
                        }

                    }
                    if (packTaskResult.code == PackTaskResult.CODE_TASK_PACK_DUPLICATION) {
                        ToastUtil.show(packTaskResult.msg, Toast.LENGTH_SHORT);
                    }
                } else if (packTaskResult.code == PackTaskResult.CODE_TASK_PACK_ERROR) {// 打包异常，可选择重新打印
                    errorDialog(packTaskResult.msg, bagNo);

                } else if (packTaskResult.code == 41001 || packTaskResult.code == 41002) {
                    interceptDialog(packTaskResult.msg);
                } else {
                    // Routed through onFailure so the progress dialog is hidden, the scanner
                    // re-armed and the server message shown; the hide and re-arm above therefore
                    // run twice here.
                    onFailure(null, packTaskResult.code, packTaskResult.msg);
                }
            }

            @Override
            public void onFailure(Throwable throwable, int errorCode, String errorMsg) {
                hideProgressDialog();
                mHost.reInitScaner(500);
                ToastUtil.show(errorMsg, Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Builds a new dialog on every call. Both buttons reset the page, which clears mTaskId and the
     * bag set; the confirm button first starts a reprint of the bag.
     */
    final void errorDialog(String msg, final String bagNo) {
        mPackErrorDialog = new CommonDialog(mContext, msg, mContext.getString(R.string.cancel), mContext.getString(R.string.pda_scan_package_error_sure_btn), new DialogTwoBtnInterface() {
            @Override
            public void rightBtnInterface() {
                // printTask runs before reInitPage, so with mPacking true the intent still carries
                // the current task id.
                printTask(bagNo);
                reInitPage();
            }

            @Override
            public void leftBtnInterface() {
                reInitPage();
            }

        });
        mPackErrorDialog.setOnDismissListener((dialog) -> mPackErrorDialog = null);
        mPackErrorDialog.setCancelable(false);
        mPackErrorDialog.setCanceledOnTouchOutside(false);
        if (mHost.isActive() && !mPackErrorDialog.isShowing()) {
            mPackErrorDialog.show();
        }
    }

    /**
     * Unlike errorDialog, an existing mPackErrorDialog is reused rather than replaced, and its
     * buttons only close it.
     */
    final void interceptDialog(String msg) {
        if (mPackErrorDialog == null) {
            mPackErrorDialog = new CommonDialog(mContext, msg, mContext.getString(R.string.iknow), new DialogTwoBtnInterface() {
                @Override
                public void rightBtnInterface() {
                }

                @Override
                public void leftBtnInterface() {
                }

            });
            mPackErrorDialog.setOnDismissListener((dialog) -> mPackErrorDialog = null);
        }
        mPackErrorDialog.setCancelable(false);
        mPackErrorDialog.setCanceledOnTouchOutside(false);
        if (mHost.isActive() && !mPackErrorDialog.isShowing()) {
            mPackErrorDialog.show();
        }
    }

    /**
     * Reports the task in mTaskId as complete. On code 0 the finish dialog closes and the bag is
     * printed if a printer is connected. On 40003 the dialog closes, the page resets and the
     * server message is shown. On 1 there is only a toast, and the finish dialog stays open so the
     * user can confirm again.
     */
    final void packTaskFinish(final String bagNo) {
        RequestEntity requestEntity = PlatformNetRequest.packTaskFinish(mTaskId);
        WebApiFactory.getWebApiImpl().postRequest(requestEntity, BaseResult.class, new HttpRequestCallBack<BaseResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(BaseResult result) {
                hideProgressDialog();
                mHost.reInitScaner(500);
                if (result.code == 0) {
                    if (mHost.isActive() && packFinishDialog != null && packFinishDialog.isShowing()) {
                        packFinishDialog.dismiss();
                    }
                    // Without a connected printer no print starts, and the page reset drops the
                    // task id.
                    if (!BluetoothUtils.isConnectedBluetoothDevice()) {
                        showPrinterErrorDialog();
                        reInitPage();
                        return;
                    }
                    printTask(bagNo);// 调用打印

                } else if (result.code == 40003) {// 订单已取消
                    if (mHost.isActive() && packFinishDialog != null && packFinishDialog.isShowing()) {
                        packFinishDialog.dismiss();
                    }
                    reInitPage();
                    if (mOrderCanceledDialog == null) {
                        mOrderCanceledDialog = new CommonDialog(mContext, result.msg, mContext.getString(R.string.iknow), new DialogTwoBtnInterface() {
                            @Override
                            public void rightBtnInterface() {
                            }

                            @Override
                            public void leftBtnInterface() {
                            }
                        });
                    }
                    if (mHost.isActive() && !mOrderCanceledDialog.isShowing()) {
                        mOrderCanceledDialog.show();
                    }
                } else if (result.code == 1) {
                    ToastUtil.show(result.msg, Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onFailure(Throwable throwable, int errorCode, String errorMsg) {
                hideProgressDialog();
                mHost.reInitScaner(500);
                ToastUtil.show(errorMsg, Toast.LENGTH_SHORT);
            }

        });
    }

    /**
     * 启动后台打印服务打印包裹
     *
     * @param bagNo 包裹号
     */
    private void printTask(String bagNo) {

        // The progress dialog is not hidden here; it stays up until hideProgressDialog is called,
        // and while it shows isWorking() blocks new scans.
        showProgressDialog();//进度条
        Intent intent = new Intent(mContext, PrinterBackgroundService.class);
        intent.putExtra(PrinterBackgroundService.INTENT_EXTRA_KEY_PRINT_TYPE, PrinterBackgroundService.PRINT_TYPE_PACK);
        intent.putExtra(PrinterBackgroundService.INTENT_EXTRA_KEY_BAG_NO, bagNo);// 包裹号
        // In reprint mode only the print type and bag number go to the service.
        if (mPacking) {
            intent.putExtra(PrinterBackgroundService.INTENT_EXTRA_KEY_TASK_ID, mTaskId);
        }
        mContext.startService(intent);// 通过service与物理打印机通信
    }

    /**
     * Busy flag for handleBagNo: true while any dialog owned by this helper is visible, so a scan
     * cannot start a second request or act behind an open prompt.
     */
    private boolean isWorking() {
        return (mProgressDig != null && mProgressDig.isShowing())
                || (inputUpcBagNoDialog != null && inputUpcBagNoDialog.isShowing())
                || (mOrderCanceledDialog != null && mOrderCanceledDialog.isShowing())
                || (packFinishDialog != null && packFinishDialog.isShowing())
                || (mPackErrorDialog != null && mPackErrorDialog.isShowing())
                || (mPrinterErrorDialog != null && mPrinterErrorDialog.isShowing());
    }

    private void showPrinterErrorDialog() {
        if (mPrinterErrorDialog == null) {
            mPrinterErrorDialog = new CommonDialog(mContext, mContext.getString(R.string.print_status_tip_1), mContext.getString(R.string.to_print_setting), new DialogTwoBtnInterface() {
                @Override
                public void rightBtnInterface() {
                    Intent intent = new Intent(mContext, BluetoothPrintSettingActivity.class);
                    mContext.startActivity(intent);
                }

                @Override
                public void leftBtnInterface() {
                }
            });
        }
        if (mHost.isActive() && !mPrinterErrorDialog.isShowing()) {
            mPrinterErrorDialog.show();
        }
    }

    private void reInitPage() {
        reInitHelper();
        mHost.reInitPage();// 刷新界面
        mHost.reInitScaner(500);
    }

    public void reInitHelper() {
        if (mPackedBags != null) {
            mPackedBags.clear();
        }

        mTaskId = null;
    }

    /**
     * Only dialogs that are still showing are dismissed and released; hidden ones keep their
     * references.
     */
    public void onDestroy() {
        if (mProgressDig != null && mProgressDig.isShowing()) {
            mProgressDig.dismiss();
            mProgressDig = null;
        }
        if (inputUpcBagNoDialog != null && inputUpcBagNoDialog.isShowing()) {
            inputUpcBagNoDialog.dismiss();
            inputUpcBagNoDialog = null;
        }
        if (mOrderCanceledDialog != null && mOrderCanceledDialog.isShowing()) {
            mOrderCanceledDialog.dismiss();
            mOrderCanceledDialog = null;
        }
        if (packFinishDialog != null && packFinishDialog.isShowing()) {
            packFinishDialog.dismiss();
            packFinishDialog = null;
        }
        if (mPackErrorDialog != null && mPackErrorDialog.isShowing()) {
            mPackErrorDialog.dismiss();
            mPackErrorDialog = null;
        }
        if (mPrinterErrorDialog != null && mPrinterErrorDialog.isShowing()) {
            mPrinterErrorDialog.dismiss();
            mPrinterErrorDialog = null;
        }
    }

    /**
     * 显示加载框
     */
    final void showProgressDialog() {
        if (mProgressDig == null) {
            mProgressDig = new MyProgressDialog(mContext);
            mProgressDig.setCancelable(false);
            mProgressDig.setCanceledOnTouchOutside(false);
        }
        // Response paths show and dismiss dialogs only while the host reports itself active, so a
        // late response does not touch an inactive screen.
        if (mHost.isActive() && !mProgressDig.isShowing()) {
            mProgressDig.show();
        }
    }

    public void hideProgressDialog() {
        if (mHost.isActive() && mProgressDig != null && mProgressDig.isShowing()) {
            mProgressDig.dismiss();
        }
    }

    /**
     * Implemented by the screen. refreshData receives each successful pack result, reInitPage
     * clears the screen, reInitScaner re-arms scanning after the given delay, and isActive decides
     * whether dialogs may be shown.
     */
    public interface PackHost {
        void refreshData(PackTaskResult packTaskResult);// 刷新界面

        void reInitPage();//清空数据

        void reInitScaner(int delay);

        boolean isActive();
    }
}
