/*
 * Callback interface receiving skuId, skuName and whPosition strings together in one call.
 */
package com.jd.stockmanager.listener;

/**
 * @describe 库存维护中修改货位号及货品重命名Listener
 */
public interface HandleGoodsModifyListener {
    void handleString(String skuId, String skuName, String whPosition);
}
