/*
 * Response type whose result field holds one InventorySkuVO.
 */
package com.jd.stockmanager.inventory;

import com.jd.appbase.network.BaseResult;

public class InventorySkuResult extends BaseResult {

    public InventorySkuVO result;
}
