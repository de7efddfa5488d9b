package com.jd.sortationsystem.entity;

import java.math.BigDecimal;

/**
 * One month's withdrawal record. BigDecimal keeps the amount exact rather than binary-rounded.
 */
public class WithdrawCashContent {
    // 提现月份 格式yyyy-MM
    public String withdrawDate;

    // 提现金额
    public BigDecimal account;

    /**
     * 0 未提现   1 已提现  2 提现失败
     */
    public int withdrawStatus;

    // 提现失败原因
    public String failReason;

}
