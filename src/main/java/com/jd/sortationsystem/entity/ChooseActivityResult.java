/*
 * Serializable response listing activities to choose from. Each is a nested ChooseActivity
 * carrying an id, name, int type and state, a begin and end time, and rule text. The times arrive
 * as strings, so any ordering or comparison needs them parsed first.
 */
package com.jd.sortationsystem.entity;

import com.jd.appbase.network.BaseResult;

import java.io.Serializable;
import java.util.List;

public class ChooseActivityResult extends BaseResult implements Serializable{
    public List<ChooseActivity> result;

    public static class ChooseActivity implements Serializable {
        /**
         * (string, optional):任务编号,
         */
        public String actId;
        /**
         * (string, optional):任务名称,
         */
        public String actName;
        /**
         * (integer, optional):任务类型(0:普通任务 1:营养任务),
         */
        public int type;
        /**
         * (integer, optional):活动状态... ,
         */
        public int state;
        /**
         * (string, optional):任务开始时间,
         */
        public String beginTime;
        /**
         * (string, optional):任务结束时间,
         */
        public String endTime;
        /**
         * (string, optional):规则说明
         */
        public String ruleMsg;
    }
}
