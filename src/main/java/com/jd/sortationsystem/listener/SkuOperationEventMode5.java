/*
 * Works like SkuOperationEvent but adds a skuId and an optional bagInfoList. Both constructors
 * take skuId, the two indexes, type and realcount in the same order.
 */
package com.jd.sortationsystem.listener;

import com.jd.sortationsystem.entity.BagInfo;

import java.util.ArrayList;

public class SkuOperationEventMode5{
    public int type;// 0,真正操作 1：单单取消缺货 2:多单取消缺货
    public int realcount;
    public String skuId;//新增缺货的skuId
    public int fatherIndex;
    public   ArrayList<BagInfo> bagInfoList;
    public int sonIndex;

    /**
     * This constructor leaves bagInfoList null, so receivers must check it before use.
     */
    public SkuOperationEventMode5(String skuId,int fatherIndex, int sonIndex,int type, int realcount) {
        this.skuId=skuId;
        this.fatherIndex = fatherIndex;
        this.sonIndex = sonIndex;
        this.realcount=realcount;
        this.type=type;
    }
    /**
     * Stores the caller's bag list by reference rather than as a copy.
     */
    public SkuOperationEventMode5(String skuId,int fatherIndex, int sonIndex,int type, int realcount,  ArrayList<BagInfo> bagInfoList) {
        this.skuId=skuId;
        this.fatherIndex = fatherIndex;
        this.sonIndex = sonIndex;
        this.realcount=realcount;
        this.type=type;
        this.bagInfoList=bagInfoList;
    }
}
