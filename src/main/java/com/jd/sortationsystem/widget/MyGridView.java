/*
 * Makes a GridView measure tall enough for all of its rows, by giving it a huge height limit under
 * AT_MOST, so it can sit inside a scrolling parent.
 */
package com.jd.sortationsystem.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyGridView extends GridView {


    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridView(Context context) {
        super(context);


    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec keeps its mode in the top two bits, so the size is shifted down to fit in
        // the bits left beside the mode.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);

        //跟新高度
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
