/*
 * Clips an ImageView's content to a rounded rectangle the size of the view; a radius of zero or
 * less draws it unclipped.
 */
package com.jd.sortationsystem.makemoney.widget.roundedimageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片，按 setCornerRadius 设置的圆角（像素）裁剪显示
 */
public class RoundedImageView extends ImageView {

    private float mCornerRadius;
    /**
     * The path and rect are reused across draws, so onDraw allocates nothing.
     */
    private final Path mClipPath = new Path();
    private final RectF mRect = new RectF();

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCornerRadius(float radius) {
        // The same radius returns early and avoids a needless redraw.
        if (mCornerRadius == radius) {
            return;
        }
        mCornerRadius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mCornerRadius <= 0) {
            super.onDraw(canvas);
            return;
        }
        // Rebuilt on each draw from the current width and height, so resizing needs no extra call.
        mRect.set(0, 0, getWidth(), getHeight());
        mClipPath.reset();
        mClipPath.addRoundRect(mRect, mCornerRadius, mCornerRadius, Path.Direction.CW);
        // save/restore limits the clip to this view's own content drawing.
        canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
