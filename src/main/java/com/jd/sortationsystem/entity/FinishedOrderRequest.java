/*
 * Request body for finishing a pick task. It names the organization, station and picking task,
 * lists the order numbers finished, carries the marked SKU entries as MarkSkuInfoDto2, and gives
 * each order's source as an OrderSource. All fields are public and set directly by the caller.
 */
package com.jd.sortationsystem.entity;

import com.jd.sortationsystem.pickorderstore.entity.MarkSkuInfoDto2;

import java.util.List;

public class FinishedOrderRequest {

    /**
     * traceId : d40a9fc5-f3be-424e-a7de-2fd6d34cfd26
     * orgCode : 389834
     * stationNo : 4840393843
     * pickingNo : 20200302337822842
     * pickingSteps : 0
     * orderNoList : ["42513851573"]
     * haveScanned : 3
     * markSkuList : [{"skuCount":19,"skuId":"4503887"},{"skuCount":1,"skuId":"6782235"},{"skuCount":1,"skuId":"7615219"},{"skuCount":1,"skuId":"1254472"},{"skuCount":3,"skuId":"3307749"},{"skuCount":2,"skuId":"2126249"}]
     * orderSourceList : [{"sourceNo":"111111","sourceType":1},{"sourceNo":"222222","sourceType":1},{"sourceNo":"333333","sourceType":1}]
     */

    public String traceId;
    public String orgCode;
    public String stationNo;
    /**
     * A long, so task numbers above int's limit of about 2.1 billion still fit, such as a 17-digit
     * number.
     */
    public long pickingNo;//拣货任务号
    public long pickingSteps;//拣货步骤: 1-10
    public int haveScanned;
    public List<String> orderNoList;//完成拣货的订单号列表
    public List<MarkSkuInfoDto2> markSkuList;//选中的SKU列表
    public List<OrderSource> orderSourceList;//每个订单的来源信息

}
