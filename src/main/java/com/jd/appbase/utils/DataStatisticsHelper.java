/*
 * Lazily created singleton that forwards click events, page start and end, activity resume and
 * pause, and the save before a process kill to MobclickAgent, keeping no state of its own.
 */
package com.jd.appbase.utils;

import android.content.Context;

import java.util.Map;

import com.umeng.analytics.MobclickAgent;

/**
 * 数据统计（友盟）
 */
public class DataStatisticsHelper {

    private static DataStatisticsHelper instance;

    public static DataStatisticsHelper getInstance() {
        // The second check under the class lock stops two threads that both saw null from each
        // creating an instance.
        if (instance == null) {
            synchronized (DataStatisticsHelper.class) {
                if (instance == null) {
                    instance = new DataStatisticsHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 点击事件统计
     */
    public void onClickEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    /**
     * 带参数的点击事件统计
     */
    public void onClickEvent(Context context, String eventId, Map<String, String> params) {
        MobclickAgent.onEvent(context, eventId, params);
    }

    public void onPageStart(String pageName) {
        MobclickAgent.onPageStart(pageName);
    }

    public void onPageEnd(String pageName) {
        MobclickAgent.onPageEnd(pageName);
    }

    public void onResume(Context context) {
        MobclickAgent.onResume(context);
    }

    public void onPause(Context context) {
        MobclickAgent.onPause(context);
    }

    /**
     * 杀进程前保存统计数据
     */
    public void onKillProcess(Context context) {
        MobclickAgent.onKillProcess(context);
    }

    /**
     * 是否使用默认的activity页面统计
     */
    public void openActivityDurationTrack(boolean open) {
        // BaseFragmentActivity2 passes false here in onCreate and reports onResume and onPause
        // itself.
        MobclickAgent.openActivityDurationTrack(open);
    }
}
