/*
 * Generic callback interface passing one untyped Object value to its implementer.
 */
package com.jd.stockmanager.listener;

public interface MyListener {
    void onHandle(Object value);
}
