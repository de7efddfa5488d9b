/*
 * Response body for one inventory bill: the BaseResult fields plus an InventoryBillVO holding the
 * bill header, the SKU and counted-SKU totals, money totals and its detail rows.
 */
package com.jd.stockmanager.inventory;

import com.jd.appbase.network.BaseResult;

import java.util.List;

public class InventoryDetailResult extends BaseResult {
	public InventoryBillVO result;
	
	public class InventoryBillVO{
		public long inventoryNo;
		public int inventoryRange;
		public String inventoryRangeName;
		
		public String passFlag;
		public String rejectFlag;
		
		public int status;// 单据状态
		public String statusName;
		
		public String createTime;
		
		public int skuNum;
		public int skuCheckNum;// 已盘SKU数量
		public String totalMoney;
		public String totalProfit;
		
		public List<InventoryBillDetailVO> inventoryBillDetailVOList;// 库存盘点明细列表
	}

}
