/*
 * Passes barcode-scanner broadcasts from supported PDA models to a callback, with one receiver per
 * Context kept in a static WeakHashMap. registerScaner picks the broadcast action and extra key by
 * device type and registers a receiver once per context, and unregisterScaner removes it again.
 * Both calls must run on the UI thread.
 */
package com.jd.sortationsystem.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.jd.appbase.thread.ThreadUtils;
import com.jd.appbase.utils.DLog;
import com.jd.appbase.utils.DevicesUtils;

import java.util.WeakHashMap;

public class PdaScanHelper {


    public interface ScanerCallBack {

        void handleScanResult(String result);
    }


    /**
     * Weak keys mean a context that is collected without unregistering does not stay in the map;
     * the map is set back to null when its last entry is removed.
     */
    private static WeakHashMap<Context, BroadcastReceiver> sReceivers;


    public static void registerScaner(final Context context, final ScanerCallBack callBack) {
        ThreadUtils.ensureUiThread();
        String action, extraKey;
        // Each device family sends the scan with its own action and extra. On any other device the
        // method returns and registers nothing.
        if (DevicesUtils.isNewlandPda() || CommonUtils.isPda()) {// 新大陆PDA
            action = "ACTION_BAR_SCAN";
            extraKey = "EXTRA_SCAN_DATA";
        } else if (DevicesUtils.isIDataPda()) {// iData PDA
            action = "android.intent.action.SCANRESULT";
            extraKey = "value";
        } else {
            return;
        }

        // A second call for a context that already has a receiver is ignored, its callback too, so
        // the first callback stays in effect until unregisterScaner.
        if (sReceivers == null || !sReceivers.containsKey(context)) {


            IntentFilter filter = new IntentFilter(action);
            BroadcastReceiver scanerReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {

                    String result = intent.getStringExtra(extraKey);
                    if (!TextUtils.isEmpty(result) && callBack != null) {
                        callBack.handleScanResult(result);
                    }
                }
            };
            // From Android 13 a runtime receiver must state whether it is exported. Exported lets
            // broadcasts sent by the scanner's own app reach it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(scanerReceiver, filter, Context.RECEIVER_EXPORTED);
            } else {
                context.registerReceiver(scanerReceiver, filter);
            }

            if (sReceivers == null) {
                sReceivers = new WeakHashMap<>(2);
            }
            sReceivers.put(context, scanerReceiver);
        }
    }


    public static void unregisterScaner(Context context) {
        ThreadUtils.ensureUiThread();
        if (context == null) {
            return;
        }
        // If unregistering throws, the failure is logged and the map entry is kept.
        BroadcastReceiver receiver = sReceivers == null ? null : sReceivers.get(context);
        if (receiver != null) {
            try {
                context.unregisterReceiver(receiver);
                sReceivers.remove(context);
                if (sReceivers.size() == 0) {
                    sReceivers = null;
                }
            } catch (Exception e) {
                DLog.d("pdascan", "pda unregister scaner failed:" + e.toString());
            }

        }
    }
}
