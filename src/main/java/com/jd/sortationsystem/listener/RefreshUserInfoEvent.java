/*
 * Stores a type code and its String value; note that the constructor takes type first.
 */
package com.jd.sortationsystem.listener;

/**
 * 刷新用户信息
 */
public class RefreshUserInfoEvent {
    public String value;
    //只有0真实姓名
    public int type;

    public RefreshUserInfoEvent(int type, String value) {
        this.type = type;
        this.value = value;
    }
}
