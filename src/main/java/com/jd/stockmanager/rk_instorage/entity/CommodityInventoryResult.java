/*
 * Turns a JSON response into a list of CommodityInventory and reorders that list before returning
 * it.
 */
package com.jd.stockmanager.rk_instorage.entity;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.jd.appbase.network.BaseResult;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CommodityInventoryResult extends BaseResult {
    public List<CommodityInventory> result;

    /**
     * Returns null for an empty response; Gson builds an instance of the runtime class, and its
     * list is then sorted in place.
     */
    @Override
    public CommodityInventoryResult parserT(String responseVal) {
        if (TextUtils.isEmpty(responseVal)) {
            return null;
        }
        Gson gson = new Gson();
        CommodityInventoryResult data = gson.fromJson(responseVal, getClass());
        if (data != null) {
            sortSkuList(data.result);
        }
        return data;
    }

    private void sortSkuList(List<CommodityInventory> skuList) {
        if (skuList != null && skuList.size() != 0) {
            Collections.sort(skuList, new Comparator<CommodityInventory>() {
                @Override
                public int compare(CommodityInventory o1, CommodityInventory o2) {
                    // Orders by what is left, skuNum - skuCheckNum: rows with nothing left go
                    // last, the rest ascend by that amount, and equal amounts fall back to
                    // ascending inventoryNo. Left amounts of 0, 3 and 1 come out as 1, 3, 0.
                    int left1 = o1.skuNum - o1.skuCheckNum;
                    int left2 = o2.skuNum - o2.skuCheckNum;
                    if (left1 == 0 && left2 != 0) {
                        return 1;
                    } else if (left1 != 0 && left2 == 0) {
                        return -1;
                    } else if (left1 == left2) {
                        return Long.valueOf(o1.inventoryNo).compareTo(Long.valueOf(o2.inventoryNo));
                    }
                    return Integer.valueOf(left1).compareTo(Integer.valueOf(left2));
                }
            });
        }
    }


}
