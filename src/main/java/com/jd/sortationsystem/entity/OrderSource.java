package com.jd.sortationsystem.entity;

/**
 * orderId is a String and orderNo a long. They are separate fields and are not derived from each
 * other.
 */
public class OrderSource {
    /**
     * 是否首次购买
     */
    public int isFirstOrder;

    /**
     * 用户Id
     */
    public String orderId;

    /**
     * 订单号
     */
    public long orderNo;

    /**
     * 订单的平台类型
     * 1 normal 自营
     * 2 pop 自然入驻商家
     * 3 net 网仓
     */
    public int platformTypeKeyword;
}
