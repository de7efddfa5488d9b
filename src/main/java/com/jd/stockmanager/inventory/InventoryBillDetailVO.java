/*
 * Data for one SKU line of an inventory bill, with stock and counted quantities and a map of
 * per-batch entries. InventoryCheckDialog reads it to fill its labels and batch inputs.
 */
package com.jd.stockmanager.inventory;

import java.util.List;
import java.util.Map;

/**
 * 盘点单详情
 */
public class InventoryBillDetailVO {
    public Map<String, InventorySkuBatchVO> inventorySkuBatchVOMap;
    public String skuName;
    public String upc;
    public String cellCode;
    public int goodStockQty;//库存数量
    public int inventoryProfit;
    public int goodCheckQty;//盘点数量
    /**
     * InventoryCheckDialog shows quantities through Arith.div1000 when this is 1.
     */
    public int skuType;
    public int alreadyStatus;
    public String storeCode;
    public long skuId;
    public List<String> upcList;
    public String skuProfit;

    public class InventorySkuBatchVO {
        /**
         * A String so InventoryCheckDialog can write typed input back into it.
         */
        public String goodCheckQty;//盘点数量
        public int goodStockQty;//库存数量
        public String produceDateStr;
    }
}
