/*
 * Response wrapper whose result lists GrabedOrder entries.
 */
package com.jd.sortationsystem.entity;

import com.jd.appbase.network.BaseResult;

import java.util.List;

public class GrabedOrderResult extends BaseResult {

	public List<GrabedOrder> result;
}
