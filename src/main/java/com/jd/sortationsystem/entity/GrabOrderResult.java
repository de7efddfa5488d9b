/*
 * Response wrapper adding one GrabedOrder payload in result to BaseResult.
 */
package com.jd.sortationsystem.entity;

import com.jd.appbase.network.BaseResult;

public class GrabOrderResult extends BaseResult {
	public GrabedOrder result;
}
