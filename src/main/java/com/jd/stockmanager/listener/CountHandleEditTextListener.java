/*
 * Callback interface reporting a change at a parent index and a child index.
 */
package com.jd.stockmanager.listener;

public interface CountHandleEditTextListener {
    void countChangeInterface(int fatherIndex, int childIndex);
}
