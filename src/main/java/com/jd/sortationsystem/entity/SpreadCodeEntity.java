package com.jd.sortationsystem.entity;

import java.io.Serializable;

public class SpreadCodeEntity implements Serializable {
	public String spreadCodeUrl;//推广二维码链接
	public String brandUrl;//品牌头像
	public String brandName;//品牌名字
	public String url;//用户头像
	/**
	 * Uses the same 1, 2 and 3 codes as StationUrlResult.StationUrl.spreadType.
	 */
	public int spreadType;//打开站点是否需要邀请  //1：正常积分不走邀请 ; 2:碳积分 3：生态共建

    //spreadRole 个人等级 101 品牌大使 102 广告商 103  区站主理人
    //201 城市合伙人 202 渠道合伙人 203 品牌合伙人
    //301 渠道合伙人城市经理 302 CEO
	public int spreadRole;//用户身份 0 表示用户为普通用户，其他具体使用场景下进行转换
}
