/*
 * Response type whose result field carries contact user information.
 */
package com.jd.sortationsystem.pickorderstore.entity;

import com.jd.appbase.network.BaseResult;

public class UserInfoResult extends BaseResult {
	public ContactUserInfo result;
    
}
