package com.jd.sortationsystem.entity;

/**
 * 捡货及配送商对账流水日汇总 基本信息
 *
 */
public class PickerAccountFlowSummary {

    /**
     * 交易日期
     */
    public String flowDate; //总汇
    /**
     * 提现费
     */
    public long withdrawDeposit; //总汇
    /**
     * 超时扣款
     */
    public long timeOutDeduction; //总汇
    /**
     * 差评扣款
     */
    public long badCommentDeduction; //总汇
    /**
     * 客户投诉扣款
     */
    public long complaintDeduction;  //总汇
    /**
     * 提现手续费/承接扣款
     */
    public long withdrawSuccessFee; //总汇
    /**
     * 提现失败手续费补偿/承接补贴
     */
    public long withdrawFailFee; //总汇
    /**
     * 阶梯加价
     */
    public long ladderAllowance;//总汇
    /**
     * 好评推送(4好评)
     */
    public long updateCommentAllowance;//总汇

    /**
     * 承接(菜谱?){时间} [允许提现时间]
     */
    public long pickedAllowance;//总汇

    /**
     * Each amount is a long and reads 0 when unset. withdrawDepositFail below is the one amount
     * without the summary marker.
     */
    public long crowdPushAllowance;//总汇

    /**
     * 提现失败
     */
    public long withdrawDepositFail;

}
