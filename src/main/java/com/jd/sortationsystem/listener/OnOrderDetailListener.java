/*
 * Callback taking a findex and sindex pair, the same shape the long-click events carry.
 */
package com.jd.sortationsystem.listener;

public interface OnOrderDetailListener {

    /**
     * 查看订单详情
     */
    void onClick(int findex,int sindex);
}
