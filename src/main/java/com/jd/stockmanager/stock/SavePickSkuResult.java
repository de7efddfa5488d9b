/*
 * Response whose result is a single integer.
 */
package com.jd.stockmanager.stock;

import com.jd.appbase.network.BaseResult;

public class SavePickSkuResult extends BaseResult {
    public int result;
}
