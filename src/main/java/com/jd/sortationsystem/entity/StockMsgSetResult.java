/*
 * Response wrapper whose result carries the StockMsgSetVO settings.
 */
package com.jd.sortationsystem.entity;

import com.jd.appbase.network.BaseResult;

public class StockMsgSetResult extends BaseResult {
    public StockMsgSetVO result;
}
