/*
 * One page of multi-task data: unprocessed tasks, tasks waiting for manual assignment, and claimed
 * tasks not yet picked. It also carries the claim limits and the user's in-progress order count.
 * primaryKey is the paging key for the next request, and existNextPage says whether another page
 * follows.
 */
package com.jd.sortationsystem.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MultitaskListResult implements Serializable {
    /**
     * 未处理任务列表
     */
    public List<UndoTask> unDoTaskList;

    /**
     * 待人工分配任务列表
     */
    public List<WaitingOrder> waitingTaskList;

    /**
     * 已领取未捡货任务列表
     */
    public ArrayList<MultitaskTask> pickingTaskList;

    /**
     * 可领取订单数
     */
    public int limitOrdersCount;
    /**
     * 可领取任务组
     */
    public int limitTaskCount;
    /**
     * 用户处理中订单数
     */
    public int orderCount;
    /**
     * 分页键
     */
    public long primaryKey;

    /**
     * 是否还有下一页
     */
    public boolean existNextPage;


    /**
     * One unprocessed task. type is a plain int code whose values are not enumerated in this
     * class.
     */
    public static class UndoTask implements Serializable {
        /**
         * 聚合拣货的taskId
         */
        public String mergePickTaskId;

        /**
         * '类型';//中站+总包+多任务
         */
        public int type;
        /**
         *分配时间
         */
        public long persistTime;
    }

    /**
     * One claimed task. orderNos is a single String rather than a list, even when several orders
     * belong to the task.
     */
    public static class MultitaskTask implements  Serializable{
        /**
         * 聚合拣货的taskId
         */
        public String mergePickTaskId;
        /**
         * 聚合拣货列表对应的taskId
         */
        public String taskId;
        /**
         * 拣货列表
         */
        public String orderNos;
        /**
         * 数量
         */
        public int count;
    }
}
