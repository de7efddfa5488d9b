/*
 * Holds what is sent to submit a collective allocation bill: its id and code, the warehouse, the
 * station and delivery signature image URLs, a submit status and per-product results.
 */
package com.jd.stockmanager.allocate;

import java.util.List;

public class AllocationSubmitRequest {
    /**
     * 集合调拨单id
     */
    public long allocationId;

    /**
     * 集合调拨单号
     */
    public String allocationCode;

    /**
     * 仓库id
     */
    public long warehouseId;

    /**
     * 站点人员签名图片
     */
    public String stationSignUrl;

    /**
     * 配送签名图片
     */
    public String deliverySignUrl;

    /**
     *  提交状态
     */
    public int status;

    /**
     * 操作商品列表
     */
    public List<AllocationSubmitSkuInfo> products;
}
