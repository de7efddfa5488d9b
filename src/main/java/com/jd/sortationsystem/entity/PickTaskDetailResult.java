/*
 * Response wrapper returning the pickorderstore package's PickOrder, a different class from this
 * package's PickOrder.
 */
package com.jd.sortationsystem.entity;

import com.jd.appbase.network.BaseResult;

public class PickTaskDetailResult extends BaseResult {

    /**
     * 任务详情对象
     */
    public com.jd.sortationsystem.pickorderstore.entity.PickOrder result;
}
