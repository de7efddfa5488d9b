/*
 * Response wrapper whose result is a list of PackPickOrder entries.
 */
package com.jd.sortationsystem.entity;

import com.jd.appbase.network.BaseResult;

import java.util.List;

public class PackPickOrderResult extends BaseResult {

    /**
     * 数据对象
     */
    public List<PackPickOrder> result;
}
