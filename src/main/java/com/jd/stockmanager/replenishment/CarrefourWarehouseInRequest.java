/*
 * Request body carrying a request id, a warehouse id and the products to submit.
 */
package com.jd.stockmanager.replenishment;

import java.util.List;

public class CarrefourWarehouseInRequest {

    public long requestId;

    public long warehouseId;

    public List<SkuInfoVO> warehouseInProductVOList;

}
