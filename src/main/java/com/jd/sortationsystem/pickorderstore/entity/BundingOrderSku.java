/*
 * One SKU line in a BundingOrder, with its count kept as a String. getIconUrl returns smallIconUrl
 * unless it is null or empty, in which case it returns iconUrl.
 */
package com.jd.sortationsystem.pickorderstore.entity;

import android.text.TextUtils;

public class BundingOrderSku{
    public  String skuId;
    public  String skuName;
    public String skuCount;
    public String upcCode;
    public String iconUrl;
    public String smallIconUrl;

    /**
     *获取图片url--兼容以前的图片url
     */
    public String getIconUrl() {
        return TextUtils.isEmpty(smallIconUrl) ? iconUrl : smallIconUrl;
    }
}
