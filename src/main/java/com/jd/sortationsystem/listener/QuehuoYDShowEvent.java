/*
 * Fieldless event; its type alone carries meaning to receivers.
 */
package com.jd.sortationsystem.listener;

/**
 * 打开缺货未通知的单子的事件
 */
public class QuehuoYDShowEvent {
 
	public QuehuoYDShowEvent() {

	}
}
