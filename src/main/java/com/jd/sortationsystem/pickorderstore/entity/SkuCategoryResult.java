/*
 * Plain holder pairing a category id with its display name.
 */
package com.jd.sortationsystem.pickorderstore.entity;

public class SkuCategoryResult {
	public String skuCategoryId;
	public String skuCategoryName;
}
