/*
 * Carries an int isTimeOut and a skuCategoryIds string, both set by the constructor.
 */
package com.jd.sortationsystem.listener;

/**
 * 筛选条件事件
 */
public class FilterOptionsEvent {

    public int isTimeOut;
    public String skuCategoryIds;

    public FilterOptionsEvent(int isTimeOut, String skuCategoryIds) {
        this.isTimeOut = isTimeOut;
        this.skuCategoryIds = skuCategoryIds;
    }
}
