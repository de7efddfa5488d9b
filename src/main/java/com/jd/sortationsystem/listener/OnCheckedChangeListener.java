/*
 * Single no-argument callback; implementers must read any new state themselves.
 */
package com.jd.sortationsystem.listener;

public interface OnCheckedChangeListener {

    void onCheckedChanged();
}
