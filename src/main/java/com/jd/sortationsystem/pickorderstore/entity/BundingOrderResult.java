/*
 * Response wrapper whose result carries the list of BundingOrder rows.
 */
package com.jd.sortationsystem.pickorderstore.entity;

import com.jd.appbase.network.BaseResult;

import java.util.ArrayList;

public class BundingOrderResult extends BaseResult {
    public ArrayList<BundingOrder>  result;
}
