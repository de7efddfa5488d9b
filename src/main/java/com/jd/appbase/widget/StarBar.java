/*
 * Draws five stars in one row and fills the first round(starMark) of them; when enabled, it turns
 * touches into whole-number marks. onMeasure sizes each star from the height, and onDraw rebuilds
 * the one shared path per star with buildStar and then fills it. onTouchEvent maps the touch x to
 * a mark and goes through setStarMark, which clamps the mark and redraws. Star size and the
 * quarter-size gap are worked out the same way in all three methods.
 */
package com.jd.appbase.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 评分星星条，共5颗星，可点击评分或只显示
 */
public class StarBar extends View {

    private static final int STAR_COUNT = 5;

    private float starMark = 0;
    private boolean isEnable = true;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mStarPath = new Path();
    private int starColor = Color.parseColor("#FFB400");
    private int emptyColor = Color.parseColor("#DDDDDD");

    public StarBar(Context context) {
        super(context);
    }

    public StarBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StarBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 是否可以点击评分
     */
    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    /**
     * 设置分数（0-5）
     */
    public void setStarMark(float mark) {
        // Out-of-range marks are clamped, so -1 becomes 0 and 7 becomes 5.
        if (mark < 0) {
            mark = 0;
        } else if (mark > STAR_COUNT) {
            mark = STAR_COUNT;
        }
        starMark = mark;
        invalidate();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (16 * getResources().getDisplayMetrics().density);
        int height = resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        int starSize = height - getPaddingTop() - getPaddingBottom();
        // With no padding at density 2: size is 32, the height is 32 if the spec allows it, the
        // gap is 32/4 = 8, and the width is 32*5 + 8*4 = 192.
        int width = resolveSize(starSize * STAR_COUNT + starSize / 4 * (STAR_COUNT - 1)
                + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float starSize = getHeight() - getPaddingTop() - getPaddingBottom();
        float gap = starSize / 4;
        for (int i = 0; i < STAR_COUNT; i++) {
            float left = getPaddingLeft() + i * (starSize + gap);
            buildStar(left, getPaddingTop(), starSize);
            // The mark is rounded, so 3.5 fills four stars and 2.4 fills two.
            mPaint.setColor(i < Math.round(starMark) ? starColor : emptyColor);
            canvas.drawPath(mStarPath, mPaint);
        }
    }

    private void buildStar(float left, float top, float size) {
        mStarPath.reset();
        float cx = left + size / 2;
        float cy = top + size / 2;
        float outer = size / 2;
        float inner = outer * 0.4f;
        // Ten points, 36 degrees apart and starting straight up, alternate between the outer
        // radius and an inner radius of 0.4 of it.
        for (int i = 0; i < 10; i++) {
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float r = i % 2 == 0 ? outer : inner;
            float x = (float) (cx + r * Math.cos(angle));
            float y = (float) (cy + r * Math.sin(angle));
            if (i == 0) {
                mStarPath.moveTo(x, y);
            } else {
                mStarPath.lineTo(x, y);
            }
        }
        mStarPath.close();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When disabled, touches get the plain View handling and the mark stays unchanged.
        if (!isEnable) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            float starSize = getHeight() - getPaddingTop() - getPaddingBottom();
            float gap = starSize / 4;
            // Takes the floor of the touch offset over one star-plus-gap step, plus one: star 48
            // and gap 12 with offset 130 give 130/60 = 2.16, so the mark is 3; touches past the
            // last star clamp to 5.
            int mark = (int) ((event.getX() - getPaddingLeft()) / (starSize + gap)) + 1;
            setStarMark(mark);
            // Consuming DOWN keeps MOVE events coming, so dragging updates the mark.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
