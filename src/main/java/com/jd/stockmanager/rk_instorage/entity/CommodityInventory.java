/*
 * Holds one stock-count order parsed from JSON; CommodityInventoryResult orders lists of these by
 * skuNum minus skuCheckNum, with ties broken by inventoryNo.
 */
package com.jd.stockmanager.rk_instorage.entity;

public class CommodityInventory {
    public long inventoryNo;        // 盘点单编号
    public String createTime;        // 创建时间
    public long leftTime;            // 剩余时间
    public int inventoryRange;        // 盘点范围
    public String inventoryRangeName; // 盘点范围名称
    public int status;                // 盘点状态
    public String statusName;        // 盘点状态名称
    public int skuNum;                // 盘点sku数量
    public String warehouseName;    // 仓库名称
    public int skuCheckNum;
}
