/*
 * Pairs a type with a num count. The constructor stores any int as type without checking it
 * against the constants 0 to 3.
 */
package com.jd.sortationsystem.listener;

/**
 * 小红点事件
 */
public class RedDotEvent {
    public int type;
    public int num;
    public static final int TYPE_PREJD = 0;
    public static final int TYPE_PREJH = 1;
    public static final int TYPE_PREFD = 2;
    public static final int TYPE_PREJH_AUTOADD = 3;


    public RedDotEvent(int type, int num) {
        this.type = type;
        this.num = num;
    }
}
