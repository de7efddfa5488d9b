/*
 * Response wrapper whose result holds one sorting bill; BaseResult supplies code and msg.
 */
package com.jd.stockmanager.stock;

import com.jd.appbase.network.BaseResult;

/**
 * 拣货单
 */
public class SortingBillDetailResult extends BaseResult {
    public SortingBillVO result;
}
