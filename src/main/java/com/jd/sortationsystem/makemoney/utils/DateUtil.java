/*
 * Date and unit helpers: getCurrentDay gives today's weekday numbered Monday 1 to Sunday 7 in the
 * fixed GMT+8 zone, getWeekString turns such a number back into its Chinese weekday label, and
 * px2dip converts pixels to dp.
 */
package com.jd.sortationsystem.makemoney.utils;

import android.content.Context;

import java.util.Calendar;
import java.util.TimeZone;

public class DateUtil {
    /**
     * 一周的第几天
     *
     * @return 周一是第一天，周日是第七天，以此类推
     */
    public static int getCurrentDay() {
        Calendar calendar = Calendar.getInstance();
        // The fixed offset makes the weekday independent of the device's default time zone.
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        int week = calendar.get(Calendar.DAY_OF_WEEK);
        // Calendar numbers Sunday 1 through Saturday 7. The chain shifts these, so Sunday's 1
        // becomes 7 and Wednesday's 4 becomes 3.
        String weekDesc = String.valueOf(week);
        int result = 0;
        if ("1".equals(weekDesc)) { //周日
            result = 7;
        } else if ("2".equals(weekDesc)) { //周一
            result = 1;
        } else if ("3".equals(weekDesc)) {
            result = 2;
        } else if ("4".equals(weekDesc)) {
            result = 3;
        } else if ("5".equals(weekDesc)) {
            result = 4;
        } else if ("6".equals(weekDesc)) {
            result = 5;
        } else if ("7".equals(weekDesc)) {
            result = 6;
        }
        return result;
    }

    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest whole number: 301 px at density 2.0
        // gives 150.5 + 0.5 = 151.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 将天数转成字符串
     */
    public static String getWeekString(int day) {
        // Any value outside 1 to 7, such as 0, falls through to an empty string.
        if (day == 1) {
            return "周一";
        }
        if (day == 2) {
            return "周二";
        }
        if (day == 3) {
            return "周三";
        }
        if (day == 4) {
            return "周四";
        }
        if (day == 5) {
            return "周五";
        }
        if (day == 6) {
            return "周六";
        }
        if (day == 7) {
            return "周日";
        }
        return "";
    }
}
