/*
 * Converts between gram values and kilogram text with BigDecimal, so no binary float rounding
 * creeps in. The div1000 methods turn grams into trimmed kilogram strings, and the mul1000 methods
 * turn kilogram input back into whole grams, rounding half up.
 */
package com.jd.stockmanager.util;

import java.math.BigDecimal;

/**
 * 称重商品的数量换算：接口里的重量以克（千分之一）为单位，界面上以千克显示和输入。
 */
public class Arith {

    private static final BigDecimal THOUSAND = new BigDecimal(1000);

    /**
     * 除以1000，去掉末尾的0，例如 1500 为 "1.5"，2000 为 "2"。空值为 "0"
     */
    public static String div1000(String value) {
        if (value == null || value.trim().length() == 0) {
            return "0";
        }
        // Dividing by 1000 always ends in a finite decimal, so divide without a MathContext never
        // throws here. Text that is not a number still throws NumberFormatException.
        return new BigDecimal(value.trim()).divide(THOUSAND).stripTrailingZeros().toPlainString();
    }

    public static String div1000(long value) {
        return BigDecimal.valueOf(value).divide(THOUSAND).stripTrailingZeros().toPlainString();
    }

    /**
     * 乘以1000取整，例如 "1.5" 为 1500。不是数字时抛出 NumberFormatException
     */
    public static int mul1000(String value) {
        return mul1000(new BigDecimal(value.trim()));
    }

    public static int mul1000(BigDecimal value) {
        // Rounds to whole grams half up. For example, "1.2345" becomes 1234.5 and then 1235.
        return value.multiply(THOUSAND).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
    }
}
