/*
 * Response wrapper whose result is the list of TaskFilter claim conditions.
 */
package com.jd.sortationsystem.entity;

import com.jd.appbase.network.BaseResult;

import java.util.List;

public class TaskFilterResult extends BaseResult {
    /**
     * 返回多任务的领取条件内容
     */
    public List<TaskFilter> result;
}
