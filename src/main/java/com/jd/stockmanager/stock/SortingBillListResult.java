/*
 * Response wrapper whose result holds the sorting bills listed by SortListActivity.
 */
package com.jd.stockmanager.stock;

import com.jd.appbase.network.BaseResult;

import java.util.List;

/**
 * 拣货单list
 */
public class SortingBillListResult extends BaseResult {
    public List<SortingBillVO> result;
}
