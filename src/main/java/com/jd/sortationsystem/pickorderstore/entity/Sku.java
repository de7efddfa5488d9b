/*
 * Plain holder for one item's ids, counts and shortage flag.
 */
package com.jd.sortationsystem.pickorderstore.entity;

public class Sku {
	public String skuId;
	public String sku;
	public long skuCount;//商品数量
	public long realcount;
	public int lackFlag;// 1是缺货
}
