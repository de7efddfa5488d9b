/*
 * Response wrapper adding an AcquireSettlementContentResult payload in result to BaseResult.
 */
package com.jd.sortationsystem.entity;

import com.jd.appbase.network.BaseResult;

public class AcquireSettlementFunResult extends BaseResult{
	
	/**
	 * 结算返回结果
	 */
	public AcquireSettlementContentResult result;

}
