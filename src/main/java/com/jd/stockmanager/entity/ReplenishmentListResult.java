/*
 * Response wrapper extending BaseResult whose result is a list of ReplenishmentVO records from the
 * replenishment package.
 */
package com.jd.stockmanager.entity;

import com.jd.appbase.network.BaseResult;
import com.jd.stockmanager.replenishment.ReplenishmentVO;

import java.util.List;

public class ReplenishmentListResult extends BaseResult {
    public List<ReplenishmentVO> result;
}
