/*
 * Response wrapper whose result lists bound accounts as BindingAccountContentResult entries.
 */
package com.jd.sortationsystem.entity;

import com.jd.appbase.network.BaseResult;

import java.util.ArrayList;

public class GetBindingAccountInfoResult extends BaseResult {

	/**
	 * 返回值
	 */
	public ArrayList<BindingAccountContentResult> result;

}
