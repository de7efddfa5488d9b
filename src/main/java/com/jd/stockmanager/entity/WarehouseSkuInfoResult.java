/*
 * Response wrapper extending BaseResult whose result is one WarehouseSkuInfoVO record.
 */
package com.jd.stockmanager.entity;

import com.jd.appbase.network.BaseResult;

public class WarehouseSkuInfoResult extends BaseResult {

    public WarehouseSkuInfoVO result;
}
