/*
 * Response wrapper adding a BusinessActionResult payload in result to BaseResult.
 */
package com.jd.sortationsystem.entity;

import com.jd.appbase.network.BaseResult;

public class GaimBusinessActionResult extends BaseResult {
	/**
	 * 活动主题详情
	 */
	public BusinessActionResult result;
}
