/*
 * Detailed view of one SKU in one warehouse. It covers identity and type, supplier, UPC,
 * warehouse, guarantee period, stock limits, price, cell and several stock quantities, plus good
 * and abnormal counts for each batch in a nested list. It holds data only, so totals such as
 * totalGoodQty are never checked against the batch list.
 */
package com.jd.stockmanager.entity;

import java.util.List;

public class WarehouseSkuInfoVO {

    /**
     * 仓库id
     */
    public long warehouseId;


    /**
     * 商品id
     */
    public String skuId;


    /**
     * 商品名称
     */
    public String skuName;


    /**
     * 商品类型（0-普通商品，1-生鲜）
     */
    public int skuType;
    public String supplierName;

    /**
     * 商品内外部码
     */
    public String upc;
    public String warehouseCode;
    public String warehouseName;
    public int guaranteePeriod;
    /**
     * maxStock and safeStock are strings, unlike the int quantities, so they must be parsed before
     * any numeric comparison.
     */
    public String maxStock;
    public String safeStock;
    public String department;

    /**
     * 商品图片
     */
    public String skuImgUrl;

    /**
     * 销售价
     */
    public String salesPrice;

    /**
     * 货位号
     */
    public String cellCode;

    /**
     * 批次列表
     */
    public List<WarehouseSkuBatchVO> warehouseSkuBatchVOList;

    /**
     * 异常件数量
     */
    public int totalAbnormalQty;


    /**
     * 仓内可售库存
     */
    public int currentQty;


    /**
     * 良品件数量
     */
    public int totalGoodQty;

    /**
     * 门店订单量
     */
    public int orderQty;

    /**
     * 门店代码
     */
    public String storeCode;



    /**
     * Non-static inner class for one batch entry, holding its good and abnormal quantities, its
     * in-date text and its stock age as a string.
     */
    public class WarehouseSkuBatchVO {
        public int goodStockQty;
        public int abnormalStockQty;
        public String inDateStr;

        /**
         * 库龄
         */
        public String inDateAge;
    }

    /**
     * 可用库存
     */
    public int wmsCanSaleQty;

    /**
     * 未th库存
     */
    public int wmsOrderQty;


}
