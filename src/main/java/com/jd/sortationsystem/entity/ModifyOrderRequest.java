package com.jd.sortationsystem.entity;

import java.util.ArrayList;

/**
 * 修改订单时上传到服务器的数据实体类
 *
 */
public class ModifyOrderRequest {
    public String orgCode;//	组织机构码
    public String stationNo;//	站点编号
    public String pickId;//	拣货ID
    public String orderId;//	订单号ID
    public String traceId;//	跟踪ID

    /**
     * orderSource and platForm are primitive ints, so they read 0 until set. traceId above is a
     * String here, unlike the long in MergeOrderRequest.
     */
    public int orderSource;  //订单来源
    public int platForm;  //平台
    public ArrayList<ModifyRequestEntity> oaList;//修改订单的具体信息
    public String remarks;//	处理备注
}
