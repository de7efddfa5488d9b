/*
 * Two-button dialog callback with one no-argument method per button.
 */
package com.jd.sortationsystem.listener;

public interface DialogTwoBtnInterface {

    void leftBtnInterface();

    void rightBtnInterface();
}
