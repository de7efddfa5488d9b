/*
 * Callback interface delivering two ints, qty and waitQty, in one call.
 */
package com.jd.stockmanager.listener;

public interface HandleTwoIntListener {
    void onHandle(int qty, int waitQty);
}
