/*
 * Response wrapper whose result lists SkuCategoryResult entries.
 */
package com.jd.sortationsystem.pickorderstore.entity;

import com.jd.appbase.network.BaseResult;

import java.util.List;

public class MarkSkuCategoriesResult  extends BaseResult {
    public List<SkuCategoryResult> result;
}
