/*
 * Bundles three int filter states and a skuCategoryIds string, which the constructor assigns in
 * declaration order. Compared with FilterOptionsEvent, it adds finishstate and quehuostate.
 */
package com.jd.sortationsystem.listener;

/**
 * 新的筛选条件事件
 */
public class FilterOptionNewEvent {

    public int isTimeOut;
    public int finishstate;
    public int quehuostate;
    public String skuCategoryIds;

    public FilterOptionNewEvent(int isTimeOut, int finishstate, int quehuostate, String skuCategoryIds) {
        this.isTimeOut = isTimeOut;
        this.finishstate = finishstate;
        this.quehuostate = quehuostate;
        this.skuCategoryIds = skuCategoryIds;
    }
}
