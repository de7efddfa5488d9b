/*
 * Persists the chosen Bluetooth printer's device string, its MAC and the print mode in a private
 * SharedPreferences file. The file is opened lazily from the application instance and cached in a
 * static field. Writes use apply(), so they are visible in memory at once and reach disk
 * asynchronously. Reads fall back to an empty string, or to mode 2.
 */
package com.jd.sortationsystem.printer;

import android.content.Context;
import android.content.SharedPreferences;

import com.jd.sortationsystem.SSApplication;

public class BluetoothPrinterInfoSp {

    public static SharedPreferences sharedPreferences;

    public static SharedPreferences getJdSharedPreferences() {
        if (sharedPreferences == null) {
            sharedPreferences = SSApplication.getInstance().getSharedPreferences(
                    BuletoothConstant.BLUETOOTH_SHAREPREFERENT_NAME, Context.MODE_PRIVATE);
        }
        return sharedPreferences;
    }

    /**
     * The device string and the MAC live under separate keys, so saving one leaves the other
     * unchanged.
     */
    public static void saveBlueDevice(String result) {
        getJdSharedPreferences().edit().putString("saveBlueDevice", result).apply();
    }

    public static String getBlueDeviceMAC() {
        return getJdSharedPreferences().getString("saveBlueDeviceMAC", "");
    }

    public static void saveBlueDeviceMAC(String result) {
        getJdSharedPreferences().edit().putString("saveBlueDeviceMAC", result).apply();
    }

    public static String getBlueDevice() {
        return getJdSharedPreferences().getString("saveBlueDevice", "");
    }

    public static void savePrintMode(int result) {
        getJdSharedPreferences().edit().putInt("PrintMode", result).apply();
    }

    public static int getPrintMode() {
        return getJdSharedPreferences().getInt("PrintMode", 2);
    }

}
