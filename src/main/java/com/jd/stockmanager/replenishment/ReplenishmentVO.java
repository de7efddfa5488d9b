/*
 * Data for one listed replenishment order; remainingTime is counted down in seconds by the list
 * adapter.
 */
package com.jd.stockmanager.replenishment;

public class ReplenishmentVO {
	public long replenishmentId;
	public long warehouseId;
	public int status;
	public String statusDesc;
	public String departmentDesc;
	public int needTotalNum;
	public String productCategory;
	public long remainingTime; // 剩余时间
}
