/*
 * One picked order in the history lists. It holds ids, picker number, pick timing, timeout and
 * bad-review flags, status, and the complaint and first-order markers.
 */
package com.jd.sortationsystem.entity;

/**
 * 捡货完成的所有订单信息
 */

public class PickedOrder {

    public long id;

    /**
     * A String here but a long in PickedOrderDetail, so code moving between the two must convert.
     */
    public String sOrderId;

    /**
     * 订单号
     **/
    public String orderId;

    /**
     * 拣货工号
     **/
    public String pickingNo;

    /**
     * 拣货间隔
     **/
    public long pickInterval;

    /**
     * 超时标识 1:超时,0:未超时
     **/
    public int timeoutIdentification;

    /**
     * 差评标识 -1 1:违规差评，0:未差评
     **/
    public int badjudge;

    /**
     * 捡货中订单有件数
     **/
    public long skuNum;

    /**
     * 订单处理状态
     * 0：异常订单;1:捡货中;2:正常;3:超时教育;4:暂无评价;5:客户未评;6:客户已评;7:审核异常;8:其他
     **/
    public int orderStatus;

    /**
     * 投诉标识 0未投诉
     **/
    public int complaintTag;

    /**
     * A String here, while PickedOrderDetail holds a long under the same name.
     */
    public String timeInterval;

    /**
     * 首次购买标识: 0为否，1为是
     **/
    public int firstOrderFlag;

    /**
     * 是否赠品订单(单类型)
     */
    public boolean isGiftPromotion;
    public SourceTitle sourceTitle;
}
