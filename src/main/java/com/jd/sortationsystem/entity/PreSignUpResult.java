/*
 * Pre-sign-up reply with rule text, whether sign-up is allowed, and a rule id.
 */
package com.jd.sortationsystem.entity;

/**
 * 预签到返回结果
 */
public class PreSignUpResult {
    /**
     *规则内容
     **/
    public String content;

    public boolean isCanSignUp;

    public String ruleId;
}
