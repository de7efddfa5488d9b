/*
 * Callback interface taking one int type code, whose values are noted on the method.
 */
package com.jd.stockmanager.listener;

public interface HandlePickProductListener {
    //0拣完1重拣
    void onHandle(int type);
}
