/*
 * Draws a solid line of fixed dp thickness below every visible RecyclerView item. getItemOffsets
 * reserves that many pixels under each item. onDrawOver then paints a rectangle into that gap,
 * spanning the list's width inside its horizontal padding. Both use mItemSize, so the gap and the
 * line always match.
 */
package com.jd.sortationsystem.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class MyItemDecoration extends RecyclerView.ItemDecoration {

    private int mItemSize = 1;
    private Paint mPaint;


    public MyItemDecoration(Context context,float mItemPixel,int mItemColor) {
        // Converts dp to pixels and truncates. Example: 1 dp at density 3.0 gives 3 px, while 0.5
        // dp at density 1.0 gives 0 px and no line.
        this.mItemSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                mItemPixel, context.getResources().getDisplayMetrics());
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // mItemColor is a color resource id that is resolved here, not a raw ARGB value.
        mPaint.setColor(context.getResources().getColor(mItemColor));
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // 边框
        outRect.set(0, 0, 0, mItemSize);//下
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);

        // 分割线位置
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        //下分割线绘制
        int childCount = parent.getChildCount();//获取可见子view的个数
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The line starts below the child's bottom margin, which is where the offset reserved
            // in getItemOffsets lies.
            int bottom = child.getBottom() + params.bottomMargin;
            c.drawRect(left, bottom, right, bottom + mItemSize, mPaint);
        }

    }
}
