/*
 * Response wrapper extending BaseResult whose result is a list of Product records: SKU id, name
 * and fresh-food flag.
 */
package com.jd.stockmanager.entity;

import com.jd.appbase.network.BaseResult;

import java.util.List;

public class ProductResult extends BaseResult {

    public List<Product> result;
}
