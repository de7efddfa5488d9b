/*
 * Parses text fields into ints without throwing.
 */
package com.jd.stockmanager.util;

/**
 * 文本转数字
 */
public class ConvertDataUtils {

    /**
     * 空或不是整数时返回 defaultValue
     */
    public static int convertToInt(CharSequence value, int defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            // Spaces around the number are trimmed, so " 7 " gives 7, while "12.5" or "" give
            // defaultValue.
            return Integer.parseInt(value.toString().trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
