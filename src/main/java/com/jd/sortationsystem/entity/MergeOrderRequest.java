/*
 * Request body naming a station and the order ids to merge under one trace id.
 */
package com.jd.sortationsystem.entity;

import java.util.List;

public class MergeOrderRequest {
    /**
     * 追踪ID
     */
    public long traceId;

    /**
     * 站点编号
     */
    public String stationNo;

    /**
     * 订单号list
     */
    public List<String> orderIdList;
}
