/*
 * Fieldless event carrying no data beyond its own type.
 */
package com.jd.sortationsystem.listener;

public class ScrollToTopEvent {

	public ScrollToTopEvent() {

	}
}
