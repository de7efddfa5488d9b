/*
 * Response wrapper whose result lists StoreInfo entries.
 */
package com.jd.sortationsystem.entity;

import com.jd.appbase.network.BaseResult;

import java.util.List;

/**
 * 获取站点信息返回结果
 */
public class GetStoreListResult extends BaseResult{
	public List<StoreInfo> result;
}
