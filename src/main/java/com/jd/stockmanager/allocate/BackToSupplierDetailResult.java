/*
 * Parses a return-to-supplier detail response with Gson, then gives each outgoing product a state
 * from its quantities and sorts the list by it. Parsing into getClass() keeps the runtime type,
 * and an empty string yields null.
 */
package com.jd.stockmanager.allocate;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.jd.appbase.network.BaseResult;
import com.jd.stockmanager.rk_instorage.entity.RkOrder;
import com.jd.stockmanager.rk_instorage.entity.RkOrderInSku;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BackToSupplierDetailResult extends BaseResult {
    public RkOrder result;

    @Override
    public BackToSupplierDetailResult parserT(String jsonStr) {
        if(TextUtils.isEmpty(jsonStr)){
            return null;
        }
        Gson gson = new Gson();
        BackToSupplierDetailResult result = gson.fromJson(jsonStr, getClass());
        if (result != null && result.result != null) {
            List<RkOrderInSku> warehouseOutProductVOList = result.result.warehouseOutProductVOList;
            if (warehouseOutProductVOList != null && warehouseOutProductVOList.size() > 0) {
                for (int i = 0; i < warehouseOutProductVOList.size(); i++) {
                    RkOrderInSku sku = warehouseOutProductVOList.get(i);
                    if (sku != null) {
                        // Equal quantities count as done even at zero: due 0, out 0 gets
                        // STATE_IN_OK; due 5, out 2 gets STATE_IN_ING; due 5, out 0 gets
                        // STATE_IN_NOT.
                        if (sku.factOutQty == sku.dueOutQty) {
                            sku.state = RkOrderInSku.STATE_IN_OK;
                        } else if (sku.factOutQty != 0) {
                            sku.state = RkOrderInSku.STATE_IN_ING;
                        } else {
                            sku.state = RkOrderInSku.STATE_IN_NOT;
                        }
                    }
                }
                //对退货详情sku进行排序
                sortSkuList(warehouseOutProductVOList);
            }
        }
        return result;
    }

    private void sortSkuList(List<RkOrderInSku> warehouseOutProductVOList) {
        // Sorts the list inside the parsed result in place, ascending by the state constants'
        // values; equal states keep their order.
        Collections.sort(warehouseOutProductVOList, new Comparator<RkOrderInSku>() {
            @Override
            public int compare(RkOrderInSku sku1, RkOrderInSku sku2) {
                Integer state1 = sku1.state;
                Integer state2 = sku2.state;
                return state1.compareTo(state2);
            }
        });
    }
}
