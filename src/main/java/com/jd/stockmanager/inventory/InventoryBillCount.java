/*
 * Server response whose result field carries a single long count of inventory.
 */
package com.jd.stockmanager.inventory;

import com.jd.appbase.network.BaseResult;

/**
 * 盘点数量查询结果
 */
public class InventoryBillCount extends BaseResult{
    public long result;
}
