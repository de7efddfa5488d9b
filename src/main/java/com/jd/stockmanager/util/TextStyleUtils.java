/*
 * Colours part of a string.
 */
package com.jd.stockmanager.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * 文字样式
 */
public class TextStyleUtils {

    /**
     * [start, end) 之间的文字设为 color。start 小于0时从头开始
     */
    public static SpannableString setLastTextColor(String text, int color, int start, int end) {
        SpannableString spannableString = new SpannableString(text);
        // The range is clamped to the text. For example, "abc" with start -2 and end 10 colours
        // all three characters, while an empty or reversed range leaves the text uncoloured.
        int from = Math.max(0, start);
        int to = Math.min(text.length(), end);
        if (from < to) {
            spannableString.setSpan(new ForegroundColorSpan(color), from, to, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }
}
