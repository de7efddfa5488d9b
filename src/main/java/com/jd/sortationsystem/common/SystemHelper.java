/*
 * Decides whether to hint about the location master switch, first by SDK level and then by the
 * lowercased manufacturer name.
 */
package com.jd.sortationsystem.common;

import android.os.Build;

/**
 * 系统差异判断
 */
public class SystemHelper {

    /**
     * 系统是否有独立于GPS开关的“定位服务”总开关，需要提示用户检查。
     * Android 9 起系统有定位总开关；小米、华为、荣耀、OPPO、vivo 的系统更早就有。
     */
    public static boolean needLocationServiceHint() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return true;
        }
        // A null manufacturer becomes empty and matches nothing; lowercasing lets "HUAWEI" match.
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        return manufacturer.contains("xiaomi") || manufacturer.contains("huawei")
                || manufacturer.contains("honor") || manufacturer.contains("oppo")
                || manufacturer.contains("vivo");
    }
}
