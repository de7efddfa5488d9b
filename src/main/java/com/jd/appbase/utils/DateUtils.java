/*
 * Converts between Date and String with a caller-given SimpleDateFormat pattern in the CHINA
 * locale, building a new formatter on each call so no formatter is shared between threads.
 */
package com.jd.appbase.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * 字符串转日期，解析失败返回null
     */
    public static Date stringToDate(String dateStr, String pattern) {
        if (dateStr == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(dateStr);
        } catch (ParseException e) {
            // Text that does not match the pattern gives null instead of an exception; an invalid
            // pattern still throws IllegalArgumentException from the constructor.
            return null;
        }
    }

    /**
     * 日期转字符串，日期为null返回""
     */
    public static String dateToString(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }
}
