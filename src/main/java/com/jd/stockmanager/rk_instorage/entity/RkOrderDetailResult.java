/*
 * Parses an order detail response, gives each in-SKU a state and sorts the SKUs by that state.
 * When operateAuthority is 0, the state and realInQty come from the first local OperationRecords
 * entry for the order and SKU. Otherwise the state comes from comparing factInQty with dueInQty.
 */
package com.jd.stockmanager.rk_instorage.entity;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.jd.appbase.network.BaseResult;
import com.jd.stockmanager.db.DBHelper;
import com.jd.stockmanager.db.OperationRecords;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RkOrderDetailResult extends BaseResult {
    public RkOrder result;

    /**
     * Returns null for an empty response; an order with no in-SKUs, or no order at all, is
     * returned just as parsed.
     */
    @Override
    public RkOrderDetailResult parserT(String responseVal) {
        if (TextUtils.isEmpty(responseVal)) {
            return null;
        }
        Gson gson = new Gson();
        RkOrderDetailResult data = gson.fromJson(responseVal, getClass());
        if (data != null && data.result != null) {
            List<RkOrderInSku> list = data.result.warehouseInProductVOList;
            if (list != null && list.size() > 0) {
                // 单品操作时以本地操作记录计算各SKU的入库状态
                if (data.result.operateAuthority == 0) {
                    DBHelper dbHelper = DBHelper.getInstance();
                    for (int i = 0; i < list.size(); i++) {
                        RkOrderInSku sku = list.get(i);
                        if (sku == null)
                            continue;

                        // A SKU with no local record keeps the state it was parsed with.
                        List<OperationRecords> or = dbHelper.getOperationRecordsByOrderIDAndSkuId(data.result.warehouseInId, sku.skuId);
                        if (or != null && or.size() > 0) {
                            OperationRecords r = or.get(0);
                            sku.realInQty = r.realInCount;
                            // skuState 1 means done whatever the count; otherwise any nonzero
                            // realInCount marks the SKU as partly in.
                            if (r.skuState == 1) {
                                sku.state = RkOrderInSku.STATE_IN_OK;
                            } else {
                                if (r.realInCount != 0) {
                                    sku.state = RkOrderInSku.STATE_IN_ING;
                                } else {
                                    sku.state = RkOrderInSku.STATE_IN_NOT;
                                }
                            }
                        }
                    }
                    sortSkuList(list);
                } else {
                    for (int i = 0; i < list.size(); i++) {
                        RkOrderInSku sku = list.get(i);
                        if (sku == null)
                            continue;

                        // Equal counts mean done, including when both are 0; any other nonzero
                        // factInQty is partial. With dueInQty 10, a factInQty of 10 gives
                        // STATE_IN_OK, 4 gives STATE_IN_ING, and 0 gives STATE_IN_NOT.
                        if (sku.factInQty == sku.dueInQty) {
                            sku.state = RkOrderInSku.STATE_IN_OK;
                        } else if (sku.factInQty != 0) {
                            sku.state = RkOrderInSku.STATE_IN_ING;
                        } else {
                            sku.state = RkOrderInSku.STATE_IN_NOT;
                        }
                    }
                    sortSkuList(list);
                }
            }
        }
        return data;
    }

    /**
     * Ascending by state constant puts STATE_IN_NOT (1) first, STATE_IN_ING (3) next and
     * STATE_IN_OK (5) last; Collections.sort is stable, so SKUs with the same state keep the
     * server's order.
     */
    private void sortSkuList(List<RkOrderInSku> skuList) {
        Collections.sort(skuList, new Comparator<RkOrderInSku>() {
            @Override
            public int compare(RkOrderInSku o1, RkOrderInSku o2) {
                return Integer.valueOf(o1.state).compareTo(Integer.valueOf(o2.state));
            }
        });
    }

}
