package com.privanex.arch.collection;

import java.util.ArrayList;

/**
 * A list holding at most maxSize entries. Adding to a full list drops the oldest entry, at index 0,
 * first, so the newest entries are kept.
 */
public class BoundedList<E> extends ArrayList<E> {
    private int maxSize;

    public BoundedList(int maxSize) {
        super(maxSize);
        this.maxSize = maxSize;
    }

    @Override
    public boolean add(E e) {
        while (size() >= maxSize && size() > 0) {
            remove(0);
        }
        return super.add(e);
    }
}
