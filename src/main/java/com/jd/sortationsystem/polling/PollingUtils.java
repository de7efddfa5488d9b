/*
 * Schedules PollingService with AlarmManager as a wakeup alarm on elapsed realtime, and cancels
 * it. Start and stop share one static PendingIntent. Because request code 0 and
 * FLAG_UPDATE_CURRENT are used, scheduling again for the same intent replaces the earlier alarm.
 * On KitKat and newer, setWindow with a zero window fires once, so the service must re-arm itself
 * on each run.
 */
package com.jd.sortationsystem.polling;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

public class PollingUtils {
    private static PendingIntent pendingIntent;
    public static final String action = "";
    public static final int intervalTime = 60 * 5;

    public static void startPollingService(Context context, int seconds, Class<?> cls, String action) {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, cls);
        intent.setAction(action);
        pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // The delay comes from intervalTime, not from the argument: 300 * 1000 = 300000 ms, five
        // minutes. The seconds argument only sets the repeat period on releases before KitKat.
        long triggerAtTime = SystemClock.elapsedRealtime() + intervalTime * 1000;

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            manager.setWindow(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime, 0, pendingIntent);
        } else {
            manager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime, seconds * 1000, pendingIntent);
        }

    }

    /**
     * Does nothing below KitKat. On those releases, repeating comes from the setRepeating alarm in
     * the other overload.
     */
    public static void startPollingService(Context context) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(context, PollingService.class);
            intent.setAction("");
            pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            long triggerAtTime = SystemClock.elapsedRealtime() + intervalTime * 1000;
            manager.setWindow(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime, 0, pendingIntent);
        }

    }

    /**
     * cls and action are not used. Only the PendingIntent last stored in this process is
     * cancelled, and if none was stored in this process the call does nothing.
     */
    public static void stopPollingService(Context context, Class<?> cls, String action) {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        if (pendingIntent != null) manager.cancel(pendingIntent);
    }

}
