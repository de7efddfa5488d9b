package com.jd.sortationsystem.entity;

import java.util.ArrayList;

/**
 * 拣货完成的订单详情的封装类
 */

public class PickedOrderDetail {

    /**
     * 备注
     **/
    public String orderComment;

    /**
     * 投诉内容，多个用逗号隔开
     **/
    public String complaintReason;

    /**
     * 配送员姓名
     **/
    public String deliverName;

    /**
     * 配送员电话
     **/
    public String deliverPhone;

    /**
     * 拣货时间
     **/
    public String pickGoodsEndTime;

    /**
     * 下单时间
     **/
    public String planDeliveryTime;

    /**
     * sOrderId and timeInterval are longs here, while PickedOrder holds both as strings.
     * orderStatus here adds codes 9 to 12 to the 0 to 8 of PickedOrder.
     */
    public long sOrderId;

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
     * 拣货间隔
     **/
    public long timeInterval;

    /**
     * 超时时长
     **/
    public long timeOutDuration;

    /**
     * 超时标识 1:超时,0:未超时
     **/
    public int timeoutIdentification;

    /**
     * 差评标识 -1 1:违规差评，0:未差评
     **/
    public int badjudge;

    /**
     * 订单处理状态
     * 0：异常订单;1:捡货中;2:正常;3:超时教育;4:暂无评价;5:客户未评;6:客户已评;7:审核异常;8:其他;
     * 9:挂起 10:混合超时 11:投诉扣款 12:投诉未扣款
     **/
    public int orderStatus;

    /**
     * 投诉标识 0未投诉
     **/
    public int complaintTag;

    /**
     * 首次购买标识: 0为否，1为是
     **/
    public int isFirstOrder;

    /**
     * 订单评分
     **/
    public int orderScore;

    /**
     * Null until set. Each entry's getIconUrl falls back to iconUrl when smallIconUrl is empty.
     */
    public ArrayList<PickedOrderSku> skuList;

    /**
     * 是否赠品订单
     */
    public boolean isGiftPromotion;
}
