/*
 * Two callbacks, each receiving only an int list position.
 */
package com.jd.sortationsystem.listener;

public interface OnWaitingOrderClickListener {

    /**
     * 抢单
     */
    void grabOrder(int position);

    /**
     * 立即抢单
     */
    void grabOrderImmediately(int position);
}
