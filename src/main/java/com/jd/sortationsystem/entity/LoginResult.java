/*
 * Response wrapper adding a UserInfo payload in result to BaseResult.
 */
package com.jd.sortationsystem.entity;

import com.jd.appbase.network.BaseResult;

public class LoginResult extends BaseResult{

	/**
	 * 登录的返回结果
	 */
	public UserInfo result;

}
