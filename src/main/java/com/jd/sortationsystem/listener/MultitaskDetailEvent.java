/*
 * Pairs a PickOrder with an int progressValue. The order is stored by reference, so later edits to
 * it are visible through this event.
 */
package com.jd.sortationsystem.listener;

import com.jd.sortationsystem.pickorderstore.entity.PickOrder;

/**
 * 打开详情事件
 */
public class MultitaskDetailEvent {
    public PickOrder pickorder;//任务
    public int progressValue;//已经拣货数量

    public MultitaskDetailEvent(PickOrder pickorder, int progressValue) {
        this.pickorder = pickorder;
        this.progressValue = progressValue;
    }
}
