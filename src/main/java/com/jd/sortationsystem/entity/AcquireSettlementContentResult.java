/*
 * Settlement payload nested in AcquireSettlementFunResult, pairing requested and withdrawable cash
 * with the target account's details. Amounts, fee and the default flag are strings, and
 * accountType is the only int.
 */
package com.jd.sortationsystem.entity;

public class AcquireSettlementContentResult {
	
	/**
	 * 申请提现金额
	 */
	public String applyCash;
	
	/**
	 * 可提现金额
	 */
	public String realCash;
	
	/**
	 * 提现转账预计到账时间
	 */
	public String preDeliveryTime;
	
	/**
	 * 结算账号id
	 */
	public String accountId;
	
	/**
	 * 结算账号名称
	 */
	public String accountName;
	
	/**
	 * 结算账号类型
	 */
	public int accountType; 
	
	/**
	 * 结算账户标号
	 */
	public String accountNo;
	
	/**
	 * 表示该结算账户是否为默认结算账号
	 */
	public String isDefault;
	
	/**
	 * 结算账户人
	 */
	public String accountDesc;
	
	/**
	 * 手续费
	 */
	public String formalityFee;

}
