/*
 * One SKU row in a by-category grab result, with its count, order ids, price and integer mark
 * state. getIconUrl falls back to iconUrl when smallIconUrl is null or empty.
 */
package com.jd.sortationsystem.pickorderstore.entity;

import android.text.TextUtils;

public class GrabCategoryEntity {
    public int skuCount;
    public String skuId;
    public int rows;
    public String skuName;
    public String orderIds;
    public String iconUrl;
    public String smallIconUrl;
    public int isMark;
    public String skuPrice;
    /**
     *获取图片url--兼容以前的图片url
     */
    public String getIconUrl() {
        return TextUtils.isEmpty(smallIconUrl) ? iconUrl : smallIconUrl;
    }
}
