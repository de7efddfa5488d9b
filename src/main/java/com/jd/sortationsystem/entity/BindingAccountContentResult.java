/*
 * One bound account listed by GetBindingAccountInfoResult. Here isDefault is an int, while the
 * settlement payload carries it as a string.
 */
package com.jd.sortationsystem.entity;

public class BindingAccountContentResult {
	
	/**
	 * 账户Id
	 */
	public String accountId;
	
	/***
	 * 账户用户名
	 */
	public String accountName;
	
	/**
	 * 账户类型
	 */
	public int accountType; 
	
	/**
	 * 账户号码
	 */
	public String accountNo;
	
	/**
	 * 是否绑定
	 */
	public int isDefault;
	
	/**
	 * 账户描述
	 */
	public String accountDesc;

}
