/*
 * Callback interface with two no-argument methods, one for each of two buttons.
 */
package com.jd.stockmanager.listener;

public interface DialogTwoBtnListener {
    void leftBtnOnClick();
    void rightBtnOnClick();
}
