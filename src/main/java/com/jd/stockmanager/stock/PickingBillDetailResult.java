/*
 * Detail response; result is the single bill, or null.
 */
package com.jd.stockmanager.stock;

import com.jd.appbase.network.BaseResult;

public class PickingBillDetailResult extends BaseResult {
    public PickingBillVO result;
}
