/*
 * One SKU in a paged mark list, carrying its category, price and UPC. getIconUrl returns
 * smallIconUrl unless it is null or empty, and then returns iconUrl.
 */
package com.jd.sortationsystem.pickorderstore.entity;

import android.text.TextUtils;

public class MarkSkuInfoDto {
    public  String skuId;
    public  String skuName;
    public String skuCategoryId;
    public String skuPrice;
    public String skuCategoryName;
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
