/*
 * Response wrapper adding a GetBalanceResult payload in result to BaseResult.
 */
package com.jd.sortationsystem.entity;

import com.jd.appbase.network.BaseResult;

public class GainBalanceInfoResult extends BaseResult {

	/**
	 * 余额信息
	 */
	public GetBalanceResult result;

}
