/*
 * One pack-pick order: time, pack type, order id, SKU count and pick id.
 */
package com.jd.sortationsystem.entity;

public class PackPickOrder {
    public long persistTime;
    public int packType;
    public String sOrderId;
    public int skuCount;
    public String pickId;
}
