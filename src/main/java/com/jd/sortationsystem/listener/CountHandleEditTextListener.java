package com.jd.sortationsystem.listener;

/**
 * Callback for count edits. This interface does not fix the meaning of the flag values.
 */
public interface CountHandleEditTextListener {
    void countChangeInterface(int flag);
}
