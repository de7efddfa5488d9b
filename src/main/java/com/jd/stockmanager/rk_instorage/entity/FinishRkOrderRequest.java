/*
 * Groups the warehouse and order ids, the in and out SKU quantity lists and two signature URL
 * strings into one request body.
 */
package com.jd.stockmanager.rk_instorage.entity;

import java.util.List;

public class FinishRkOrderRequest {
    public long warehouseId;
    public String warehouseInId;
    public String warehouseOutId;
    public List<FinishRkOrderSku> warehouseInProductVOList;
    public List<FinishRkOrderSku> warehouseOutProductVOList;
    public String deliverySignUrl;
    public String stationSignUrl;

}
