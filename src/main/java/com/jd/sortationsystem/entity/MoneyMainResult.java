/*
 * Response wrapper whose result field carries the MoneyMain screen data.
 */
package com.jd.sortationsystem.entity;

import com.jd.appbase.network.BaseResult;

public class MoneyMainResult extends BaseResult {
    public MoneyMain result;
}
