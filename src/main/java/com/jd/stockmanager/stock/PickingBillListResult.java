/*
 * List response; result may be null or empty.
 */
package com.jd.stockmanager.stock;

import com.jd.appbase.network.BaseResult;

import java.util.List;

public class PickingBillListResult extends BaseResult {
    public List<PickingBillVO> result;
}
