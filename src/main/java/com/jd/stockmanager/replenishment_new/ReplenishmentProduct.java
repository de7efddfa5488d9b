package com.jd.stockmanager.replenishment_new;

/**
 * 补货商品的vo
 */
public class ReplenishmentProduct {
}
