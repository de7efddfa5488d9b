/*
 * Balance figures kept as BigDecimal, so money amounts avoid binary floating-point rounding.
 */
package com.jd.sortationsystem.entity;

import java.math.BigDecimal;

public class GetBalanceResult {
	
	/** 可提现金额 */
	public BigDecimal availableBalance;
	
	/** 冻结金额 */
	public BigDecimal frozenBalance;
	
	/** 总金额 */
	public BigDecimal balance;
}
