/*
 * Plain request holder with public fields: a warehouse id, a department number, three filter lists
 * and a SKU string.
 */
package com.jd.stockmanager.news;

import java.util.List;

public class GetStockWarningRequest {
    public long warehouseId;
    public String departmentNo;
    public List<Integer> skuLevelList;
    public List<Long> category1List;
    public List<Integer> type;
    public String sku;
}
