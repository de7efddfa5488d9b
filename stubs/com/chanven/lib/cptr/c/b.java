// Stand-in for the pull-to-refresh library (not served): com.chanven.lib.cptr.c.b is the shrunk
// name of its display helper (PtrLocalDisplay); the app reads the screen density as b.c. It is
// filled in when the first PtrFrameLayout is created, and is 0 before that.
package com.chanven.lib.cptr.c;

import android.content.Context;
import android.util.DisplayMetrics;

public class b {
    /** Screen density (SCREEN_DENSITY). */
    public static float c;

    /**
     * init(Context): reads the display metrics once.
     */
    public static void a(Context context) {
        if (context == null || c != 0) {
            return;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        c = dm.density;
    }
}
