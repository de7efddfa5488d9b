/*
 * Response wrapper adding a PreSignUpResult payload in result to BaseResult.
 */
package com.jd.sortationsystem.entity;

import com.jd.appbase.network.BaseResult;

/**
 * 获取入会信息返回结果
 */
public class GetPerSignUpResult extends BaseResult {

    public PreSignUpResult result;

}
