/*
 * Holds one order row for the pre-pick list: its SKUs, counts and badge flags, with the sign of
 * persistTime choosing the remaining or overdue display.
 */
package com.jd.sortationsystem.pickorderstore.entity;

import java.util.ArrayList;

public class BundingOrder {
    public ArrayList<BundingOrderSku> skuList;
    public String orderId;
    public  String sOrderId;
    public int skuCount;
    public String  pickId;
    public long persistTime ;
    public int morrowArriveTag;
    public int firstOrderFlag;
    public int fixedArrive;//0 N,1 Y
    public boolean isGiftPromotion;
    public boolean isGroupon;
}
