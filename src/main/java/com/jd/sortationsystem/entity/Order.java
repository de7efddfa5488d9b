package com.jd.sortationsystem.entity;

import java.util.ArrayList;

public class Order {
    public String orderId;
    public long sOrderId;
    /**
     * 收件人全名
     */
    public String consumerName;
    public String phoneNo;
    /**
     * skuCategorys and skuCategory are two separate fields of the same type. Nothing here keeps
     * them in step, so read the one the response fills.
     */
    public ArrayList<SkuCategory> skuCategorys;
    public ArrayList<SkuCategory> skuCategory;
    /**
     * 是否有赠品 0否 1是
     */
    public int isContainGift;
    /**
     * 商品数量
     * */
    public int skuCount;
    /**
     * 处理状态，1：出库拣货中，2：退货验货中，3：返配装车中。
     */
    public int orderStatus;

    /**
     * 订单备注
     */
    public String notes;

    public int yn;//订单是否有效（-1:挂起状态，1：正常单）
    public int isPickingOrder;//是否正在拣货（0没有，1拣货中）
    public String pickTaskId;//拣货任务号

    public int isFirstOrder; //0为否，1为是

    public int pickStatus;//这个订单是否完成拣货

    /**
     * 订单的平台类型
     * 1 normal 自营
     * 2 pop 自然入驻商家
     * 3 net 网仓
     */
    public int platformTypeKeyword;

    /**
     * 订单信息
     */
    public SourceTitle sourceTitle;
}
