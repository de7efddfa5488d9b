/*
 * Request body sending a list of GrabBatch entries for one station, along with a trace id.
 */
package com.jd.sortationsystem.pickorderstore.entity;

import java.util.ArrayList;

public class GrabOrderSkuBatchRequest  {
    public ArrayList<GrabBatch> grabBatchs;
    public  String stationNo;
    public  String traceId;
}
