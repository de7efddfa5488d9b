/*
 * Parses a JSON response with Gson into this class's runtime type, filling result with
 * WarehouseInVO items; a null or empty string returns null.
 */
package com.jd.stockmanager.rk_instorage.entity;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.jd.appbase.network.BaseResult;

import java.util.List;

public class WarehouseInResult extends BaseResult {
    public List<WarehouseInVO> result;

    @Override
    public WarehouseInResult parserT(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        Gson gson = new Gson();
        return gson.fromJson(json, getClass());
    }
}
