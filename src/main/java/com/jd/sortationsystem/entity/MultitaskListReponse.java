/*
 * Response wrapper whose result carries a MultitaskListResult page of multi-task lists.
 */
package com.jd.sortationsystem.entity;

import com.jd.appbase.network.BaseResult;

public class MultitaskListReponse extends BaseResult {
    public MultitaskListResult result;
}
