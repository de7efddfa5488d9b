/*
 * Response wrapper whose result field carries one WaitingOrdersResult.
 */
package com.jd.sortationsystem.entity;

import com.jd.appbase.network.BaseResult;

public class WaitingOrdersReponse extends BaseResult {

    public WaitingOrdersResult result;
}
