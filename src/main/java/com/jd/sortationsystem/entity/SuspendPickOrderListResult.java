/*
 * Response wrapper whose result is the list of SuspendPickOrder entries.
 */
package com.jd.sortationsystem.entity;

import com.jd.appbase.network.BaseResult;

import java.util.List;

public class SuspendPickOrderListResult extends BaseResult {
    public List<SuspendPickOrder> result;
}
