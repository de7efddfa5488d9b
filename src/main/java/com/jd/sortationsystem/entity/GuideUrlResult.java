/*
 * Response wrapper whose result is a bare URL string, not an object.
 */
package com.jd.sortationsystem.entity;

import com.jd.appbase.network.BaseResult;

public class GuideUrlResult extends BaseResult{
	/**
	 *员工指引H5页面URL
	 */
	public String result;

}
