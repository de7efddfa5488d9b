/*
 * Callback that passes a position together with a forceFlag boolean.
 */
package com.jd.sortationsystem.listener;

public interface OnTaskAnyClickListener {

    void taskClick(int position, boolean forceFlag);
}
