/*
 * Fieldless event; its type alone carries the message.
 */
package com.jd.sortationsystem.listener;

/**
 * 更新主Activity当前的Fragment
 */
public class InitMainCurrentFragmentEvent {
	public InitMainCurrentFragmentEvent() {
	}
}
