/*
 * Plain Serializable data holder with public fields and no behaviour; both nested types are
 * Serializable too, so a whole page can be serialized together with its list, as long as the List
 * instance it holds is serializable as well.
 */
package com.jd.sortationsystem.search.model;

import java.io.Serializable;
import java.util.List;

/**
 * 多任务（合流任务）搜索结果的一页：resultList 为任务，pageInfo 为分页信息。
 */
public class MultitaskSearch implements Serializable {

    /**
     * No code here initializes this or pageInfo, so either can be null until it is assigned.
     */
    public List<ResultListBean> resultList;

    public PageInfoBean pageInfo;

    /**
     * 一条合流任务
     */
    public static class ResultListBean implements Serializable {
        /**
         * 合流任务号
         */
        public long mergeTaskId;
        /**
         * 拣货袋号，多个时以逗号分隔
         */
        public String bagNo;
        /**
         * 订单号，多个时以逗号分隔
         */
        public String orderNos;
        /**
         * 任务状态描述
         */
        public String taskStatusDesc;
        /**
         * 创建时间
         */
        public String createTime;
    }

    /**
     * 分页信息，pageNum 从1开始
     */
    public static class PageInfoBean implements Serializable {
        public int pageNum;
        public int pageSize;
        public int totalPage;
        public int total;
    }
}
