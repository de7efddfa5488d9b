/*
 * One multi-task claim filter: a channel name or id, its state id and a picking area.
 */
package com.jd.sortationsystem.entity;

public class TaskFilter {
    /**
     * 渠道名字 或 渠道Id
     */
    public String name;

    /**
     * 渠道对应的状态Id
     */
    public String state;

    /**
     * 拣货区名字
     */
    public String pickingArea;

    @SuppressWarnings("unused")
    public TaskFilter() {
    }

    /**
     * This constructor does not set pickingArea, so it stays null.
     */
    public TaskFilter(String name, String state) {
        this.name = name;
        this.state = state;
    }
}
