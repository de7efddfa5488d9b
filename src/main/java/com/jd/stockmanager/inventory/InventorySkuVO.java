/*
 * Data holder grouping Product records, InventoryBillDetailVO records and an integer type.
 */
package com.jd.stockmanager.inventory;

import com.jd.stockmanager.entity.Product;

import java.util.List;

public class InventorySkuVO {
    public List<Product> skuBaseInfoVOs;
    public int type;
    public List<InventoryBillDetailVO> inventoryBillDetailVOs;
}
