/*
 * Callback interface with one no-argument method for a single button's action.
 */
package com.jd.stockmanager.listener;

public interface DialogOkBtnListener {
    void okBtnOnClick();
}
