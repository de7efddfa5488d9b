/*
 * Response wrapper whose result carries the OrderAmount counters.
 */
package com.jd.sortationsystem.entity;

import com.jd.appbase.network.BaseResult;

public class OrderAmountResult extends BaseResult {
    public OrderAmount result;
}
