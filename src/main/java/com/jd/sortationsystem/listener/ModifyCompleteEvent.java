/*
 * Carries an outList of Sku, an orderId and a minusCount map from Integer to Integer. The caller's
 * collections are stored by reference, not copied, so later changes to them show through to
 * receivers.
 */
package com.jd.sortationsystem.listener;

import com.jd.sortationsystem.entity.Sku;

import java.util.ArrayList;
import java.util.HashMap;

public class ModifyCompleteEvent {
    public ArrayList<Sku> outList;
    public long orderId;
    public HashMap<Integer, Integer> minusCount;

    public ModifyCompleteEvent(ArrayList<Sku> outList,long orderId, HashMap<Integer, Integer> minusCount) {
        this.outList = outList;
        this.orderId=orderId;
        this.minusCount=minusCount;
    }
}
