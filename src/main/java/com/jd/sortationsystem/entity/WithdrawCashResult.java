/*
 * Response wrapper whose result is a list of monthly withdrawal records.
 */
package com.jd.sortationsystem.entity;

import com.jd.appbase.network.BaseResult;

import java.util.ArrayList;

public class WithdrawCashResult extends BaseResult {
    public ArrayList<WithdrawCashContent> result;
}
