/*
 * Response wrapper whose result is a list of WithdrawCashResult records.
 */
package com.jd.sortationsystem.entity;

import com.jd.appbase.network.BaseResult;

import java.util.ArrayList;

public class QueryWithdrawFlowResult extends BaseResult {
    public ArrayList<WithdrawCashResult> result;
}
