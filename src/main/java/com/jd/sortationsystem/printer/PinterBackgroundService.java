/*
 * Prints a queue of orders one at a time: it fetches each order's print content over HTTP, then
 * sends a successful response to the Bluetooth printer manager. The request and printer callbacks
 * do not act on the queue themselves. Instead they post Message codes to serviceHandler, and those
 * come back into onHandleIntent with no Intent attached. There they decide whether to fetch the
 * next order, finish, or shut down. mOrderIds is the shared queue, and every stop path empties it
 * through closeBluetoothConnect. Outcomes are broadcast to EventBus subscribers as
 * PrintTaskStateEvent.
 */
package com.jd.sortationsystem.printer;

import android.content.Intent;
import android.os.Message;
import android.support.annotation.Nullable;

import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.network.RequestEntity;
import com.jd.sortationsystem.network.HttpRequestClient;
import com.jd.sortationsystem.network.PrintRequestFactory;
import com.jd.sortationsystem.listener.PrintTaskStateEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 打印机后台打印服务
 *
 */
public class PinterBackgroundService extends CustomIntentService {
    private static final String INTENT_EXTRE_KEY_ACTION = "action";
    private static final int ACTION_GET_ORDER_CONTENT = 1;//请求下一个订单的打印内容
    private static final int ACTION_PRINT_FINISH = 2;//打印机打印完成
    private static final int ACTION_PRINT_ERROR = 3;//打印错误
    private static final int ACTION_REQUEST_ERROR = 4;//请求打印内容失败
    /**
     * Pending orders in arrival order; index 0 is the one being fetched or printed, and it is
     * removed only after the printer reports success.
     */
    private List<String> mOrderIds = new ArrayList<String>();//需要打印标签的订单
    /**
     * Passed to stopSelf(int), which stops the service only if this is still the most recent start
     * request.
     */
    private int mLastStartId;//最近一次启动的startId

    public PinterBackgroundService() {
        super(PinterBackgroundService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(@Nullable Message message) {
        // A non-null Intent is a start request carrying new orders; the control messages built in
        // the callbacks below have no obj and carry only a what code.
        Intent intent = (Intent) message.obj;
        if (intent != null) {
            ArrayList<String> orderIds = intent.getStringArrayListExtra("orderList");
            mLastStartId = message.arg1;
            // Checked before adding so that a batch arriving mid-run only extends the queue, e.g.
            // queue [A] printing plus new [B,C] gives [A,B,C] with no second request for A.
            boolean idle = mOrderIds.isEmpty();
            mOrderIds.addAll(orderIds);
            if (idle && mOrderIds != null && mOrderIds.size() > 0) {
                requestPrintContent(mOrderIds.get(0));//请求第一个订单的打印内容
            }
        } else {
            switch (message.what) {
                case ACTION_PRINT_ERROR://打印机打印错误
                    closeBluetoothConnect();
                    // Error and finish paths all clear the queue first, so a later start request
                    // finds it empty and begins a fresh run.
                    stopSelf(mLastStartId);
                    break;
                case ACTION_PRINT_FINISH://打印机打印完毕
                    closeBluetoothConnect();
                    stopSelf(mLastStartId);
                    // The success event is posted only here, once the whole queue has printed, not
                    // once per order.
                    EventBus.getDefault().post(new PrintTaskStateEvent(PrintStatusConstant.TYPE_PRINT_SUCCESS, ""));
                    break;
                case ACTION_GET_ORDER_CONTENT://还有需要打印的订单
                    if (mOrderIds != null && mOrderIds.size() > 0) {
                        requestPrintContent(mOrderIds.get(0));//请求第一个订单的打印内容
                    }
                    break;
                case ACTION_REQUEST_ERROR://接口请求错误
                    closeBluetoothConnect();
                    stopSelf(mLastStartId);
                    break;
            }
        }
    }

    /**
     * 释放蓝牙连接
     */
    private void closeBluetoothConnect() {
        if (mOrderIds != null && mOrderIds.size() > 0) {
            mOrderIds.clear();
        }
        // Resets BluetoothUtils.mReconnectTime to 0 so the next run does not carry over this run's
        // value.
        BluetoothUtils.mReconnectTime = 0;
        if (BluetoothUtils.bluetoothConnector != null) {
            BluetoothUtils.bluetoothConnector.closeConnect();
        }
    }


    private void requestPrintContent(String orderId) {
        RequestEntity requestEntity = PrintRequestFactory.createPrintContentRequest(orderId);
        HttpRequestClient.getInstance().postRequest(requestEntity, PrintContentResponse.class, new HttpRequestCallBack<PrintContentResponse>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(PrintContentResponse response) {
                // A code of 0 is taken as success; any other code is treated as a server-side
                // failure.
                if (response == null || response.code == 0) {//请求成功,打印返回的内容
                    if (response != null) {
                        printOrderContent(response);
                    }
                } else {//接口请求错误
                    // Teardown is routed through the handler, so the queue is cleared inside
                    // onHandleIntent like every other outcome.
                    Message message = new Message();
                    message.what = ACTION_REQUEST_ERROR;
                    serviceHandler.sendMessage(message);
                    // TYPE_INTERFACE_FAILTRUE carries the server's message text.
                    EventBus.getDefault().post(new PrintTaskStateEvent(PrintStatusConstant.TYPE_INTERFACE_FAILTRUE, response.msg));
                }
            }

            @Override
            public void onFailure(Throwable error, int errorCode, String msg) {//接口请求错误
                Message message = new Message();
                message.what = ACTION_REQUEST_ERROR;
                serviceHandler.sendMessage(message);
                EventBus.getDefault().post(new PrintTaskStateEvent(PrintStatusConstant.TYPE_INTERFACE_FAILTRUE, msg));
            }
        });
    }

    private void printOrderContent(PrintContentResponse response) {
        BluetoothPrinterManager.getInstance().printOrderListContent(response,
                new BluetoothUtils.BluetoothConnectListener() {
                    @Override
                    public void onSuccess() {
                        // Drops the order just printed; the size check keeps remove(0) from
                        // throwing on an empty list.
                        if (mOrderIds.size() > 0) {
                            mOrderIds.remove(0);//移除已打印的订单
                        }
                        Message message = new Message();
                        // With queue [A,B], printing A leaves [B], so GET_ORDER_CONTENT fetches B;
                        // after B prints the queue is empty and PRINT_FINISH ends the run.
                        if (mOrderIds.size() > 0) {
                            message.what = ACTION_GET_ORDER_CONTENT;
                        } else {
                            message.what = ACTION_PRINT_FINISH;
                        }
                        serviceHandler.sendMessage(message);
                    }

                    @Override
                    public void onFail(int errorCode) {
                        // Any printer failure abandons the remaining orders rather than skipping
                        // to the next one.
                        Message message = new Message();
                        message.what = ACTION_PRINT_ERROR;
                        serviceHandler.sendMessage(message);
                        // ERROR_TYPE_RESTART_PRINTER_1 is reported as TYPE_PRINTER_UNNORMAL. Every
                        // other print failure is reported as TYPE_CONNECT_PRINTER_FAILTRUE.
                        if (errorCode == BuletoothConstant.ERROR_TYPE_RESTART_PRINTER_1){
                            EventBus.getDefault().post(new PrintTaskStateEvent(PrintStatusConstant.TYPE_PRINTER_UNNORMAL, ""));
                        }else{
                            EventBus.getDefault().post(new PrintTaskStateEvent(PrintStatusConstant.TYPE_CONNECT_PRINTER_FAILTRUE, ""));
                        }
                    }
                });
    }
}
