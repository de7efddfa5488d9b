/*
 * Callback interface delivering a single String value to its implementer.
 */
package com.jd.stockmanager.listener;

public interface HandleStringListener  {
    void handleString(String string);
}
