/*
 * Fieldless event with only a no-argument constructor.
 */
package com.jd.sortationsystem.listener;

public class PickCompleteEvent {

    public PickCompleteEvent() {
    }
}
