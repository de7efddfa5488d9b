/*
 * Holds the single application instance, a main-thread Handler, a test flag and a registry of live
 * activities. Both attachBaseContext and onCreate set the static instance, so getInstance works
 * from the earliest callbacks; onCreate also creates the Handler and installs the crash handler.
 * The base activities add themselves in onCreate and remove themselves in onDestroy. exit and
 * exitWithOutKillProcess finish every registered activity still reachable, and exit then kills the
 * process.
 */
package com.jd.appbase.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;

import com.jd.appbase.applicationManager.ProjectExceptionHandler;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 描述：应用程序Application类：用于保存和调用全局应用配置
 */
public class BaseApplication extends Application {

    /**
     * Bound to the looper of the thread running onCreate, the main thread; null before onCreate,
     * and setHanlder can replace it.
     */
    private Handler mHanlder;

    public Handler getHanlder() {
        return mHanlder;
    }

    public void setHanlder(Handler mHanlder) {
        this.mHanlder = mHanlder;
    }

    /**
     * Keyed by class name plus a sequence number, so each live instance has its own entry, and
     * removeActivity drops only the entry of that instance. Weak references keep destroyed
     * activities collectable.
     */
    private HashMap<String, WeakReference<Activity>> activityList = new HashMap<String, WeakReference<Activity>>();
    /**
     * Only ever increases and is never reset, so keys stay unique after removals, e.g. two
     * instances of one class get "...#0" and "...#1".
     */
    private int activityKeySeq = 0;

    // 单例
    protected static BaseApplication instance;
    private boolean istest = false;

    public boolean istest() {
        return istest;
    }

    public void setIstest(boolean istest) {
        this.istest = istest;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Set here as well because attachBaseContext runs before content providers start and
        // before onCreate.
        instance = this;
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        instance.mHanlder = new Handler();
        // 异常捕捉
        ProjectExceptionHandler.getInstance().init(getApplicationContext());//调用闪退分析

    }

    /**
     * 添加到集合中
     *
     * @param activity
     */
    public void addActivity(Activity activity) {
        if (activityList != null) {
            // Adding the same activity twice creates two entries.
            activityList.put(activity.getClass().getName() + "#" + (activityKeySeq++), new WeakReference<Activity>(activity));
        }
    }

    /**
     * 从集合中移除
     *
     * @param activity
     */
    public void removeActivity(Activity activity) {
        if (activityList != null) {
            // The iterator's remove allows dropping entries mid-loop. Matching is by identity, so
            // all entries for this instance go, while entries whose referent was collected stay.
            Iterator<Map.Entry<String, WeakReference<Activity>>> it = activityList.entrySet().iterator();
            while (it.hasNext()) {
                WeakReference<Activity> ref = it.next().getValue();
                if (ref != null && ref.get() == activity) {
                    it.remove();
                }
            }
        }
    }

    /**
     * 退出应用
     */
    public void exit() {
        if (activityList != null) {
            Set<String> keys = activityList.keySet();
            for (String key : keys) {
                WeakReference<Activity> weakReference = activityList.get(key);
                if (weakReference != null && weakReference.get() != null) {
                    weakReference.get().finish();
                }
            }
        }
        releaseStaticRes();
        // finish() only requests finishing, so the listed activities' onDestroy may not run before
        // the process ends.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * 仅仅是清除activity集合和destroy activity，无杀进程动作
     */
    public void exitWithOutKillProcess() {
        if (activityList != null) {
            Set<String> keys = activityList.keySet();
            for (String key : keys) {
                WeakReference<Activity> weakReference = activityList.get(key);
                if (weakReference != null && weakReference.get() != null) {
                    weakReference.get().finish();
                }
            }
        }
        releaseStaticRes();
    }

    /**
     * 清除static资源和变量
     */
    private void releaseStaticRes() {

    }

    public void logOut(){
        try {
            // Any exception is printed and swallowed.
            BaseApplication.getInstance().exitWithOutKillProcess();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
