/*
 * Response wrapper whose result is one page of MarkSkuInfoDto entries.
 */
package com.jd.sortationsystem.pickorderstore.entity;

import com.jd.appbase.network.BaseResult;

public class MarkSkuListResult extends BaseResult {
    public PageBean result;
}
