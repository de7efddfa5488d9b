package com.jd.sortationsystem.entity;

import java.util.ArrayList;

/**
 * 从服务器拿到的订单信息类
 */

public class PickOrder {

    /**
     * 过来的拣货单是否需要标识出是哪个站
     * 0 不需要标记(默认字段)
     * 1:标记 跟"type"字段配合使用
     */
    public int noPaperStation;

    /**
     * 任务ID
     */
    public String pickTaskId;

    /**
     * 订单以及商品数量信息
     */
    public ArrayList<Order> orders;

    /**
     * 兼容用字段，给PDA用,默认为0.此字段为打包与整合字段，暂时代码里还没使用
     * 10：混合单
     */
    public int type = 0;

    /**
     * 拣货单ID
     */
    public String pickId;

    /**
     * long型的拣货单ID，非空代表属于聚合拣货 ，id相同为同一聚合拣货
     */
    public long persistTime;


    /**
     * state reads 0 when unset. persistTime above is a primitive long, so "empty" can only show as
     * 0, never null.
     */
    public int state;
}
