/*
 * Fieldless event, distinct in type from OpenFilterEvent.
 */
package com.jd.sortationsystem.listener;

/**
 * 打开新的过滤框（可以选择着货状态的）的事件
 */
public class OpenFilterNewEvent {
	public OpenFilterNewEvent() {

	}
}
