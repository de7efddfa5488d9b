/*
 * The -1 initializer is always overwritten by the constructor's argument.
 */
package com.jd.sortationsystem.listener;

/**
 * 初始化mainActivity事件
 */
public class InitMainActivityEvent {
    public int skipType = -1;

    public InitMainActivityEvent(int skipType) {
        this.skipType = skipType;
    }
}
