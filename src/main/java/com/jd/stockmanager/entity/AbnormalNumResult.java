/*
 * Response wrapper extending BaseResult whose payload is a single integer count held in result.
 */
package com.jd.stockmanager.entity;

import com.jd.appbase.network.BaseResult;

public class AbnormalNumResult extends BaseResult {

    public int result;

}
