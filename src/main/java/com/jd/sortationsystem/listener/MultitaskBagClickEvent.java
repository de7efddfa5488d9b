/*
 * Carries only a taskId string, kept exactly as passed.
 */
package com.jd.sortationsystem.listener;

public class MultitaskBagClickEvent {
    public String taskId;//任务

    public MultitaskBagClickEvent(String taskId) {
        this.taskId = taskId;
    }
}
