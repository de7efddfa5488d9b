/*
 * Fieldless event with an empty no-argument constructor.
 */
package com.jd.sortationsystem.listener;

/**
 * 显示任务进度
 */
public class ShowProgressInPickingActivityEvent {

    public ShowProgressInPickingActivityEvent() {
    }
}
