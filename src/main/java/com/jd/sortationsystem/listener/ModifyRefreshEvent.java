/*
 * Empty event type with no fields or payload to read.
 */
package com.jd.sortationsystem.listener;

public class ModifyRefreshEvent {
	public ModifyRefreshEvent() {
	}
}
