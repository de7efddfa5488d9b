/*
 * Response wrapper whose result carries one PickOrder with its orders.
 */
package com.jd.sortationsystem.entity;

import com.jd.appbase.network.BaseResult;

public class OrderResult extends BaseResult {
    /**
     * 订单数据对象
     */
    public PickOrder result;

}
