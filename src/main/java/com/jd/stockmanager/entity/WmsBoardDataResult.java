/*
 * Response wrapper extending BaseResult whose result is one WmsBoardDataDTO dashboard record.
 */
package com.jd.stockmanager.entity;

import com.jd.appbase.network.BaseResult;

public class WmsBoardDataResult extends BaseResult {

    public WmsBoardDataDTO result;

}
