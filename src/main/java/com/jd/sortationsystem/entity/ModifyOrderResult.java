/*
 * Per-SKU reply after an order change, linking a SKU to its master SKU.
 */
package com.jd.sortationsystem.entity;

/**
 * 请求修改商品后的返回数据解析
 *
 */
public class ModifyOrderResult {
     public String skuId;
     public String masterSkuId;
     public int promotionType;//促销类型 2 表示赠品
     public int remainNum;
}
