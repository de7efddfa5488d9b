/*
 * Response wrapper holding a list of Treasury warehouses. Its own parserT maps JSON text with Gson
 * onto the runtime class returned by getClass().
 */
package com.jd.stockmanager.entity;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.jd.appbase.network.BaseResult;

import java.util.List;

public class TreasuryListResult extends BaseResult {

    public List<Treasury> result;

    @Override
    public TreasuryListResult parserT(String source) {
        // Null or empty input returns null rather than a result object with an empty list.
        if (TextUtils.isEmpty(source)) {
            return null;
        }
        Gson gson = new Gson();
        TreasuryListResult baseResult = gson.fromJson(source, getClass());
        return baseResult;
    }
}
