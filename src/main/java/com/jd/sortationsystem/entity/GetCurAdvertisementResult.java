/*
 * Response wrapper whose result lists CurAdvertisementInfo entries in an ArrayList.
 */
package com.jd.sortationsystem.entity;

import com.jd.appbase.network.BaseResult;

import java.util.ArrayList;

public class GetCurAdvertisementResult extends BaseResult{
	/**
	 * 广告信息
	 */
	public ArrayList<CurAdvertisementInfo> result;

}
