/*
 * Callback interface passing one int print status code to its implementer.
 */
package com.jd.stockmanager.listener;

public interface PrintStateListener {
    void StateListener(int printStatus);
}
