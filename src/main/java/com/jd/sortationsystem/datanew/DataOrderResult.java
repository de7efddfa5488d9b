/*
 * A response type whose result holds one parsed page of DataOrder.
 */
package com.jd.sortationsystem.datanew;

import com.jd.appbase.network.BaseResult;

public class DataOrderResult extends BaseResult {
    public DataOrder result;
}
