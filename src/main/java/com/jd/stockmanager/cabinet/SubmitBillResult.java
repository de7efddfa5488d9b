/*
 * Response wrapper whose result field holds a list of allocation product lines.
 */
package com.jd.stockmanager.cabinet;

import com.jd.appbase.network.BaseResult;

import java.util.List;

public class SubmitBillResult extends BaseResult {
    public List<AllocationProductVO> result;
}
