/*
 * Serializable bag entry pairing task and bag numbers with skuCount and realCount tallies.
 */
package com.jd.sortationsystem.entity;

import java.io.Serializable;

public class BagInfo implements Serializable {
	public String taskId;
	public String bagNo;
	public String orderNum;
	public int skuCount;
	public int realCount;
}
