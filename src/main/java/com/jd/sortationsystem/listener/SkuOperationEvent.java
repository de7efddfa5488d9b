/*
 * Carries a fatherIndex and sonIndex plus a type and realcount. The constructor takes the two
 * indexes first, then type, then realcount, which differs from the field order.
 */
package com.jd.sortationsystem.listener;

public class SkuOperationEvent {
    public int type;// 0,真正操作 1：单单取消缺货 2:多单取消缺货
    public int realcount;
    public int fatherIndex;
    public int sonIndex;

    public SkuOperationEvent(int fatherIndex, int sonIndex,int type,int realcount) {
        this.fatherIndex = fatherIndex;
        this.sonIndex = sonIndex;
        this.type=type;
        this.realcount=realcount;
    }
}
