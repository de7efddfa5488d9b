/*
 * Adds no behaviour: both constructors pass straight to SearchLayout, inheriting its back, clear
 * and search handling unchanged.
 */
package com.jd.stockmanager.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 缺货页的搜索栏，与 SearchLayout 相同。
 */
public class SearchLayout_OutStock extends SearchLayout {

    public SearchLayout_OutStock(Context context) {
        super(context);
    }

    public SearchLayout_OutStock(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
