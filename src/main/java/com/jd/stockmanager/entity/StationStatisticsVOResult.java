/*
 * Response wrapper extending BaseResult whose result is one StationStatisticsVO statistics record.
 */
package com.jd.stockmanager.entity;

import com.jd.appbase.network.BaseResult;

public class StationStatisticsVOResult extends BaseResult {

    public StationStatisticsVO result;


}
