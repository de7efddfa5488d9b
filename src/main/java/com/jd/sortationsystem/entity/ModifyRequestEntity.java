/*
 * One modified SKU in an order-change request. Price and count are sent as strings, alongside
 * status flags and the ids of the replacement SKUs.
 */
package com.jd.sortationsystem.entity;

import java.util.ArrayList;

/**
 * 请求修改商品数据
 * 
 *
 */
public class ModifyRequestEntity {
    /**
     * skuId
     */
    public String skuId;

    /**
     * skuName
     */
    public String skuName;

    /**
     * skuJdPrice
     */
    public String skuJdPrice;

    /**
     * skuCount
     */
    public String skuCount;

    public int prt;

    /**
     * Both primitive flags read false unless set.
     */
    public boolean isModifySkuNumber;

    public boolean isOutStock;

    /**
     * 修改后的商品列表，由于修改商品时只记录一个被修改商品与其替代商品list，多个被修改的商品，为list中的多个对象
     */
    public ArrayList<String> slaveSkuIds;
}
