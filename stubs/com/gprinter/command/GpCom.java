// Stand-in for the Gprinter SDK's com.gprinter.command.GpCom, which is not served. ERROR_CODE keeps
// the SDK's order, because callers turn a service result int into a code with values()[result].
package com.gprinter.command;

public class GpCom {

    /** broadcast action of the print service for a printer connection change */
    public static final String ACTION_CONNECT_STATUS = "action.connect.status";
    /** int extra of that broadcast: the connection state */
    public static final String EXTRA_PRINTER_STATUS = "connect.status";
    /** int extra of that broadcast: the printer id */
    public static final String EXTRA_PRINTER_ID = "printer.id";

    /** command language of a printer: receipts (ESC/POS) */
    public static final int ESC_COMMAND = 0;
    /** command language of a printer: labels (TSPL) */
    public static final int LABEL_COMMAND = 1;

    public enum ERROR_CODE {
        SUCCESS,
        FAILED,
        TIMEOUT,
        INVALID_DEVICE_PARAMETERS,
        DEVICE_ALREADY_OPEN,
        INVALID_PORT_NUMBER,
        INVALID_IP_ADDRESS,
        INVALID_CALLBACK_OBJECT,
        BLUETOOTH_IS_NOT_SUPPORT,
        OPEN_BLUETOOTH,
        PORT_IS_NOT_OPEN,
        INVALID_BLUETOOTH_ADDRESS,
        PORT_IS_DISCONNECT
    }
}
