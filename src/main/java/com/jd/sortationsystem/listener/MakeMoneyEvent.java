/*
 * Has no fields; an instance carries nothing beyond its type.
 */
package com.jd.sortationsystem.listener;

/**
 * 点击赚U图标的事件
 */
public class MakeMoneyEvent {

	public MakeMoneyEvent() {

	}
}
