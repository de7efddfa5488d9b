/*
 * Response wrapper whose result carries one PickedOrderDetail.
 */
package com.jd.sortationsystem.entity;

import com.jd.appbase.network.BaseResult;

public class PickedOrderDetailResult extends BaseResult {

    /**
     * jsf接口数据封装对象
     */
    public PickedOrderDetail result;
}
