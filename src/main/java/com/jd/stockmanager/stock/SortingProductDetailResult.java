package com.jd.stockmanager.stock;

import com.jd.appbase.network.BaseResult;

/**
 * 拣货单任务商品信息
 */
public class SortingProductDetailResult extends BaseResult {
    /**
     * Reply for a single product; result carries one SortingProductVO.
     */
    public SortingProductVO result;
}
