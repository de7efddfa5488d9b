/*
 * Pack-task assignment result that extends BaseResult itself and also nests another PackTaskResult
 * in its result field, so one object of this type can contain another. The CODE_ constants name
 * values for the inherited code field. toString prints the merge fields together with the
 * inherited status fields.
 */
package com.jd.sortationsystem.entity;

import com.jd.appbase.network.BaseResult;

/**
 * 封装分配整合订单打包任务Result对象
 */
public class PackTaskResult extends BaseResult {

    /**
     * Constants for comparing against the inherited code field.
     */
    public static final int CODE_TASK_PACK_SUCCESS = 0;
    public static final int CODE_TASK_PACK_FAIL = 1;
    public static final int CODE_TASK_PACK_DUPLICATION = 10;
    public static final int CODE_TASK_PACK_FINISH = 11;
    public static final int CODE_TASK_PACK_ERROR = 40003;//40003 取不到包裹号

    /**
     * 任务包Id
     */
    public long combineGridId;

    /**
     * 订单总数
     */
    public long orderNum;

    /**
     * jsf接口数据封装对象
     */
    public PackTaskResult result;

    /**
     * 整合任务ID
     */
    public String mergeTaskId;

    /**
     * 总包合分配成功分配指定的待打包订单数量
     */
    public int waitingCount;

    /**
     * 分配共包工位代打包订单数量
     */
    public int finishCount;

    @Override
    public String toString() {
        // combineGridId, orderNum and the nested result are left out of this string, so logs show
        // only the merge fields and the inherited code, msg and detail.
        return "PackTaskResult{" +
                "mergeTaskId='" + mergeTaskId + '\'' +
                ", waitingCount=" + waitingCount +
                ", finishCount=" + finishCount +
                ", code=" + code +
                ", msg='" + msg + '\'' +
                ", detail='" + detail + '\'' +
                '}';
    }
}
