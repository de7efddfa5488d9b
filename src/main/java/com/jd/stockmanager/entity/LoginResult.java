/*
 * Response wrapper extending BaseResult whose result field carries the UserInfo returned for a
 * login.
 */
package com.jd.stockmanager.entity;

import com.jd.appbase.network.BaseResult;

public class LoginResult extends BaseResult {

    public UserInfo result;

}
