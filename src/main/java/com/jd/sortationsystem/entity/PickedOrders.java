/*
 * Groups PickedOrder entries under one picker number and pick date, as held in
 * PickedOrderSummary's lists.
 */
package com.jd.sortationsystem.entity;

import java.util.List;

public class PickedOrders {

    /**
     * 拣货工号
     **/
    public String pickingNo;

    /**
     * 拣货日期
     */
    public String pickDate;

    /**
     * 拣货的订单信息
     */
    public List<PickedOrder> orderList;

}
