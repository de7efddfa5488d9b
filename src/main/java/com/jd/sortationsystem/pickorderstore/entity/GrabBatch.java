/*
 * One entry of a batch request: a SKU id, an order-id string, a count and rows.
 */
package com.jd.sortationsystem.pickorderstore.entity;

public class GrabBatch {
    public  String skuId;
    public  String orderIds;
    public  int skuCount;
    public int rows;
}
