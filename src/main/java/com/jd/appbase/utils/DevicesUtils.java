/*
 * Identifies device makers by a case-insensitive substring match on Build.MANUFACTURER or
 * Build.BRAND, and checks for API level 22 or above.
 */
package com.jd.appbase.utils;

import android.os.Build;

/**
 * 设备型号判断
 */
public class DevicesUtils {

    /**
     * iData 品牌的PDA
     */
    public static boolean isIDataPda() {
        return contains(Build.MANUFACTURER, "idata") || contains(Build.BRAND, "idata");
    }

    /**
     * 新大陆（Newland）品牌的PDA
     */
    public static boolean isNewlandPda() {
        return contains(Build.MANUFACTURER, "newland") || contains(Build.BRAND, "newland");
    }

    public static boolean isVivo() {
        return contains(Build.MANUFACTURER, "vivo");
    }

    /**
     * Android 5.1 (API 22) 及以上
     */
    public static boolean lollipopMR1Devices() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1;
    }

    private static boolean contains(String value, String part) {
        // Only the value is lower-cased, so part must be passed in lower case; a null field counts
        // as no match.
        return value != null && value.toLowerCase().contains(part);
    }
}
