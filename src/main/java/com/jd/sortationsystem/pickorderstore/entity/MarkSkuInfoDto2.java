/*
 * Minimal pair of a SKU id and its integer mark state.
 */
package com.jd.sortationsystem.pickorderstore.entity;

public class MarkSkuInfoDto2 {
    public String skuId;
    public int isMark;
}
