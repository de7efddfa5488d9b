/*
 * Request body sending orders, each with its SKU ids, for one station.
 */
package com.jd.sortationsystem.pickorderstore.entity;

import java.util.ArrayList;

public class MergeOrderRequest{
    public String stationNo;
    public String traceId;

    public ArrayList<Order> orderList;
}
