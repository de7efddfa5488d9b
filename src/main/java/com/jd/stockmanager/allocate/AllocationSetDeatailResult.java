/*
 * Parses an allocation bill response with Gson, then prepares its product list: each non-null
 * product gets a state from its counted and needed quantities, and the list is sorted by that
 * state so the screen receives it in order.
 */
package com.jd.stockmanager.allocate;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.jd.appbase.network.BaseResult;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AllocationSetDeatailResult extends BaseResult {
    public AllocationBillVO result;

    @Override
    public AllocationSetDeatailResult parserT(String json) {
        // Null or empty input returns null instead of a result object.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        Gson gson = new Gson();
        // getClass() makes Gson build the runtime type, so a subclass is parsed as itself.
        AllocationSetDeatailResult result = gson.fromJson(json, getClass());
        if (result != null && result.result != null) {
            List<AllocationBillProductVO> productVOList = result.result.products;
            if (productVOList != null && productVOList.size() > 0) {
                for (int i = 0; i < productVOList.size(); i++) {
                    AllocationBillProductVO productVO = productVOList.get(i);
                    if (productVO != null) {
                        // Equality is checked first: need 10 and fact 10 give 5, need 10 and fact
                        // 4 give 3, need 10 and fact 0 give 1, and need 0 with fact 0 gives 5.
                        if (productVO.factQty == productVO.needQty) {
                            productVO.state = 5;
                        } else if (productVO.factQty != 0) {
                            productVO.state = 3;
                        } else {
                            productVO.state = 1;
                        }
                    }
                }
                sortProductVOList(productVOList);
            }
        }
        return result;
    }

    private void sortProductVOList(List<AllocationBillProductVO> productVOlist) {
        // Ascending state puts uncounted products (1) first, partly counted (3) next and complete
        // ones (5) last; Collections.sort is stable, so equal states keep their server order.
        Collections.sort(productVOlist, new Comparator<AllocationBillProductVO>() {
            @Override
            public int compare(AllocationBillProductVO vo1, AllocationBillProductVO vo2) {
                return Integer.valueOf(vo1.state).compareTo(vo2.state);
            }
        });
    }
}
