/*
 * One order id with the SKU ids sent for it in a MergeOrderRequest.
 */
package com.jd.sortationsystem.pickorderstore.entity;

import java.util.ArrayList;

public class Order {

    public String orderId;
    public ArrayList<String> skuIdList;
}
