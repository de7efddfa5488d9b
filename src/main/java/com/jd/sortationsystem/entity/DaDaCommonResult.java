/*
 * Dispatch outcome nested in DaDaResult: a boolean status plus a string code, message and content.
 */
package com.jd.sortationsystem.entity;

public class DaDaCommonResult {
	/**
	 * 处理结果的描述
	 */
	public String errorMsg;
	
	/**
	 * 处理结果的代码
	 */
	public String errorCode;
	
	/**
	 * 调度结果
	 */
	public String content;
	
	/**
	 * 是否调度成功
	 */
	public boolean status;

}
