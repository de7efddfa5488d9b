/*
 * Serializable record tying an order number to its task id and SKU count.
 */
package com.jd.sortationsystem.entity;

import java.io.Serializable;

public class OrderNumBean implements Serializable {

    public String orderNo;
    public String taskId;
    public int skuCount;
}
