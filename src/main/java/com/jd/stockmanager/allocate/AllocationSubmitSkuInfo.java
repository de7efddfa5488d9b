/*
 * Carries one product's submitted result: allocation item id, sku id, received quantity and
 * received batches.
 */
package com.jd.stockmanager.allocate;

import com.jd.stockmanager.rk_instorage.entity.SkuOperateBatchVO;

import java.util.List;

public class AllocationSubmitSkuInfo {
    /**
     * 调拨商品id
     */
    public long id;

    /**
     * 商品编号
     */
    public long skuId;

    /**
     * 实收数量
     */
    public int factQty;

    /**
     * 实收批次
     */
    public List<SkuOperateBatchVO> skuBatchVOList;
}
