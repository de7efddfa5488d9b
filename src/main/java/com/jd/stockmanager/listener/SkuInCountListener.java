package com.jd.stockmanager.listener;

/**
 * Delivers one count with no sku or row index.
 */
public interface SkuInCountListener {
    void inCount(int count);
}
