// Stand-in for com.chanven.lib.cptr.PtrHandler of the pull-to-refresh library (not served): the
// callbacks a PtrFrameLayout asks whether a pull may start and tells that a refresh began.
package com.chanven.lib.cptr;

import android.view.View;

public interface PtrHandler {

    /**
     * Whether the content is at its top, so a pull down may start a refresh.
     */
    boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header);

    /**
     * A refresh began; the caller loads its data and then calls refreshComplete.
     */
    void onRefreshBegin(final PtrFrameLayout frame);
}
