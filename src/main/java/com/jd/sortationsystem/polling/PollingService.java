/*
 * Polls the server for the number of orders awaiting pick at the selected station and reports it
 * to the app. Each start command runs a new thread that first re-arms the next alarm through
 * PollingUtils and then, if a store is selected and the "key_is_working" flag is set, posts the
 * query. A successful reply with code 0 plays a hint sound when the count is positive and
 * publishes the count as a RedDotEvent on the default EventBus. START_NOT_STICKY leaves restarts
 * to the alarm rather than the system.
 */
package com.jd.sortationsystem.polling;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.utils.LogUtils;
import com.jd.appbase.utils.SharePreferencesUtils;
import com.jd.sortationsystem.SSApplication;
import com.jd.sortationsystem.common.CommonUtils;
import com.jd.sortationsystem.common.SoundPollHelper;
import com.jd.sortationsystem.entity.AwaitOrderAmountResult;
import com.jd.sortationsystem.listener.RedDotEvent;
import com.jd.sortationsystem.webapi.PlatformNetRequest;
import com.jd.sortationsystem.webapi.WebApiFactory;

import org.greenrobot.eventbus.EventBus;

public class PollingService extends Service {
    private static final String TAG = PollingService.class.getSimpleName();

    public static final String ACTION = "com.jd.sa.service.PollingService";
    private Thread mPullThread;
    private Context mContext = this;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.i(TAG, "PollingService onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.i(TAG, "PollingService onStartCommand");
        // A fresh thread is created on every start command, and the field keeps only the latest
        // one; the network call therefore runs off the main thread.
        mPullThread = new PullingThread();
        mPullThread.start();
        return START_NOT_STICKY;
    }

    class PullingThread extends Thread {
        @Override
        public void run() {
            // The alarm is re-armed before the early returns in doPullOrder, so the polling chain
            // continues even when no store is selected or work is switched off.
            PollingUtils.startPollingService(mContext);
            doPullOrder();
        }
    }

    private void doPullOrder() {
        if (CommonUtils.getSelectedStoreInfo() == null) return;

        // The flag defaults to false, so no request is sent until the working flag has been saved
        // as true.
        boolean flag = SharePreferencesUtils.readBooleanConfig("key_is_working", false, SSApplication.getInstance());
        if (!flag) return;

        String stationNo = CommonUtils.getSelectedStoreInfo().stationNo;

        WebApiFactory.getWebApiImpl().postRequest(
                PlatformNetRequest.queryAwaitPickOrderAmount(stationNo, CommonUtils.getTypeMode()),
                AwaitOrderAmountResult.class, new HttpRequestCallBack<AwaitOrderAmountResult>() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(AwaitOrderAmountResult response) {
                        // Only code 0 is handled. A count of 0 still posts the event, which lets
                        // listeners clear the red dot, while the sound plays only for counts above
                        // 0.
                        if (response.code == 0) {
                            int redPointCount = response.result;
                            if (redPointCount > 0)
                                playHasOrderHintMap3();
                            EventBus.getDefault().post(new RedDotEvent(RedDotEvent.TYPE_PREJD, redPointCount));
                        }
                    }

                    // A failed request posts nothing, so the red dot keeps its last value until
                    // the next alarm triggers another query.
                    @Override
                    public void onFailure(Throwable throwable, int errorNo, String strMsg) {
                    }

                });

    }

    private void playHasOrderHintMap3() {
        SoundPollHelper.getSingleInstanse().play(1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        LogUtils.i(TAG, "PollingService onDestroy");
    }

}
