/*
 * Callback interface with one no-argument method signalling a checked-state change.
 */
package com.jd.stockmanager.listener;

public interface OnCheckedChangeListener {
    void onCheckedChanged();
}
