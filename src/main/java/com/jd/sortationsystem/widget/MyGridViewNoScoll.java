/*
 * Measures a GridView at full content height, as MyGridView does, and never handles touches
 * itself. It neither intercepts nor consumes events, so child views still receive them, and
 * anything left unconsumed returns to the parent. As a result the grid does not scroll or register
 * item clicks through its own touch handling.
 */
package com.jd.sortationsystem.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class MyGridViewNoScoll extends GridView {

    public MyGridViewNoScoll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridViewNoScoll(Context context) {
        super(context);


    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Same size encoding as MyGridView: the shift keeps the size clear of the two mode bits.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);

        //跟新高度
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    //GridView不拦截触摸事件
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    //GridView不处理，交给父类处理
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
