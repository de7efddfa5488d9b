/*
 * Response wrapper extending BaseResult whose result is a single SkuStockInfo stock record.
 */
package com.jd.stockmanager.entity;

import com.jd.appbase.network.BaseResult;

public class SkuStockInfoResult extends BaseResult {

    public SkuStockInfo result;

}
