/*
 * A FrameLayout with the two usual constructors and no behaviour of its own, usable from XML or
 * from code.
 */
package com.jd.sortationsystem.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NoviceGuideView extends FrameLayout {

    public NoviceGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoviceGuideView(Context context) {
        super(context);
    }
}
