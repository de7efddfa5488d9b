/*
 * Response wrapper whose result field holds the list of allocation bills returned.
 */
package com.jd.stockmanager.cabinet;

import com.jd.appbase.network.BaseResult;

import java.util.List;

public class BillListResult extends BaseResult {
    public List<AllocationBillVO> result;
}
