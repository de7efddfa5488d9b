/*
 * A DiffUtil callback over an old and a new list, where a null list counts as size zero.
 * Subclasses decide item identity through the typed areItemsTheSame. Contents are compared with
 * equals, with two nulls counted as equal.
 */
package com.jd.sortationsystem.adapter;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

public abstract class BaseItemDiffUtil<T> extends DiffUtil.Callback {
    private List<T> mNewData;
    private List<T> mOldData;

    public BaseItemDiffUtil(List<T> newData, List<T> oldData) {
        mNewData = newData;
        mOldData = oldData;
    }

    @Override
    public int getOldListSize() {
        return mOldData == null ? 0 : mOldData.size();
    }

    @Override
    public int getNewListSize() {
        return mNewData == null ? 0 : mNewData.size();
    }

    /**
     * Receives the stored elements, which can be null if a list holds null entries, so
     * implementations should handle null arguments.
     */
    public abstract boolean areItemsTheSame(T oldItem, T newItem);

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        T oldItem = mOldData == null ? null : mOldData.get(oldItemPosition);
        T newItem = mNewData == null ? null : mNewData.get(newItemPosition);
        return areItemsTheSame(oldItem, newItem);
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        T oldItem = mOldData == null ? null : mOldData.get(oldItemPosition);
        T newItem = mNewData == null ? null : mNewData.get(newItemPosition);
        // Null-safe equality: a null old item matches only a null new item, otherwise equals
        // decides.
        if (oldItem != null) {
            return oldItem.equals(newItem);
        } else {
            return newItem == null;
        }
    }
}
