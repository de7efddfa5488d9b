/*
 * No fields; the event's type is the whole message.
 */
package com.jd.sortationsystem.listener;

/**
 * 打开过滤框的事件
 */
public class OpenFilterEvent {
 
	public OpenFilterEvent() {

	}
}
