/*
 * Handles JPush broadcasts. Most actions are only logged, and an opened notification is
 * re-broadcast as Notification_Handle_ACTION. A custom message is parsed from JSON into an
 * XgMsgInfo and always shown as a system notification unless the packing flag is set. While the
 * working flag is set, it can also play a sound, raise a sticky red-dot event or open an alert
 * activity. The static notificationCount ties together the pending-intent request code, the
 * notification id and the notifyId handed to that activity.
 */
package com.jd.sortationsystem.push;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import cn.jpush.android.api.JPushInterface;

import com.jd.appbase.utils.AndroidTaskUtils;
import com.jd.appbase.utils.GsonUtil;
import com.jd.appbase.utils.LogUtils;
import com.jd.appbase.utils.SharePreferencesUtils;
import com.jd.appbase.utils.StatisticsReportUtil;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.SSApplication;
import com.jd.sortationsystem.activity.TransparentActivity;
import com.jd.sortationsystem.common.CommonParameter;
import com.jd.sortationsystem.common.SoundPollHelper;
import com.jd.sortationsystem.entity.XgMsgInfo;
import com.jd.stockmanager.listener.NewsRedDotEvent;
import com.jd.stockmanager.util.MediaPlayerUtils;

import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class JPushReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";
    public static final String Notification_Handle_ACTION = "com.jd.sa.action.notification.handle";
    public static final String Cancel_Order_ACTION = "com.jd.sa.action.cancelorder";
    /**
     * Incremented once per posted notification. Example: starting at 0, the first message uses
     * request code 0, then the count becomes 1, so the notification id and the alert's notifyId
     * are both Notification_ID_BASE + 1.
     */
    private static int notificationCount = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            LogUtils.i(TAG, "[JPushReceiver] 接收Registration Id : " + regId);
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            LogUtils.i(TAG,
                    "[JPushReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
            processCustomMessage(context, bundle);
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            LogUtils.i(TAG, "[JPushReceiver] 接收到推送下来的通知");
            int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            LogUtils.i(TAG, "[JPushReceiver] 接收到推送下来的通知的ID: " + notifactionId);
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            LogUtils.i(TAG, "[JPushReceiver] 用户点击打开了通知");
            // An implicit broadcast with no extras, unlike the explicit one attached to each
            // notification in setNotificationBar.
            Intent handleNotify = new Intent();
            handleNotify.setAction(Notification_Handle_ACTION);
            context.sendBroadcast(handleNotify);
        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            LogUtils.i(TAG,
                    "[JPushReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            boolean connected =
                    intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            LogUtils.i(TAG, "[JPushReceiver]" + intent.getAction() + " connected state change to "
                    + connected);
        } else {
            LogUtils.i(TAG, "[JPushReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    // 拼接所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // Writes one line per extra. The notification id and connection flag are read with typed
        // getters, and EXTRA_EXTRA is expanded into one line per JSON key. An empty extra is
        // skipped, and malformed JSON is logged while the keys already appended are kept.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
                if (bundle.getString(JPushInterface.EXTRA_EXTRA).isEmpty()) {
                    LogUtils.i(TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        sb.append("\nkey:" + key + ", value: [" + myKey + " - " + json
                                .optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    LogUtils.i(TAG, "Get message extra JSON error!");
                }
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }


    private void processCustomMessage(Context context, Bundle bundle) {
        boolean isPacking =
                SharePreferencesUtils.readBooleanConfig("key_is_in_packing", false,
                        context);
        // While packing, the message is dropped completely: no notification, no sound and no
        // stored id.
        if (isPacking) {
            return;
        }
        String messageStr = bundle.getString(JPushInterface.EXTRA_MESSAGE);
        boolean isWorking = SharePreferencesUtils
                .readBooleanConfig("key_is_working", false, context);
        XgMsgInfo xgMsgInfo = GsonUtil.jsonToObject(XgMsgInfo.class, messageStr);
        // The notification is posted before the working check, so it appears even when the working
        // flag is off.
        setNotificationBar(context, xgMsgInfo);
        if (isWorking) {
            // Exceptions from sound playback or the foreground check are only printed, so the id
            // storage below still runs.
            try {
                if (xgMsgInfo.type == PushNotificationHandle.NOTIFITYPE_CANCEL_ORDER) {
                    SoundPollHelper.getSingleInstanse().play(2);
                } else if (xgMsgInfo.type == PushNotificationHandle.NOTIFITYPE_GET_NEW_ORDER) {
                    SoundPollHelper.getSingleInstanse().play(1);
                } else if (xgMsgInfo.type == 6) {
                    MediaPlayerUtils.getInstanse().play(3);
                    SharePreferencesUtils.writeBooleanConfig("key_news_stock", true,
                            context);
                    EventBus.getDefault().postSticky(
                            new NewsRedDotEvent(3));
                }
                // 程序在前台运行
                if (AndroidTaskUtils.IsForground(context, StatisticsReportUtil.getPackageName())) {
                    LogUtils.i(TAG, "onTextMessage程序前台运行");
                    boolean isPicking =
                            SharePreferencesUtils.readBooleanConfig(
                                    "key_is_in_picking", false, context);
                    // 正在拣货中时不弹出提醒页面
                    if (!isPicking && (xgMsgInfo.type == PushNotificationHandle.NOTIFITYPE_CANCEL_ORDER
                            || xgMsgInfo.type == PushNotificationHandle.NOTIFITYPE_GET_NEW_ORDER)) {
                        // The alert page always gets alert type 1 and the message title, even for a
                        // new-order push.
                        startTransparentActivity(context, 1, xgMsgInfo.title);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Message and course pushes store their id under different keys. The id is stored whatever
        // the working state is.
        if (xgMsgInfo.type == PushNotificationHandle.NOTIFITYPE_MESSAGE_DETAIL) {
            SharePreferencesUtils
                    .writeStrConfig("key_message_id", xgMsgInfo.id, context);
        } else if (xgMsgInfo.type == PushNotificationHandle.NOTIFITYPE_COURSE_DETAIL) {
            SharePreferencesUtils
                    .writeStrConfig("key_course_id", xgMsgInfo.id, context);
        }
    }

    @SuppressLint("NewApi")
    private void setNotificationBar(Context context, XgMsgInfo xgMsgInfo) {
        NotificationManager manager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification;
        long when = System.currentTimeMillis();
        // Android O and later need a notification channel. Creating the channel with the same id
        // on every message is allowed and keeps it registered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("my_channel_jiguang",
                    "到家助手推送", NotificationManager.IMPORTANCE_HIGH);
            manager.createNotificationChannel(channel);

            notification = new Notification.Builder(context, "my_channel_jiguang")
                    .setChannelId("my_channel_jiguang").setContentTitle(xgMsgInfo.title)
                    .setContentText(xgMsgInfo.body).setSmallIcon(R.mipmap.ic_desk_icon).setWhen(when)
                    .setPriority(Notification.PRIORITY_HIGH).setOngoing(false).build();
        } else {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            notification = builder.setSmallIcon(R.mipmap.ic_desk_icon).setContentTitle(xgMsgInfo.title).setContentText(xgMsgInfo.body)
                    .setWhen(when).setPriority(Notification.PRIORITY_HIGH).setOngoing(false).build();
        }

        Intent handleNotify = new Intent();
        handleNotify.setAction(Notification_Handle_ACTION);
        handleNotify.putExtra("alertMsg", xgMsgInfo.title);
        handleNotify.putExtra("alertType", xgMsgInfo.type);
        handleNotify.putExtra("alertID", xgMsgInfo.id);
        // The explicit component delivers the tap broadcast to the PushNotificationHandle receiver
        // by class name, carrying the message title, type and id.
        handleNotify.setComponent(new ComponentName(
                SSApplication.getInstance().getPackageName(),
                "com.jd.sortationsystem.push.PushNotificationHandle"));
        // A different request code for each notification keeps FLAG_UPDATE_CURRENT from
        // overwriting the extras of pending intents still shown.
        notification.contentIntent =
                PendingIntent.getBroadcast(context, notificationCount++, handleNotify,
                        PendingIntent.FLAG_UPDATE_CURRENT);

        // 设置为默认的振动
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        // 通知提醒打开后自动删除
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        // 显示通知
        manager.notify(CommonParameter.Notification_ID_BASE + notificationCount, notification);
    }

    private void startTransparentActivity(Context context, int type, String body) {
        Intent intent = new Intent(context, TransparentActivity.class);
        // A receiver context has no activity task, so FLAG_ACTIVITY_NEW_TASK is needed to start an
        // activity from it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("alertType", type);
        intent.putExtra("alertMsg", body);
        // The counter is not changed between setNotificationBar and this call, so notifyId equals
        // the id of the notification just posted.
        intent.putExtra("notifyId", CommonParameter.Notification_ID_BASE + notificationCount);
        context.startActivity(intent);
    }
}
