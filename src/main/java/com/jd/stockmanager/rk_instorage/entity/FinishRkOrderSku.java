/*
 * One SKU line of FinishRkOrderRequest: ids, in and out quantities, guarantee period, remark and
 * produce date.
 */
package com.jd.stockmanager.rk_instorage.entity;

public class FinishRkOrderSku {
    public String id;
    public String skuId;
    public long factInQty;
    public long factOutQty;
    public long guaranteePeriod;
    public String remark;
    public String produceDate;
}
