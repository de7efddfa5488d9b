/*
 * Holds a shared-preferences file name and integer error codes for printer setup. BluetoothUtils
 * passes codes 106 to 109 to BluetoothConnectListener.onFail, each at a different failure point
 * while connecting.
 */
package com.jd.sortationsystem.printer;

public class BuletoothConstant {

    public static final String BLUETOOTH_SHAREPREFERENT_NAME = "bluetooth_sharepreference";
    public static final int ERROR_TYPE_RESTART_PRINTER_1 = 101;
    public static final int ERROR_TYPE_RESTART_PRINTER_2 = 102;
    public static final int ERROR_TYPE_RESTART_PRINTER_3 = 103;
    public static final int ERROR_TYPE_RESTART_PRINTER_4 = 104;
    public static final int ERROR_TYPE_RESTART_PRINTER_5 = 105;
    public static final int ERROR_TYPE_RESTART_PRINTER_6 = 106;
    public static final int ERROR_TYPE_RESTART_PRINTER_7 = 107;
    /**
     * 108 means a fresh connect gave no stream; 109 means connecting threw.
     */
    public static final int ERROR_TYPE_RESTART_PRINTER_8 = 108;
    public static final int ERROR_TYPE_RESTART_PRINTER_9 = 109;
    /**
     * 0x006E:请连接蓝牙打印机
     */
    public static final int ERROR_TYPE_PLEASE_CONNECCT_BULETOOTH = 110;
    /**
     * 0x006F:请打开蓝牙
     */
    public static final int ERROR_TYPE_PLEASE_OPEN_BULETOOTH = 111;

}
