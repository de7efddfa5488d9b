/*
 * Response wrapper adding a DaDaCommonResult payload in result to BaseResult.
 */
package com.jd.sortationsystem.entity;

import com.jd.appbase.network.BaseResult;

public class DaDaResult extends BaseResult{
	/**
	 * 调度结果
	 */
	public DaDaCommonResult result;

}
