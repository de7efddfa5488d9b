package com.jd.stockmanager.listener;

/**
 * No-argument callback, so receivers get no order data from it.
 */
public interface RkOrderOkListener {
    void orderOk();
}
