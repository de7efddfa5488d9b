/*
 * Fieldless event; an instance holds nothing to read.
 */
package com.jd.sortationsystem.listener;

/**
 * 弹出连接打印机的dialog
 */
public class ShowPrintConnectDialogEvent {

    public ShowPrintConnectDialogEvent() {
    }
}
