/*
 * Response wrapper whose StationUrl result gives a station's URL, number, name, activity entry
 * state and spread type.
 */
package com.jd.sortationsystem.entity;

import com.jd.appbase.network.BaseResult;

public class StationUrlResult extends BaseResult {
	public StationUrl result;

	// 服务器返回的基本数据
	public static class StationUrl {
		public String url;
		public String stationNo;
		public String stationName;
		/**
		 * Held as a String, unlike the int spreadType beside it.
		 */
		public String activityState;// 商友奖励活动入口状态值
		public int spreadType;//打开站点是否需要邀请 1：正常积分不走邀请 ; 2:碳积分 3：生态共建
	}
}
