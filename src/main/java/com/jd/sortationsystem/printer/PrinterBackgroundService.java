/*
 * Runs Bluetooth and PC print jobs in a background service. The code treats a Message whose obj is
 * an Intent as a new start, with arg1 as its start id, and a Message with no obj as an internal
 * step chosen by its what code. Pack and task-detail prints request one pack payload and send it
 * to the Bluetooth printer. Order prints either ask the server to print on a PC or work through a
 * queue of order ids one at a time. Network and printer callbacks post internal messages back to
 * serviceHandler, so queue advance, Bluetooth teardown, stopSelf and the final EventBus status all
 * run in onHandleIntent. The fields mOrderIds, printType and taskId outlive a single start, so a
 * later Intent changes how callbacks still pending from an earlier one report.
 */
package com.jd.sortationsystem.printer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.jd.appbase.network.BaseResult;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.network.RequestEntity;
import com.jd.appbase.utils.DLog;
import com.jd.appbase.utils.SharePreferencesUtils;
import com.jd.appbase.widget.MyToast;
import com.jd.sortationsystem.SSApplication;
import com.jd.sortationsystem.common.CommonUtils;
import com.jd.sortationsystem.listener.PrintTaskStateEvent;
import com.jd.sortationsystem.webapi.PlatformNetRequest;
import com.jd.sortationsystem.webapi.WebApiFactory;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/** 后台打印服务：订单、包裹和任务详情打印 */
public class PrinterBackgroundService extends CustomIntentService {

    public static final String INTENT_EXTRA_KEY_BAG_NO = "bagNo";
    public static final String INTENT_EXTRA_KEY_TASK_ID = "taskId";
    public static final String INTENT_EXTRA_KEY_PRINT_SOURCE_TYPE = "printSourceType";
    public static final String INTENT_EXTRA_KEY_PRINT_TYPE = "printType";
    /**
     * Only 100 and 102 are tested explicitly; any other printType, including the default 0 for a
     * missing extra, takes the order-printing branch.
     */
    public static final int PRINT_TYPE_PACK = 100;
    public static final int PRINT_TYPE_ORDER = 101;
    public static final int PRINT_TYPE_TASK_DETAIL = 102;
    /**
     * Internal step codes; they are sent with no obj, so they bypass the Intent branch and reach
     * the switch in onHandleIntent.
     */
    private static final int ACTION_GET_ORDER_CONTENT = 1;
    private static final int ACTION_PRINT_FINISH = 2;
    private static final int ACTION_PRINT_ERROR = 3;
    private static final int ACTION_REQUEST_ERROR = 4;
    private static final int ACTION_PACK_PRINT_REQUEST_ERROR = 5;
    /**
     * Pending order ids for Bluetooth order printing, where index 0 is the order being fetched or
     * printed. It is shrunk by printOrderContent on success and emptied by closeBluetoothConnect
     * when a run ends.
     */
    private List<String> mOrderIds = new ArrayList<>();
    private int mLastStartId;//最近一次启动的startId
    /**
     * Set from each new Intent and read later by the error branches and by sendEventByEventBus, so
     * events carry the type of the latest start, not of the job that produced them.
     */
    private int printType;
    private String taskId;

    public PrinterBackgroundService() {
        super(PrinterBackgroundService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Message msg) {
        Intent intent = (Intent) msg.obj;
        if (intent != null) {
            // stopSelf(mLastStartId) uses the newest start id, so by the platform's rule the
            // service stays alive if a newer start has arrived since.
            mLastStartId = msg.arg1;
            printType = intent.getIntExtra(INTENT_EXTRA_KEY_PRINT_TYPE, 0);
            if (printType == PRINT_TYPE_PACK) {//包裹打印
                String bagNo = intent.getStringExtra(INTENT_EXTRA_KEY_BAG_NO);
                taskId = intent.getStringExtra(INTENT_EXTRA_KEY_TASK_ID);
                DLog.d("lvying", "onHandleIntent:" + bagNo + "_" + taskId);
                // Passed through as -1 when the extra is absent.
                int printSourceType = intent.getIntExtra(INTENT_EXTRA_KEY_PRINT_SOURCE_TYPE, -1);
                // With an empty bag number nothing is requested, no event is sent and no stop
                // message is posted.
                if (!TextUtils.isEmpty(bagNo)) {
                    requestPrintPackOrder(printSourceType, bagNo, taskId);
                }
            } else if ((printType == PRINT_TYPE_TASK_DETAIL)) {//任务打印 --走包裹打印流程
                taskId = intent.getStringExtra(INTENT_EXTRA_KEY_TASK_ID);
                int printSourceType = intent.getIntExtra(INTENT_EXTRA_KEY_PRINT_SOURCE_TYPE, -1);
                if (!TextUtils.isEmpty(taskId)) {
                    // A task-detail print is a pack request with an empty bag number, keyed only
                    // by the task id.
                    requestPrintPackOrder(printSourceType, "", taskId);
                }
            } else {//订单打印
                // The list may be null. The PC path passes it on unchanged, while the queue path
                // then ignores the Intent.
                List<String> orderIds = intent.getStringArrayListExtra("orderList");
                // Read on every order Intent, so toggling PC printing takes effect on the next
                // request.
                boolean isPcPrint = SharePreferencesUtils.readBooleanConfig("key_is_pc_print", false, this);
                if (isPcPrint) {
                    requestPcPrint(orderIds);
                } else {
                    if (mOrderIds != null && orderIds != null) {
                        // New ids are appended to any queue still in progress, and the head is
                        // requested only when the queue was empty before.
                        boolean wasIdle = mOrderIds.isEmpty();
                        mOrderIds.addAll(orderIds);
                        if (wasIdle && mOrderIds.size() > 0) {
                            requestPrintContent(mOrderIds.get(0));
                        }
                    }
                }
            }
            // Keeps an Intent message from also running the switch below, whose what field is not
            // an action code.
            return;
        }
        switch (msg.what) {
            case ACTION_GET_ORDER_CONTENT:
                // Posted after each successful order print while ids remain, so orders print
                // strictly one after another.
                if (mOrderIds != null && mOrderIds.size() > 0) {
                    requestPrintContent(mOrderIds.get(0));
                }
                break;
            case ACTION_PRINT_FINISH:
                // Example: with queue [A, B], A prints, A is removed and GET_ORDER_CONTENT fetches
                // B. When B prints, the queue is empty, so this branch closes Bluetooth, stops the
                // service and reports success.
                closeBluetoothConnect();
                stopSelf(mLastStartId);
                // The pack request methods set taskId. Finishing with a task id sends
                // TYPE_PACK_PRINT_SUCCESS instead of TYPE_PRINT_SUCCESS and clears the id, so the
                // next run reports TYPE_PRINT_SUCCESS unless it sets one again.
                if (TextUtils.isEmpty(taskId)) {
                    sendEventByEventBus(PrintStatusConstant.TYPE_PRINT_SUCCESS, null);
                } else {
                    sendEventByEventBus(PrintStatusConstant.TYPE_PACK_PRINT_SUCCESS, null);
                    taskId = "";
                }
                break;
            case ACTION_PRINT_ERROR:
                closeBluetoothConnect();
                stopSelf(mLastStartId);
                // Order printing sends no event here. Its print callbacks already posted
                // TYPE_PRINTER_UNNORMAL or TYPE_CONNECT_PRINTER_FAILTRUE directly.
                if (printType == PRINT_TYPE_PACK || printType == PRINT_TYPE_TASK_DETAIL) {//包裹打印 或 任务详情打印
                    sendEventByEventBus(PrintStatusConstant.TYPE_PRINTER_UNNORMAL, null);
                }
                break;
            case ACTION_REQUEST_ERROR:
                closeBluetoothConnect();
                stopSelf(mLastStartId);
                if (printType == PRINT_TYPE_PACK || printType == PRINT_TYPE_TASK_DETAIL) {//包裹打印 或 任务详情打印
                    sendEventByEventBus(PrintStatusConstant.TYPE_INTERFACE_FAILTRUE, null);
                }
                break;
            case ACTION_PACK_PRINT_REQUEST_ERROR:
                closeBluetoothConnect();
                stopSelf(mLastStartId);
                if (printType == PRINT_TYPE_PACK || printType == PRINT_TYPE_TASK_DETAIL) {//包裹打印 或 任务详情打印
                    sendEventByEventBus(PrintStatusConstant.TYPE_PACK_PRINT_REQUEST_ERROR,
                            msg.getData().getString("msg"));
                }
                break;
        }
    }

    // 订单后台打印结束后关闭蓝牙链接
    private void closeBluetoothConnect() {
        // In PC-print mode no Bluetooth link is used, so teardown is skipped and the order queue
        // is left as it is.
        if (SharePreferencesUtils.readBooleanConfig("key_is_pc_print", false,
                SSApplication.getInstance())) {
            return;
        }
        if (mOrderIds != null && mOrderIds.size() > 0) {
            mOrderIds.clear();
        }
        // Resets the shared reconnect counter so the next job starts with a fresh retry count.
        BluetoothUtils.mReconnectTime = 0;
        if (BluetoothUtils.bluetoothConnector != null) {
            BluetoothUtils.bluetoothConnector.closeConnect();
        }
    }

    /**
     * Fetches the print payload for one order id. A non-zero result code or a network failure
     * posts ACTION_REQUEST_ERROR and sends TYPE_INTERFACE_FAILTRUE with the server or network
     * message.
     */
    private void requestPrintContent(String orderId) {
        RequestEntity requestEntity = PlatformNetRequest.queryPrintOrderInfo(orderId);
        WebApiFactory.getWebApiImpl().postRequest(requestEntity, PrintContentResponse.class,
                new HttpRequestCallBack<PrintContentResponse>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(PrintContentResponse result) {
                        // The event is sent here with the message text. The ACTION_REQUEST_ERROR
                        // branch sends nothing more for order prints, so order jobs get exactly
                        // one failure event.
                        if (result != null && result.code != 0) {
                            Message message = new Message();
                            message.what = ACTION_REQUEST_ERROR;
                            PrinterBackgroundService.this.serviceHandler.sendMessage(message);
                            sendEventByEventBus(PrintStatusConstant.TYPE_INTERFACE_FAILTRUE, result.msg);
                            return;
                        }
                        if (result != null) {
                            printOrderContent(result);
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        Message message = new Message();
                        message.what = ACTION_REQUEST_ERROR;
                        PrinterBackgroundService.this.serviceHandler.sendMessage(message);
                        sendEventByEventBus(PrintStatusConstant.TYPE_INTERFACE_FAILTRUE, strMsg);
                    }
                });
    }

    private void printOrderContent(PrintContentResponse data) {
        BluetoothPrinterManager.getInstance().printOrderListContent(data,
                new BluetoothUtils.BluetoothConnectListener() {
                    @Override
                    public void onSuccess() {
                        // The head is removed only after a successful print. On failure the queue
                        // is kept until ACTION_PRINT_ERROR clears it through
                        // closeBluetoothConnect.
                        if (mOrderIds.size() > 0) {
                            mOrderIds.remove(0);
                        }
                        Message message = new Message();
                        if (mOrderIds.size() > 0) {
                            message.what = ACTION_GET_ORDER_CONTENT;
                        } else {
                            message.what = ACTION_PRINT_FINISH;
                        }
                        PrinterBackgroundService.this.serviceHandler.sendMessage(message);
                    }

                    @Override
                    public void onFail(int errorCode) {
                        Message message = new Message();
                        message.what = ACTION_PRINT_ERROR;
                        PrinterBackgroundService.this.serviceHandler.sendMessage(message);
                        // 按错误码区分发送的失败事件
                        if (errorCode == BuletoothConstant.ERROR_TYPE_RESTART_PRINTER_1) {
                            sendEventByEventBus(PrintStatusConstant.TYPE_PRINTER_UNNORMAL, "");
                        } else {
                            sendEventByEventBus(PrintStatusConstant.TYPE_CONNECT_PRINTER_FAILTRUE, "");
                        }

                    }
                });
    }

    /**
     * The taskId parameter shadows the field. onHandleIntent has already set the field, and this
     * method uses only the parameter.
     */
    private void requestPrintPackOrder(final int printSourceType, final String bagNo,
                                       final String taskId) {
        String allInOnePrintText = SharePreferencesUtils.readStrConfig("key_yitiji_print", this, "true");
        // The setting defaults to "true". Boolean.valueOf yields true only for "true" ignoring
        // case, so any other stored text disables all-in-one printing.
        final boolean allInOnePrint = Boolean.valueOf(allInOnePrintText);
        RequestEntity requestEntity = PlatformNetRequest.queryPrintPackOrderInfo(printSourceType,
                bagNo, taskId, allInOnePrint);
        WebApiFactory.getWebApiImpl().postRequest(requestEntity, PrintContentResponse.class,
                new HttpRequestCallBack<PrintContentResponse>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(PrintContentResponse result) {
                        //一体打印且当前门店拣货模式为 5 时，不做后台打印
                        if (allInOnePrint && CommonUtils.getSelectedStoreInfo() != null
                                && CommonUtils.getSelectedStoreInfo().pickMode == 5) {
                            sendEventByEventBus(PrintStatusConstant.TYPE_PACK_PRINT_REQUEST_SUCCESS, "");
                            return;
                        }
                        if (result != null && result.code != 0) {
                            Message message = new Message();
                            // The server message travels in the Bundle under "msg", and the switch
                            // forwards it as the event text.
                            message.what = ACTION_PACK_PRINT_REQUEST_ERROR;
                            Bundle bundle = new Bundle();
                            bundle.putString("msg", result.msg);
                            message.setData(bundle);
                            PrinterBackgroundService.this.serviceHandler.sendMessage(message);
                            return;
                        }
                        if (result != null) {
                            printPackTaskContent(result);
                            // For task prints TYPE_PACK_PRINT_REQUEST_SUCCESS is sent as soon as
                            // printing starts, before the print callback reports success or failure.
                            if (!TextUtils.isEmpty(taskId)) {
                                sendEventByEventBus(PrintStatusConstant.TYPE_PACK_PRINT_REQUEST_SUCCESS, "");
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        Message message = new Message();
                        message.what = ACTION_PACK_PRINT_REQUEST_ERROR;
                        Bundle bundle = new Bundle();
                        bundle.putString("msg", strMsg);
                        message.setData(bundle);
                        PrinterBackgroundService.this.serviceHandler.sendMessage(message);
                    }
                });
    }

    /**
     * Prints one pack or task payload with no queue. Success goes straight to ACTION_PRINT_FINISH
     * and failure to ACTION_PRINT_ERROR.
     */
    private void printPackTaskContent(PrintContentResponse data) {
        BluetoothPrinterManager.getInstance().printOrderListContent(data,
                new BluetoothUtils.BluetoothConnectListener() {
                    @Override
                    public void onSuccess() {
                        Message message = new Message();
                        message.what = ACTION_PRINT_FINISH;
                        PrinterBackgroundService.this.serviceHandler.sendMessage(message);
                    }

                    @Override
                    public void onFail(int errorCode) {
                        Message message = new Message();
                        message.what = ACTION_PRINT_ERROR;
                        PrinterBackgroundService.this.serviceHandler.sendMessage(message);
                        // 按错误码区分发送的失败事件
                        if (errorCode == BuletoothConstant.ERROR_TYPE_RESTART_PRINTER_1) {
                            sendEventByEventBus(PrintStatusConstant.TYPE_PRINTER_UNNORMAL, "");
                        } else {
                            sendEventByEventBus(PrintStatusConstant.TYPE_CONNECT_PRINTER_FAILTRUE, "");
                        }
                    }
                });
    }

    private void sendEventByEventBus(int actionType, String msg) {
        PrintTaskStateEvent event = new PrintTaskStateEvent(actionType, msg);
        // Every status event is stamped with the current printType, so subscribers can tell pack,
        // task and order results apart.
        event.printType = printType;
        EventBus.getDefault().post(event);
    }

    /**
     * Asks the server to print the orders on a PC, so no Bluetooth work happens. Success posts
     * ACTION_PRINT_FINISH, which stops the service and sends TYPE_PRINT_SUCCESS unless a pack run
     * left taskId set.
     */
    private void requestPcPrint(List<String> orderIds) {
        RequestEntity requestEntity = PlatformNetRequest.PCPrintRequest(orderIds);
        WebApiFactory.getWebApiImpl().postRequest(requestEntity, BaseResult.class,
                new HttpRequestCallBack<BaseResult>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(BaseResult result) {
                        if (result != null && result.code != 0) {
                            // A non-zero code is shown to the user as a toast and is also sent as
                            // an event with action type 0.
                            MyToast.getInstance().alertToast(result.msg);
                            Message message = new Message();
                            message.what = ACTION_REQUEST_ERROR;
                            PrinterBackgroundService.this.serviceHandler.sendMessage(message);
                            sendEventByEventBus(0, result.msg);
                            return;
                        }
                        Message message = new Message();
                        message.what = ACTION_PRINT_FINISH;
                        PrinterBackgroundService.this.serviceHandler.sendMessage(message);
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        Message message = new Message();
                        message.what = ACTION_REQUEST_ERROR;
                        PrinterBackgroundService.this.serviceHandler.sendMessage(message);
                        sendEventByEventBus(0, strMsg);
                    }
                });
    }
}
