/*
 * Handles short one-off checks sent as intent actions. Each start command runs at most one
 * asynchronous request, and every path ends with stopSelf(startId). Because stopSelf(int) only
 * stops the service when the id is the most recent one, overlapping commands keep it alive until
 * the last one finishes. On Android O and later the service goes to the foreground first, with a
 * minimum-importance notification. Results come out as side effects: a relogin dialog activity, a
 * stored role update time, or a stored unread flag plus an EventBus post.
 */
package com.jd.sortationsystem.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.utils.SharePreferencesUtils;
import com.jd.sortationsystem.activity.ReLoginDialogActivity;
import com.jd.sortationsystem.common.CommonUtils;
import com.jd.sortationsystem.entity.ReLoginResult;
import com.jd.sortationsystem.entity.UnreadCountResult;
import com.jd.sortationsystem.listener.UnreadInformationEvent;
import com.jd.sortationsystem.webapi.PlatformNetRequest;
import com.jd.sortationsystem.webapi.WebApiFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * 后台检查服务：
 * "chek_role_change" 检查账号权限是否变更，需要重新登录时弹出 ReLoginDialogActivity；
 * "check_unread_information" 查询未读公告数，写入本地标记并通知页面刷新红点。
 * 每个请求结束后按 startId 停止服务。
 */
public class BackgroundService extends Service {

    /**
     * Intents with any other action, or with none, make the service stop at once.
     */
    public static final String ACTION_CHECK_ROLE_CHANGE = "chek_role_change";
    public static final String ACTION_CHECK_UNREAD_INFORMATION = "check_unread_information";

    private static final int NOTIFICATION_ID = 1001;
    private static final String CHANNEL_ID = "background_service";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Android O 以后由 startForegroundService 启动，需要先进入前台
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground(NOTIFICATION_ID, buildNotification());
        }
        // A null intent ends up in the final else branch and stops the service.
        String action = intent == null ? null : intent.getAction();
        if (ACTION_CHECK_ROLE_CHANGE.equals(action)) {
            checkRoleChange(startId);
        } else if (ACTION_CHECK_UNREAD_INFORMATION.equals(action)) {
            checkUnreadInformation(startId);
        } else {
            stopSelf(startId);
        }
        // START_NOT_STICKY: if the process is killed, the service is not recreated and any pending
        // check is dropped.
        return START_NOT_STICKY;
    }

    /**
     * Only called on O and later, where NotificationChannel exists; creating a channel with an id
     * that already exists does not add a second channel.
     */
    private Notification buildNotification() {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "后台服务", NotificationManager.IMPORTANCE_MIN));
        return new Notification.Builder(this, CHANNEL_ID)
                .setSmallIcon(getApplicationInfo().icon)
                .setContentTitle(getApplicationInfo().loadLabel(getPackageManager()))
                .build();
    }

    /**
     * 检查角色权限是否变更
     */
    private void checkRoleChange(final int startId) {
        // Without a logged-in user and a selected store, no request is sent.
        if (CommonUtils.getUserInfo() == null || CommonUtils.getSelectedStoreInfo() == null) {
            stopSelf(startId);
            return;
        }
        // The last stored role update time is sent to the server; 0 is used when none has been
        // saved yet.
        long roleUpdateTime = SharePreferencesUtils.readLongConfig("key_role_update_time", this, 0L);
        WebApiFactory.getWebApiImpl().postRequest(PlatformNetRequest.getIsNeedRelogin(roleUpdateTime), ReLoginResult.class, new HttpRequestCallBack<ReLoginResult>() {
            @Override
            public void onSuccess(ReLoginResult result) {
                if (result != null && result.code == 0 && result.result != null) {
                    if (result.result.isReLogin) {
                        Intent intent = new Intent(BackgroundService.this, ReLoginDialogActivity.class);
                        // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a service
                        // context.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } else if (result.result.roleUpdateTime > 0) {
                        SharePreferencesUtils.writeLongConfig("key_role_update_time", result.result.roleUpdateTime, BackgroundService.this);
                    }
                }
                // Reached for every response, including a null result or a non-zero code, so the
                // service always stops.
                stopSelf(startId);
            }

            @Override
            public void onFailure(Throwable error, int errState, String strMsg) {
                stopSelf(startId);
            }

            @Override
            public void onStart() {

            }
        });
    }

    /**
     * 查询未读公告数
     */
    private void checkUnreadInformation(final int startId) {
        WebApiFactory.getWebApiImpl().postRequest(PlatformNetRequest.getInformationUnreadCount(), UnreadCountResult.class, new HttpRequestCallBack<UnreadCountResult>() {
            @Override
            public void onSuccess(UnreadCountResult result) {
                if (result != null && result.code == 0) {
                    // The flag is true only when the count is above 0. The event carries no data,
                    // so subscribers read this stored flag, and the write has to come before the
                    // post.
                    SharePreferencesUtils.writeBooleanConfig("key_is_has_unread_information", result.getResult() > 0, BackgroundService.this);
                    EventBus.getDefault().post(new UnreadInformationEvent());
                }
                stopSelf(startId);
            }

            @Override
            public void onFailure(Throwable error, int errState, String strMsg) {
                stopSelf(startId);
            }

            @Override
            public void onStart() {

            }
        });
    }
}
