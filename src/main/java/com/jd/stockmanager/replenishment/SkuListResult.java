/*
 * Response whose result field carries the SKU rows shown by the adapter.
 */
package com.jd.stockmanager.replenishment;

import com.jd.appbase.network.BaseResult;

import java.util.List;

public class SkuListResult extends BaseResult {
	
	public List<SkuInfoVO> result;
}
