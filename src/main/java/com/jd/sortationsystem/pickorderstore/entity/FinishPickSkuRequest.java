/*
 * Request body that pairs the two SKU lists with the order ids, the task, trace, station and pick
 * ids, and a long pickingSteps count.
 */
package com.jd.sortationsystem.pickorderstore.entity;

import java.util.ArrayList;

public class FinishPickSkuRequest {
    public ArrayList<Sku> skuList;//扫描的所有sku
    public ArrayList<MarkSkuInfoDto2> markSkuList;//标记缺货的sku跟数量
    public ArrayList<String> orderIdList;
    public String taskId;
    public String traceId;
    public long pickingSteps;
    public String stationNo;
    public String pickId;
}
