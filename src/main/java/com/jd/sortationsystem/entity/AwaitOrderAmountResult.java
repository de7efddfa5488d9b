/*
 * Response wrapper whose result is a bare int value, not a nested object.
 */
package com.jd.sortationsystem.entity;

import com.jd.appbase.network.BaseResult;

public class AwaitOrderAmountResult extends BaseResult{

    /**
     * 返回数据
     */
    public int result;

}
