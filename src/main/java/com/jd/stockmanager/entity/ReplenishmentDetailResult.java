/*
 * Response wrapper extending BaseResult whose result is a list of ProductInforVO entries from the
 * replenishment package.
 */
package com.jd.stockmanager.entity;

import com.jd.appbase.network.BaseResult;
import com.jd.stockmanager.replenishment.ProductInforVO;

import java.util.List;

public class ReplenishmentDetailResult extends BaseResult {

    public List<ProductInforVO> result;
}
