/*
 * Response wrapper extending BaseResult whose result is a list of SkuBaseInfoVO records from the
 * in-storage package.
 */
package com.jd.stockmanager.entity;

import com.jd.appbase.network.BaseResult;
import com.jd.stockmanager.rk_instorage.entity.SkuBaseInfoVO;

import java.util.List;

public class PrintProductResult extends BaseResult {

    public List<SkuBaseInfoVO> result;
}
