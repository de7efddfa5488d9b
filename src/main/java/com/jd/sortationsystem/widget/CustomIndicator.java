/*
 * Draws a sliding underline beneath its children, one child-width wide, for use alongside page
 * scrolling. onMeasure adds a thin strip under the children and computes the width per child.
 * scroll turns a page position and fraction into a left offset and redraws, and onDraw paints the
 * bar in that strip.
 */
package com.jd.sortationsystem.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;

import com.jd.sortationsystem.R;

public class CustomIndicator extends LinearLayout {

    private int mChildCount;
    /**
     * 手指滑动的距离，由外界传入
     */
    private int mLeft;
    private int mTop ;
    /**
     * indicator的宽度，等于总宽度 / 子控件个数；
     */
    private int mWidth;
    private int mHeight = 0;

    /**
     * 左右空出来的宽度
     */
    private int padding;
    private int mColor;

    private Paint mPaint;

    public CustomIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Setting a background also lets this ViewGroup run onDraw.
        setBackgroundColor(Color.TRANSPARENT);

        mHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                context.getResources().getDisplayMetrics());

        padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                context.getResources().getDisplayMetrics());

        mColor = context.getResources().getColor(R.color.txt_color_blue);
        mPaint = new Paint();
        mPaint.setColor(mColor);
        mPaint.setAntiAlias(true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mChildCount = getChildCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        mTop = getMeasuredHeight();

        int width = getMeasuredWidth();
        int height = mTop + mHeight;

        // mChildCount comes from onFinishInflate, so the inflated layout needs at least one child.
        mWidth = width / mChildCount;

        setMeasuredDimension(width, height);
    }

    public void scroll(int position, float positionOffset) {
        // Example: with mWidth 100 px, position 1 and offset 0.5 give mLeft 150.
        mLeft = (int) ((position + positionOffset) * mWidth);

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Example with a density of 2 (padding 20 px, mLeft 150, mWidth 100): the bar spans x from
        // 175 to 210 and from y mTop to mTop plus 4.
        canvas.drawRect(new Rect(mLeft + padding + 5, mTop, mLeft + mWidth - 2 * padding,
                mTop + mHeight), mPaint);

        super.onDraw(canvas);
    }
}
