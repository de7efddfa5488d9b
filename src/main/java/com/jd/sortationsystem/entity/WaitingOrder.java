/*
 * Serializable record for one waiting order or picking task. It carries ids and order numbers,
 * item, picked, grabbed and lacking counts, and the picking area. It also holds delivery and
 * deadline times, remaining time, and int flags whose 0/1 meanings are given in the field
 * comments. SKU categories and a delivery source marker complete it, and isSelected holds
 * selection state.
 */
package com.jd.sortationsystem.entity;

import java.io.Serializable;
import java.util.List;

public class WaitingOrder implements Serializable {

    public String taskId;
    public String taskNo;
    public int count;
    public String orderNos;
    public boolean isSelected;
    public String orderNo;
    public int totalAmount;
    public int typeNum; //总件数
    public int skuPickFlag;//是否已拣货
    public int fixedArrive;//是否定时达
    public int pickedAmount;//已拣货商品
    public int grapAmount;//抓取数据
    public int lackAmount;//缺货件数
    public String pickingAreaNo;//分拣区编号
    public int firstOrderFlag;//是否首次打包 0否、1是
    public String preDeliveryTime;//预计配送时间
    public String pickDeadlineTime;//拣货截止时间
    public int morrowArriveTag;//0 为次日达  1为当日达
    public String orderId;
    public boolean isGroupon;
    public boolean isGiftPromotion;
    public long remainderTime;
    public int orderLackFlag;//是否是缺货 0否、1是
    public int goodsAmount;//商品数量
    public String pickingAreaName;//分拣区
    public List<String> skuCategories;
    public SourceTitle sourceTitle;//配送标记
    public int orderFinishFlag;//订单状态（是否打包完成）0、未完成   1、完成

}
