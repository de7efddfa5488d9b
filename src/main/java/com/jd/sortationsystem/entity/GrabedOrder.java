/*
 * One grabbed order, returned singly by GrabOrderResult or in lists by GrabedOrderResult. Its
 * deadline times are strings, while persistTime is a long.
 */
package com.jd.sortationsystem.entity;

public class GrabedOrder {
    public String orderId;
    public String sOrderId;
    public int fixedArrive;
    public String pickDeadlineTime;//拣货截止时间
    public String planDeliveryTime;//计划配送时间
    public long persistTime;
    public int skuCount;
    public SourceTitle sourceTitle;
    public int isFirstOrder;//是否是首单
    public boolean isGroupon;
    public boolean isGiftPromotion;
}
