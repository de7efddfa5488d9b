/*
 * Callback interface passing a RedDotEvent instance to its implementer.
 */
package com.jd.stockmanager.listener;

public interface PickChangeChangeListener {
    void pickChange(RedDotEvent regevent);
}
