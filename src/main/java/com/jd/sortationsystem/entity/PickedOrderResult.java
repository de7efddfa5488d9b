/*
 * Response wrapper whose result carries the PickedOrderSummary totals and lists.
 */
package com.jd.sortationsystem.entity;

import com.jd.appbase.network.BaseResult;

public class PickedOrderResult extends BaseResult {

    /**
     * jsf接口数据封装对象
     */
    public PickedOrderSummary result;
}
