/*
 * Dashboard figures: the order shortage and stock turnover rates are strings, while the counts of
 * products awaiting return, short SKUs, and sold versus stocked SKUs in the back ptl store are
 * ints.
 */
package com.jd.stockmanager.entity;

public class WmsBoardDataDTO {

    /**
     * 订单缺货率
     */
    public String orderLackProductRate;

    /**
     * 库存周转率
     */
    public String stockTurnOverRate;

    /**
     * 已备货待退仓商品件数
     */
    public int readyReturnProductNum;

    /**
     * 缺货商品数
     */
    public int lackGoodsNum;

    /**
     * 后台ptl库今日已动销SKU数
     */
    public int storeSkuSaleNum;

    /**
     * 后台ptl库中SKU数
     */
    public int storeSkuNum;
}
