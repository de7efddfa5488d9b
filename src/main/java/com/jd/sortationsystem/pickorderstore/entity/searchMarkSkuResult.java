/*
 * Response type whose result field carries a paged search result.
 */
package com.jd.sortationsystem.pickorderstore.entity;

import com.jd.appbase.network.BaseResult;

public class searchMarkSkuResult extends BaseResult {
    public PageBean result;
}
