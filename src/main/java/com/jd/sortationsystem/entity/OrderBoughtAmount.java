/*
 * Pairs an order id with its SKU count; it is Serializable so it can sit inside Sku.
 */
package com.jd.sortationsystem.entity;

import java.io.Serializable;

public class OrderBoughtAmount implements Serializable {

    public long sOrderId;

    public int skuCount;
}
