/*
 * Response wrapper extending BaseResult that carries a list of MenuVO entries as its result.
 */
package com.jd.stockmanager.entity;

import com.jd.appbase.network.BaseResult;

import java.util.List;

public class MenuCountResult extends BaseResult {

    public List<MenuVO> result;
}
