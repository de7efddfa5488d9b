/*
 * Stores a message and a type code exactly as given; the constructor does not limit type.
 */
package com.jd.sortationsystem.listener;

/**
 * 操作挂起单的回调，0-挂起，1-恢复，其他-不刷新
 */
public class SuspendOrderCompleteEvent {
    public String msg;
    public int type;

    public SuspendOrderCompleteEvent(String msg, int type) {
        this.msg = msg;
        this.type = type;
    }
}
