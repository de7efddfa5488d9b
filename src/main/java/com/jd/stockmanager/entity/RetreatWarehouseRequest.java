/*
 * Request body naming a warehouse by numeric id and listing the SkuInfoVO items in
 * returnProductList.
 */
package com.jd.stockmanager.entity;

import com.jd.stockmanager.replenishment.SkuInfoVO;

import java.util.List;

public class RetreatWarehouseRequest {
    public long warehouseId;
    public List<SkuInfoVO> returnProductList;
}
