/*
 * Response wrapper whose result field holds a single returned allocation bill.
 */
package com.jd.stockmanager.cabinet;

import com.jd.appbase.network.BaseResult;

public class BillDetailResult extends BaseResult {
    public AllocationBillVO result;
}
