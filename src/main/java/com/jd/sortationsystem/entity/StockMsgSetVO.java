/*
 * Stock alert settings: zero, negative and safe stock values, plus the SKU level choices.
 */
package com.jd.sortationsystem.entity;

import java.util.List;

public class StockMsgSetVO {
    public int zeroStock;
    public int negativeStock;
    public int safeStock;
    public int skuLevel;
    public List<SkuLevelVO> skuLevelList;
}
