/*
 * Queries ActivityManager for running processes and tasks to tell whether a package's process is
 * alive or in the foreground, and to bring its task to the front. Each method treats a missing
 * service or a null list as not found, returning false or doing nothing.
 */
package com.jd.appbase.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * 任务栈与进程工具
 */
public class AndroidTaskUtils {

    /**
     * 应用是否在前台
     */
    public static boolean IsForground(Context context, String packageName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        // Only a process named exactly like the package is checked; its importance must equal
        // IMPORTANCE_FOREGROUND, so a process that is merely visible gives false.
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.processName.equals(packageName)) {
                return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    /**
     * 应用进程是否还在运行
     */
    public static boolean isRunningApp(Context context, String packageName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.processName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 将应用的任务栈移到前台
     */
    public static void moveTaskToFront(Context context, String packageName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return;
        }
        // Looks at up to 100 running tasks; on newer platform versions getRunningTasks may list
        // only the caller's own tasks.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(100);
        if (tasks == null) {
            return;
        }
        for (ActivityManager.RunningTaskInfo task : tasks) {
            // The first task whose top activity belongs to the package is moved to the front and
            // the search stops; flags 0 add no extra behaviour.
            if (task.topActivity != null && packageName.equals(task.topActivity.getPackageName())) {
                am.moveTaskToFront(task.id, 0);
                return;
            }
        }
    }
}
