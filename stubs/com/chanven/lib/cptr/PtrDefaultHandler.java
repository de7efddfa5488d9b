// Stand-in for com.chanven.lib.cptr.PtrDefaultHandler of the pull-to-refresh library (not served):
// a PtrHandler that allows a pull only when the content view cannot scroll further up.
package com.chanven.lib.cptr;

import android.view.View;

public abstract class PtrDefaultHandler implements PtrHandler {

    public static boolean canChildScrollUp(View view) {
        return view.canScrollVertically(-1);
    }

    /**
     * Default implementation for a content view that can scroll: it may be pulled down when it
     * is scrolled to its top.
     */
    public static boolean checkContentCanBePulledDown(PtrFrameLayout frame, View content, View header) {
        return !canChildScrollUp(content);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return checkContentCanBePulledDown(frame, content, header);
    }
}
