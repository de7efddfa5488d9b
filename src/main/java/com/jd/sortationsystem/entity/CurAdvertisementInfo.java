/*
 * One advertisement entry listed by GetCurAdvertisementResult, with id, title, action link and
 * icon.
 */
package com.jd.sortationsystem.entity;

public class CurAdvertisementInfo {
	/**
	 * 广告ID
	 */
	public long id;

	/**
	 * 标题
	 */
	public String title;
	/**
	 * 跳转happyAppl
	 */

	public String actionUrl;
	/**
	 * 显示图标
	 */
	public String iconUrl;
}
