/*
 * Request body submitting product quantities for one replenishment order and warehouse.
 */
package com.jd.stockmanager.replenishment;

import java.util.List;

public class SubmitReplenishmentRequest {
	public long warehouseId;
	public List<ProductInforVO> replenishment;
	public long replenishmentId;
	public long requestId;
}
