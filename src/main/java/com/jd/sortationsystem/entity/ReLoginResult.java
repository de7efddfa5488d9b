/*
 * Response wrapper whose result carries the ReLoginInfo decision.
 */
package com.jd.sortationsystem.entity;

import com.jd.appbase.network.BaseResult;

/**
 * 查询是否需要自动重登Result对象
 */
public class ReLoginResult extends BaseResult {
    public ReLoginInfo result; // 是否需要重新登录的封装类
}
