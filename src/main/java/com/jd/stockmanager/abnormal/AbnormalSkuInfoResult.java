/*
 * Server response wrapper whose result holds one product's abnormal-stock details.
 */
package com.jd.stockmanager.abnormal;

import com.jd.appbase.network.BaseResult;

public class AbnormalSkuInfoResult extends BaseResult {
    public AbnormalSkuInfoVO result;
}
