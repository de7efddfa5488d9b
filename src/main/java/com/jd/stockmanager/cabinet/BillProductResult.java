/*
 * Response wrapper whose result field holds a single allocation product line.
 */
package com.jd.stockmanager.cabinet;

import com.jd.appbase.network.BaseResult;

public class BillProductResult extends BaseResult {
    public AllocationProductVO result;
}
