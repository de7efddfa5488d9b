/*
 * One page of waiting orders and tasks, with counts, the current picking task's id, a next-page
 * flag and primaryKey.
 */
package com.jd.sortationsystem.entity;

import java.util.List;

public class WaitingOrdersResult {
    public int limitOrdersCount;
    public int orderCount;
    public Task pickingTask;
    public boolean existNextPage;
    public long primaryKey;

    public List<WaitingOrder> waitingOrderList;
    public List<WaitingOrder> waitingTaskList;

    public static class Task {
        public String taskId;
    }
}
