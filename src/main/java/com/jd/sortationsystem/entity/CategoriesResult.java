/*
 * Response wrapper whose result is a list of Categorie entries.
 */
package com.jd.sortationsystem.entity;

import com.jd.appbase.network.BaseResult;

import java.util.List;

//全局禁忌区
public class CategoriesResult extends BaseResult {

    public List<Categorie> result;
}
