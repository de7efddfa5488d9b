/*
 * Callbacks for a dialog's two buttons: the right one also receives a UPC string.
 */
package com.jd.sortationsystem.listener;

public interface PickInputUpcDialogInterface {
    public void leftBtnInterface();

    public void rightBtnInterface(String upc);
}
