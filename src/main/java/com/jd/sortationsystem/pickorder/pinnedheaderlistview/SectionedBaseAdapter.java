/*
 * Maps flat list positions onto sections that a subclass supplies through getSectionCount,
 * getCountForSection and the per-section view methods. Each lookup walks the sections, adding one
 * header row to each section's item count. Section counts, totals and per-position results are
 * memoized in SparseArrays. notifyDataSetChanged and notifyDataSetInvalidated clear every cache,
 * so the subclass must call one of them whenever its sections change, or stale positions are
 * returned. PinnedHeaderListView uses getSectionForPosition, isSectionHeader and
 * getSectionHeaderView to pick the header it pins.
 */
package com.jd.sortationsystem.pickorder.pinnedheaderlistview;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 分组列表适配器：每组先是一行组头，再是该组的条目。列表位置按“组头 + 条目”连续编号，
 * 例如两组各 3 条时，位置 0 和 4 是组头。
 */
public abstract class SectionedBaseAdapter extends BaseAdapter implements PinnedHeaderListView.PinnedSectionedHeaderAdapter {

    /**
     * View types must be 0 and 1 because getViewTypeCount returns 2.
     */
    private static final int HEADER_VIEW_TYPE = 0;
    private static final int ITEM_VIEW_TYPE = 1;

    // 缓存，数据变化时清空
    private SparseArray<Integer> mSectionPositionCache = new SparseArray<>();
    private SparseArray<Integer> mSectionCache = new SparseArray<>();
    private SparseArray<Integer> mSectionCountCache = new SparseArray<>();
    /**
     * -1 means not yet computed; zero is a valid cached value.
     */
    private int mCount = -1;
    private int mSectionCount = -1;

    @Override
    public void notifyDataSetChanged() {
        clearCache();
        super.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetInvalidated() {
        clearCache();
        super.notifyDataSetInvalidated();
    }

    private void clearCache() {
        mSectionCache.clear();
        mSectionPositionCache.clear();
        mSectionCountCache.clear();
        mCount = -1;
        mSectionCount = -1;
    }

    @Override
    public final int getCount() {
        if (mCount >= 0) {
            return mCount;
        }
        int count = 0;
        for (int i = 0; i < internalGetSectionCount(); i++) {
            count += internalGetCountForSection(i);
            count++; // 组头
        }
        mCount = count;
        return count;
    }

    @Override
    public final Object getItem(int position) {
        // On a header row the position within the section is -1, so subclasses receive
        // getItem(section, -1) and getItemId(section, -1) there.
        return getItem(getSectionForPosition(position), getPositionInSectionForPosition(position));
    }

    @Override
    public final long getItemId(int position) {
        return getItemId(getSectionForPosition(position), getPositionInSectionForPosition(position));
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Header rows go to getSectionHeaderView, so getItemView never receives -1.
        if (isSectionHeader(position)) {
            return getSectionHeaderView(getSectionForPosition(position), convertView, parent);
        }
        return getItemView(getSectionForPosition(position), getPositionInSectionForPosition(position), convertView, parent);
    }

    @Override
    public final int getItemViewType(int position) {
        return isSectionHeader(position) ? HEADER_VIEW_TYPE : ITEM_VIEW_TYPE;
    }

    @Override
    public final int getViewTypeCount() {
        return 2;
    }

    /**
     * 列表位置所在的组
     */
    public final int getSectionForPosition(int position) {
        Integer cachedSection = mSectionCache.get(position);
        if (cachedSection != null) {
            return cachedSection;
        }
        int sectionStart = 0;
        for (int i = 0; i < internalGetSectionCount(); i++) {
            int sectionCount = internalGetCountForSection(i);
            // Section i covers rows sectionStart through sectionEnd − 1, which is its header plus
            // its items. With two sections of 3, section 0 is rows 0..3 and section 1 is rows
            // 4..7, so row 5 is in section 1.
            int sectionEnd = sectionStart + sectionCount + 1;
            if (position >= sectionStart && position < sectionEnd) {
                mSectionCache.put(position, i);
                return i;
            }
            sectionStart = sectionEnd;
        }
        // Positions past the last section fall back to section 0 and are not cached.
        return 0;
    }

    /**
     * 列表位置在组内的下标，组头为 -1
     */
    public int getPositionInSectionForPosition(int position) {
        Integer cachedPosition = mSectionPositionCache.get(position);
        if (cachedPosition != null) {
            return cachedPosition;
        }
        int sectionStart = 0;
        for (int i = 0; i < internalGetSectionCount(); i++) {
            int sectionCount = internalGetCountForSection(i);
            int sectionEnd = sectionStart + sectionCount + 1;
            if (position >= sectionStart && position < sectionEnd) {
                // The header row gives -1; row 5 in the example above gives 5 − 4 − 1 = 0.
                int positionInSection = position - sectionStart - 1;
                mSectionPositionCache.put(position, positionInSection);
                return positionInSection;
            }
            sectionStart = sectionEnd;
        }
        // Out-of-range positions return 0 and are not cached.
        return 0;
    }

    /**
     * Walks the section starts on every call without caching, and returns false once the starts
     * pass the position.
     */
    public final boolean isSectionHeader(int position) {
        int sectionStart = 0;
        for (int i = 0; i < internalGetSectionCount(); i++) {
            if (position == sectionStart) {
                return true;
            } else if (position < sectionStart) {
                return false;
            }
            sectionStart += internalGetCountForSection(i) + 1;
        }
        return false;
    }

    public abstract Object getItem(int section, int position);

    public abstract long getItemId(int section, int position);

    public abstract int getSectionCount();

    public abstract int getCountForSection(int section);

    public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

    public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

    /**
     * Caches each subclass count per section until the next clearCache.
     */
    private int internalGetCountForSection(int section) {
        Integer cachedSectionCount = mSectionCountCache.get(section);
        if (cachedSectionCount != null) {
            return cachedSectionCount;
        }
        int sectionCount = getCountForSection(section);
        mSectionCountCache.put(section, sectionCount);
        return sectionCount;
    }

    private int internalGetSectionCount() {
        if (mSectionCount >= 0) {
            return mSectionCount;
        }
        mSectionCount = getSectionCount();
        return mSectionCount;
    }
}
