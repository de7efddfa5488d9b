/*
 * Callback interface passing an item index and a new count to its implementer.
 */
package com.jd.stockmanager.listener;

public interface ChangeCountLisenter {
    void changeCount(int index, int count);
}
