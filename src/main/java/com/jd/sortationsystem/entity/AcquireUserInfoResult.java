/*
 * Response wrapper adding a UserInfomation payload in result to BaseResult.
 */
package com.jd.sortationsystem.entity;

import com.jd.appbase.network.BaseResult;

/**
 * 获取用户信息返回参数
 */
public class AcquireUserInfoResult extends BaseResult{
   public UserInfomation result;
}
