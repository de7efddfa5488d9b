/*
 * Response type whose result field holds one InventoryBillDetailVO.
 */
package com.jd.stockmanager.inventory;

import com.jd.appbase.network.BaseResult;

public class InventorySkuInfoResult extends BaseResult {

    public InventoryBillDetailVO result;

}
