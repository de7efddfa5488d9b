/*
 * Moves the view with the finger by adding the offset between the current and touch-down raw
 * screen coordinates to the view's position at touch-down. A gesture counts as a drag only once
 * the finger travels beyond the touch slop on either axis. It then stays a drag until the next
 * touch-down, and only a gesture that never became a drag ends in performClick.
 */
package com.jd.stockmanager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * 可拖动的悬浮图片按钮：按住移动时跟随手指（不超出父布局），没有移动时按点击处理。
 */
public class DragImageView extends ImageView {

    private float downRawX;
    private float downRawY;
    private float downX;
    private float downY;
    private boolean isDragging;
    /**
     * Scaled touch slop in pixels from ViewConfiguration, read once at construction.
     */
    private final int touchSlop;

    public DragImageView(Context context) {
        this(context, null);
    }

    public DragImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                downX = getX();
                downY = getY();
                isDragging = false;
                setPressed(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                // Example with a touch slop of 8: dx 5 and dy 9 start a drag, because dy exceeds
                // 8.
                if (!isDragging && (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop)) {
                    isDragging = true;
                    setPressed(false);
                }
                if (isDragging) {
                    float x = downX + dx;
                    float y = downY + dy;
                    if (getParent() instanceof View) {
                        View parent = (View) getParent();
                        // Clamped so the view stays inside the parent. With parent width 500 and
                        // view width 80, x ranges from 0 to 420, so x 450 becomes 420. A parent
                        // narrower than the view pins x to 0.
                        x = Math.max(0, Math.min(x, parent.getWidth() - getWidth()));
                        y = Math.max(0, Math.min(y, parent.getHeight() - getHeight()));
                    }
                    setX(x);
                    setY(y);
                }
                return true;
            case MotionEvent.ACTION_UP:
                setPressed(false);
                if (!isDragging) {
                    performClick();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
