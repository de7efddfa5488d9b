/*
 * Carries one int sortType; the constructor does no range check on it.
 */
package com.jd.sortationsystem.listener;

public class SortListEvent {

    public int sortType;

    public SortListEvent(int sortType) {
        this.sortType = sortType;
    }
}
