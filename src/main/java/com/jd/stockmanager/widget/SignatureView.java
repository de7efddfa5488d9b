/*
 * Keeps finished strokes in an off-screen bitmap and the stroke in progress in a Path. Touch moves
 * extend the path, touch-up draws it into the bitmap and resets it, and onDraw paints the bitmap
 * with the path on top. The bitmap is created in onSizeChanged, so before the first layout
 * getSignatureBitmap returns a blank white image. A stroke still being drawn is not in the
 * exported image until the finger lifts.
 */
package com.jd.stockmanager.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 手写签名板：白底黑色笔迹。getSignatureBitmap 取出当前签名图片，clear 清空，getTouched 表示是否签过名。
 */
public class SignatureView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    /**
     * Committed strokes on a white background, replaced on every resize.
     */
    private Bitmap cacheBitmap;
    private Canvas cacheCanvas;
    private float lastX;
    private float lastY;
    private boolean isTouched = false;

    public SignatureView(Context context) {
        this(context, null);
    }

    public SignatureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SignatureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        // Four density-independent pixels, for example 8 px on a density-2 screen.
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w <= 0 || h <= 0) {
            return;
        }
        Bitmap old = cacheBitmap;
        cacheBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        cacheCanvas = new Canvas(cacheBitmap);
        cacheCanvas.drawColor(Color.WHITE);
        if (old != null) {
            // Old content is copied at the top-left corner, so strokes survive a resize; if the
            // view shrinks, the part beyond the new size is lost.
            cacheCanvas.drawBitmap(old, 0, 0, null);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (cacheBitmap != null) {
            canvas.drawBitmap(cacheBitmap, 0, 0, null);
        }
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                path.reset();
                path.moveTo(x, y);
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Curves to the midpoint of the last and current points, with the last point as
                // control, which smooths the line. For example, last (10,10) and current (20,30)
                // give the end point (15,20).
                path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                lastX = x;
                lastY = y;
                isTouched = true;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                path.lineTo(x, y);
                if (cacheCanvas != null) {
                    cacheCanvas.drawPath(path, paint);
                }
                path.reset();
                // A plain tap without movement also marks the view as signed.
                isTouched = true;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * 当前签名图片（白底）
     */
    public Bitmap getSignatureBitmap() {
        if (cacheBitmap == null) {
            int w = Math.max(getWidth(), 1);
            int h = Math.max(getHeight(), 1);
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.WHITE);
            return bitmap;
        }
        return Bitmap.createBitmap(cacheBitmap);
    }

    /**
     * 清空签名
     */
    public void clear() {
        path.reset();
        if (cacheCanvas != null) {
            cacheCanvas.drawColor(Color.WHITE);
        }
        isTouched = false;
        invalidate();
    }

    /**
     * 是否签过名
     */
    public boolean getTouched() {
        return isTouched;
    }
}
