package com.jd.stockmanager.entity;

/**
 * sku基本信息
 */
public class Product {

    /**
     * 商品ID
     */
    public String skuId;

    /**
     * 商品名称
     */
    public String skuName;

    /**
     * 商品是否生鲜1-非生鲜，2-生鲜
     */
    public int freshFood;

}
