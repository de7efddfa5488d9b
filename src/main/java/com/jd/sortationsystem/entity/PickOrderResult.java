/*
 * Response wrapper whose result carries one PickOrder with its orders.
 */
package com.jd.sortationsystem.entity;

import com.jd.appbase.network.BaseResult;

public class PickOrderResult extends BaseResult {

    /**
     * 数据对象
     */
    public PickOrder result;

}
