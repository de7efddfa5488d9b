/*
 * Request body for moving a product's batches to abnormal stock, with warehouse and stock type.
 */
package com.jd.stockmanager.abnormal;

import java.util.List;

public class SkuToAbnormalRequest {

    /**
     * skuId
     */
    public long skuId;

    /**
     * 库存编码
     */
    public long warehouseId;

    /**
     * 大板台转异常批次信息
     */
    public List<AbnormalSkuBatchVO> abnormalSkuBatchVOList;

    /**
     * 商品良品/不良品
     */
    public int stockType;
}
