/*
 * Response wrapper adding a CanAcceptOrdersResult payload in result to BaseResult.
 */
package com.jd.sortationsystem.entity;

import com.jd.appbase.network.BaseResult;

public class CanAcceptOrdersReponse extends BaseResult {
    public CanAcceptOrdersResult result;
}
