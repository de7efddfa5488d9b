/*
 * Holds an orderId and a success flag; the constructor takes orderId first, then the flag.
 */
package com.jd.sortationsystem.listener;

/**
 * 扫码事件
 */
public class SaomaEvent {
    public boolean sussesFlag;
    public String orderId;

    public SaomaEvent(String orderId,boolean sussesFlag) {
        this.orderId = orderId;
        this.sussesFlag=sussesFlag;
    }
}
