/*
 * Response wrapper whose result lists ModifyOrderResult entries.
 */
package com.jd.sortationsystem.entity;

import com.jd.appbase.network.BaseResult;

import java.util.ArrayList;

public class GetModifyOrderResult extends BaseResult {

    public ArrayList<ModifyOrderResult> result;
}
