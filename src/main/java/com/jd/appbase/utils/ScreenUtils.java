/*
 * Reads screen size, density and status bar height from the application's resources, depending on
 * BaseApplication.getInstance() returning the application.
 */
package com.jd.appbase.utils;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.jd.appbase.app.BaseApplication;

/**
 * 屏幕尺寸
 */
public class ScreenUtils {

    private static DisplayMetrics metrics() {
        return BaseApplication.getInstance().getResources().getDisplayMetrics();
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    public static float getDensity() {
        return metrics().density;
    }

    /**
     * 状态栏高度，取不到时为0
     */
    public static int getStatusBarHeight() {
        Resources res = BaseApplication.getInstance().getResources();
        // Looks up the platform's status_bar_height dimen by name; getIdentifier returns 0 when it
        // is absent, hence the fallback to 0.
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
