package com.jd.sortationsystem.listener;

public interface MultitaskQueDialogInterface {

    void leftBtnInterface();

    /**
     * The right button reports a position; the left one reports nothing.
     */
    void rightBtnInterface(int position);
}
