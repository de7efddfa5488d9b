/*
 * Event object carrying parent and child indices, a SKU count and a type code; the constructor
 * takes type last.
 */
package com.jd.stockmanager.listener;

public class SkuOperationEvent {
    //type 0：复重 1：第一次拣货
    public int type;
    public int fatherIndex;
    public int sonIndex;
    public int skuCount;

    public SkuOperationEvent( int fatherIndex, int sonIndex, int skuCount, int type) {
        this.fatherIndex = fatherIndex;
        this.sonIndex = sonIndex;
        this.type = type;
        this.skuCount = skuCount;
    }
}
