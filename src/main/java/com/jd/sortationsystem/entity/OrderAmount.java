/*
 * Order counters for a station: picking, picked, bound, pack-exception and suspended orders. All
 * are ints that default to 0.
 */
package com.jd.sortationsystem.entity;

public class OrderAmount {
    /**
     *拣货订单数
     **/
    public int orderAmount;

    /**
     * 已捡货中订单数
     **/
    public int pickedOrderAmount;

    /**
     *已绑定订单数
     **/
    public int bundingOrderAmount;

    /**
     *  打包异常数
     **/
    public int packAmount;

    /**
     * 挂起订单数
     **/
    public int suspendAmount;
}
