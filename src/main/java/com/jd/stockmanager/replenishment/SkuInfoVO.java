/*
 * One SKU row; dueInQty is filled from the adapter's input, and isNew 10 marks new.
 */
package com.jd.stockmanager.replenishment;

public class SkuInfoVO {
	public long skuId;
	public String skuName;
	public String upc;
	public int currentQty;
	public int canSaleQty;
	public int maxStock;
	public int canReturnQty;
	public int dueInQty;
	public int factReturnQty;
    public int isNew;//是否新品(0不是 10是)

}
