package com.jd.sortationsystem.printer;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

/**
 * Like IntentService, but the worker receives the whole Message. A start request arrives with the
 * Intent in obj and the start id in arg1. Subclasses may post their own messages (obj null) to
 * serviceHandler, for example from network callbacks, and they run on the same worker thread.
 * The service does not stop itself after each message; subclasses call stopSelf(startId) when a
 * job is done.
 */
public abstract class CustomIntentService extends Service {

    private volatile Looper mServiceLooper;
    protected volatile ServiceHandler serviceHandler;
    private String mName;

    protected final class ServiceHandler extends Handler {
        public ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            onHandleIntent(msg);
        }
    }

    public CustomIntentService(String name) {
        super();
        mName = name;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        HandlerThread thread = new HandlerThread("CustomIntentService[" + mName + "]");
        thread.start();
        mServiceLooper = thread.getLooper();
        serviceHandler = new ServiceHandler(mServiceLooper);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Message msg = serviceHandler.obtainMessage();
        msg.arg1 = startId;
        msg.obj = intent;
        serviceHandler.sendMessage(msg);
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        mServiceLooper.quit();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Runs on the worker thread, one message at a time.
     */
    protected abstract void onHandleIntent(Message msg);
}
