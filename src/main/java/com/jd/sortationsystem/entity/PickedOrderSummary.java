/*
 * Summary of a user's picking. It holds the day's totals for picked, timed-out and badly reviewed
 * orders, two average pick-time values, and PickedOrders lists per day, week and month.
 */
package com.jd.sortationsystem.entity;

import java.util.List;

/**
 * 订单汇总信息类
 */

public class PickedOrderSummary {

    /**
     * 当天用户累计拣货完成的订单量
     **/
    public int pickedOrderAmount;

    /**
     * 当天用户累计拣货完成的超时订单量
     **/
    public int timeoutOrderAmount;

    /**
     * 当天用户累计拣货完成的差评订单量
     **/
    public int badjudgeOrderAmount;

    /**
     * 上传订单汇总时此字段为服务器返回的 捡货平均耗费秒数
     **/
    public long pickedAvgTime;

    /**
     * 分享训练返回平均耗费秒数
     **/
    public int pickedAvgSecond;

    /**
     * 用户当天已捡货临时数据
     **/
    public List<PickedOrders> curDayPickedOrderList;

    /**
     * 当前周实时捡货订单、加载订单
     **/
    public List<PickedOrders> curWeekPickedOrderList;

    /**
     * 当前月实时捡货订单、加载订单
     **/
    public List<PickedOrders> curMonthPickedOrderList;

    /**
     * A plain int; nothing in this class applies it to the lists above.
     */
    public int pageSize;

}
