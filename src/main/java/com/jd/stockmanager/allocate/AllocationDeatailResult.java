/*
 * Parses a bill-detail JSON response with Gson, gives each product a display state, and sorts the
 * products. For bill status 51 or 52, the quantity, batch list and state come from operation
 * records stored through DBHelper. For any other status, the state comes from the server's factQty
 * compared with needQty. In both paths the products are then sorted by state and then by cellCode.
 */
package com.jd.stockmanager.allocate;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jd.appbase.network.BaseResult;
import com.jd.appbase.utils.GsonUtil;
import com.jd.stockmanager.db.DBHelper;
import com.jd.stockmanager.db.OperationRecords;
import com.jd.stockmanager.rk_instorage.entity.SkuOperateBatchVO;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AllocationDeatailResult extends BaseResult {
    public AllocationBillVO result;

    @Override
    public AllocationDeatailResult parserT(String data) {
        if (TextUtils.isEmpty(data)) {
            // Empty or null input yields null instead of an empty result.
            return null;
        }
        // getClass() makes Gson fill the runtime type, so a subclass parses into itself.
        AllocationDeatailResult result = new Gson().fromJson(data, getClass());
        if (result != null && result.result != null) {
            AllocationBillVO billVO = result.result;
            // 状态51、52的移库单，使用本地保存的操作记录
            if(result.result.status == 51 || result.result.status == 52){
                DBHelper db = DBHelper.getInstance();
                // The bill-level quantity is replaced by the database count for this bill id.
                billVO.realQty = db.getSkuCountByOrderId(billVO.id + "");
                List<AllocationBillProductVO> productVOList = billVO.products;
                if(productVOList!= null && productVOList.size() > 0){
                    for (int i = 0; i < productVOList.size(); i++) {
                        AllocationBillProductVO productVO = productVOList.get(i);
                        if (productVO != null) {
                            List<OperationRecords> recordsList = db.getOperationRecordsByOrderIDAndSkuId(billVO.id + "", productVO.skuId + "");
                            if (recordsList != null && recordsList.size() > 0) {
                                // Only the first matching record is used, even if more are
                                // returned.
                                OperationRecords records = recordsList.get(0);
                                productVO.realQty = records.realInCount + "";
                                // 替换本地的skuBatchVOList
                                if (!TextUtils.isEmpty(records.batchInfo)) {
                                    // An empty batchInfo keeps the batch list from the server;
                                    // otherwise the stored JSON replaces it.
                                    productVO.skuBatchVOList = GsonUtil.jsonToList(new TypeToken<List<SkuOperateBatchVO>>() {
                                    }.getType(), records.batchInfo);
                                }
                                // If skuState is 1, the state is 5. Otherwise it is 3 for a
                                // non-zero count and 1 for zero. Products with no record keep the
                                // state from the JSON (0 if it is absent), so they sort ahead of
                                // all others.
                                if (records.skuState == 1) {
                                    productVO.state = 5;
                                } else {
                                    if (records.realInCount != 0) {
                                        productVO.state = 3;
                                    } else {
                                        productVO.state = 1;
                                    }
                                }
                            }

                        }
                    }
                    sortProductVOList(productVOList);
                }

            }else {
                // 其他状态的移库单，使用接口的返回数据
                List<AllocationBillProductVO> productVOList = billVO.products;
                if (productVOList == null) {
                    // Returns without sorting, since there is nothing to sort.
                    return result;
                }
                for (int i = 0; i < productVOList.size(); i++) {
                    AllocationBillProductVO productVO = productVOList.get(i);
                    if (productVO != null) {
                        // Equality is checked first. With needQty 10, a factQty of 10 gives 5, 4
                        // or 12 gives 3, and 0 gives 1. When both values are 0, the product is
                        // marked 5.
                        if (productVO.factQty == productVO.needQty) {
                            productVO.state = 5;
                        } else {
                            if (productVO.factQty != 0) {
                                productVO.state = 3;
                            } else {
                                productVO.state = 1;
                            }
                        }
                    }
                }
                sortProductVOList(productVOList);
            }
        }
        return result;
    }
    /**
     * Sorts in place, so the order is stored in billVO.products itself.
     */
    private void sortProductVOList(List<AllocationBillProductVO> list){
        Collections.sort(list, new Comparator<AllocationBillProductVO>() {
            @Override
            public int compare(AllocationBillProductVO allocationBillProductVO, AllocationBillProductVO t1) {
                // Ascending order puts state 1 before 3 before 5. Ties fall back to String order
                // on cellCode, so "A10" sorts before "A9".
                int result = Integer.valueOf(allocationBillProductVO.state).compareTo(Integer.valueOf(t1.state));
                if (result == 0) {
                    result = allocationBillProductVO.cellCode.compareTo(t1.cellCode);
                }
                return result;
            }
        });
    }
}
