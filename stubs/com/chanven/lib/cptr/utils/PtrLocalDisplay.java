// Stand-in for com.chanven.lib.cptr.utils.PtrLocalDisplay of the pull-to-refresh library (not
// served), its display helper; the app reads the screen density. It is filled in when the first
// PtrFrameLayout is created, and is 0 before that.
package com.chanven.lib.cptr.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class PtrLocalDisplay {
    public static float SCREEN_DENSITY;

    /**
     * Reads the display metrics once.
     */
    public static void init(Context context) {
        if (context == null || SCREEN_DENSITY != 0) {
            return;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        SCREEN_DENSITY = dm.density;
    }
}
