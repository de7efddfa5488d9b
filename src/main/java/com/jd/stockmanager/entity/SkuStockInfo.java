/*
 * Stock snapshot of one SKU: its numeric id, name, quantity on hand and storage cell.
 */
package com.jd.stockmanager.entity;

public class SkuStockInfo {

    /**
     * 商品ID
     */
    public long skuId;

    /**
     * 库存量
     */
    public long stockQty;

    /**
     * 商品名称
     */
    public String skuName;

    /**
     * 存放货位
     */
    public String targetCell;
}
