/*
 * Carries one taskMonitorType string, stored as given, including null.
 */
package com.jd.sortationsystem.listener;

public class FilterTaskMonitorEvent {

    public String taskMonitorType;

    public FilterTaskMonitorEvent(String taskMonitorType) {
        this.taskMonitorType = taskMonitorType;
    }
}
