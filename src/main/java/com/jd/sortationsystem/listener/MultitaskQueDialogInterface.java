package com.jd.sortationsystem.listener;

public interface MultitaskQueDialogInterface {

    void leftBtnInterface();

    /**
     * The right button reports the total count entered; the left one reports nothing.
     */
    void rightBtnInterface(int count);
}
