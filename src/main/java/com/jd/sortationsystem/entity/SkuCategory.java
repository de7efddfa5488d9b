/*
 * Serializable group of Sku entries under one category. The category-level pick count is its own
 * field, separate from each Sku's skuCount.
 */
package com.jd.sortationsystem.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class SkuCategory implements Serializable {
    /**商品类别编号**/
    public String categoryId;

    /**商品类别名称**/
    public String categoryName;

    /**商品类别拣货数量**/
    public int skuCount;

    /**商品类别商品信息**/
    public ArrayList<Sku> skuList;
}
