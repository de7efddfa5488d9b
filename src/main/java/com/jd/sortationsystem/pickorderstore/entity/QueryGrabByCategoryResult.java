/*
 * Response wrapper whose result lists GrabCategoryEntity rows.
 */
package com.jd.sortationsystem.pickorderstore.entity;

import com.jd.appbase.network.BaseResult;

import java.util.ArrayList;

public class QueryGrabByCategoryResult extends BaseResult {
    public ArrayList<GrabCategoryEntity> result;


}
