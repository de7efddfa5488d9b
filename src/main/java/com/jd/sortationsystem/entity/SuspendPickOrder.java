/*
 * One suspended pick order with its ids, suspend reason type, SKU count, customer contact and
 * source title.
 */
package com.jd.sortationsystem.entity;

public class SuspendPickOrder {

    /**
     * 订单号
     */
    public String orderId;

    /**
     * A long here, while this package's PickOrder holds pickId as a String.
     */
    public long pickId;

    public String sOrderId;

    public long persistTime;

    /**
     * 挂起原因类型
     */
    public int type;

    public int skuCount;

    public int isFirstOrder;

    public String consumerName;

    public String phoneNo;

    public SourceTitle sourceTitle;

    /**
     * 是否是赠品订单
     */
    public boolean isGiftPromotion;
}
