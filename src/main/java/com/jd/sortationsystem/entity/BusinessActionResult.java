/*
 * Activity topic payload nested in GaimBusinessActionResult: a title, content and link.
 */
package com.jd.sortationsystem.entity;

public class BusinessActionResult {
	
	/**
	 * 标题
	 */
	public String title;
	
	/**
	 * 内容
	 */
	public String content;
	
	/**
	 * 链接URL
	 */
	public String actionUrl;

}
