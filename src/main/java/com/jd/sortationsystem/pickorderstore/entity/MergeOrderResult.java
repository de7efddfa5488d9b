/*
 * Response wrapper whose result is a single PickOrder.
 */
package com.jd.sortationsystem.pickorderstore.entity;

import com.jd.appbase.network.BaseResult;

public class MergeOrderResult extends BaseResult {
    public PickOrder result;
}
