/*
 * Response wrapper whose result lists PickerAccountFlowSummary entries.
 */
package com.jd.sortationsystem.entity;

import com.jd.appbase.network.BaseResult;

import java.util.List;

public class GetPickerAccountFlowListResult extends BaseResult{
    public List<PickerAccountFlowSummary> result;
}
