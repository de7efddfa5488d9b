/*
 * Fieldless event; receivers react to its type alone.
 */
package com.jd.sortationsystem.listener;

/**
 * 抢活打开任务列表事件
 */
public class OpenTaskEvent {
	public OpenTaskEvent() {
	}
}
