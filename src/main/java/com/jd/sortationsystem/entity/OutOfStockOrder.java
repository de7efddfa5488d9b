/*
 * Groups out-of-stock Sku entries under a single shelf-location key string.
 */
package com.jd.sortationsystem.entity;

import java.util.ArrayList;

public class OutOfStockOrder {
    /** 货架信息 stock,laneno,shelf,pos */
    public String outOfStockKey;

    /** 缺货商品列表 */
    public ArrayList<Sku> outOfStockSkuList;
}
