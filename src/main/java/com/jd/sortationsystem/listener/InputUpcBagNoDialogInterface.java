/*
 * Dialog callback; only the right button hands back the entered bagNoStr.
 */
package com.jd.sortationsystem.listener;

public interface InputUpcBagNoDialogInterface {

    void leftBtnInterface();

    void rightBtnInterface(String bagNoStr);
}
