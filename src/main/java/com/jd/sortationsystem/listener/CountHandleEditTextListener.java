package com.jd.sortationsystem.listener;

/**
 * Callback for count edits. It receives the current count.
 */
public interface CountHandleEditTextListener {
    void countChangeInterface(int count);
}
