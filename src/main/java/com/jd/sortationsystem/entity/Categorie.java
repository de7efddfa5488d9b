/*
 * One SKU category, an id and name pair, listed by CategoriesResult.
 */
package com.jd.sortationsystem.entity;

//全局禁忌区
public class Categorie {

    public String skuCategoryId;
    public String skuCategoryName;

}
