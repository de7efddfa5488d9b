/*
 * Response wrapper whose result holds a single WaitingOrder.
 */
package com.jd.sortationsystem.pickorderstore.entity;

import com.jd.appbase.network.BaseResult;

public class GrabOrderDetailResult  extends BaseResult {
    public WaitingOrder result;
}
