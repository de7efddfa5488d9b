/*
 * Callback interface with a confirm method taking a selected SKU string and a no-argument cancel.
 */
package com.jd.stockmanager.listener;

public interface MutiProductListener {
    /**
     * 点击确定按钮的时候
     * @param selectedSku
     */
    void ok(String selectedSku);

    /**
     * 取消按钮的点击
     */
    void cancel();
}
