/*
 * One SKU in a grabbed order, with flags, its price and its mark state. getIconUrl prefers
 * smallIconUrl and falls back to iconUrl when the small one is null or empty.
 */
package com.jd.sortationsystem.pickorderstore.entity;

import android.text.TextUtils;

import java.util.ArrayList;

public class GrabOrderSku {

    public int skuFlag;//是否是有效商品
    public int promotionType;
    public int skuCount;//买了多少个

    public String skuId;
    public String skuName;
    public String skuPrice;
    public String upcCode;
    public String iconUrl;
    public String smallIconUrl;
    public int isMark;//是否有标记缺货

    /**
     * Holds entries of this same type, so SKUs can nest inside one another to any depth.
     */
    public ArrayList<GrabOrderSku> slaveList;
    public String userId;
    public int gitSkuCount;


    /**
     *获取图片url--兼容以前的图片url
     */
    public String getIconUrl() {
        return TextUtils.isEmpty(smallIconUrl) ? iconUrl : smallIconUrl;
    }
}
