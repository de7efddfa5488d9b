/*
 * Provides a list row that slides sideways to reveal an action view beside its content, using
 * ViewDragHelper for the gesture. The first child is the content and the second is the action
 * view, whose measured width sets how far the row can slide. Dragging either child shifts the
 * other by the same amount, so they move together. On release the row settles fully open or fully
 * closed based on fling speed or distance dragged. computeScroll keeps that settling animation
 * running frame by frame.
 */
package com.jd.stockmanager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

/**
 * ListView侧滑菜单
 *
 */
public class SwipeLayout extends LinearLayout {

	/** 松手后 自动打开速度 */
    private static final double AUTO_OPEN_SPEED_LIMIT = 800.0;

    /**
     * First child, slid left to uncover the action view.
     */
    private View contentView;
    /**
     * Second child, revealed by the slide. It stays invisible until the first drag movement.
     */
    private View actionView;

	/** 拖拽距离 */
    private int dragDistance;

	/** 记录侧滑布局当前位置 */
    private int draggedX;

    private ViewDragHelper viewDragHelper;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewDragHelper = ViewDragHelper.create(this, new DragHelperCallback());
    }



    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout must have at least two children; these two indexes are taken as content and
        // action views.
        contentView = getChildAt(0);
        actionView = getChildAt(1);
        actionView.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Recomputed after each measure, so a change in the action view's width changes the open
        // distance.
        dragDistance = actionView.getMeasuredWidth();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Lets the helper take over the gesture from children once it detects a drag.
        if (viewDragHelper.shouldInterceptTouchEvent(ev))
            return true;
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        viewDragHelper.processTouchEvent(event);
        // Returns true so this view keeps receiving the rest of the gesture, which the helper
        // needs to track it.
        return true;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // continueSettling advances the settle animation one step. The view is invalidated again
        // until settling ends.
        if (viewDragHelper.continueSettling(true))
            ViewCompat.postInvalidateOnAnimation(this);
    }

    private class DragHelperCallback extends ViewDragHelper.Callback {

        /**
         * @param child 当前被拖动的View
         * @param pointerId 触摸点的id
         */
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Either child may be grabbed. Dragging the action view moves the row just as dragging
            // the content does.
            return child == contentView || child == actionView;
        }

        /**
         * 当拖动View的时候，最终会回调这个接口
         * @param changedView 当前拖动的View
         * @param left 当前的left分布位置
         * @param top 当前的top分布位置
         */
        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            // 手动移动View
            if (changedView == contentView) {
                // Moves the other child by the same dx so the two stay side by side. This also
                // runs while settling, because the helper reports those moves here.
                actionView.offsetLeftAndRight(dx);
            } else {
                contentView.offsetLeftAndRight(dx);
            }
            draggedX = contentView.getLeft();

            /**
             * 使actionView 刚开始的时候隐藏
             */
            if (actionView.getVisibility() == View.INVISIBLE)
                actionView.setVisibility(android.view.View.VISIBLE);
            // Redraws so the shifted children appear at their new positions.
            invalidate();
        }

        /**
         * 拖动到x轴的坐标(横向坐标)
         * @param left  新的位置的建议值
         * @param dx 位置变化量
         */
        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {

            if (child == contentView) {
				// 最多到0 和 -拖拽距离
                final int leftBound = -getPaddingLeft()-dragDistance;
                final int rightBound = 0;
                return Math.min(Math.max(leftBound,left), rightBound);
            } else {
				// 限制在内容宽度减拖拽距离与内容宽度之间
                final int leftBound = getPaddingLeft()+contentView.getMeasuredWidth()-dragDistance;
                final int rightBound = getPaddingLeft()+contentView.getMeasuredWidth()+getPaddingRight();
                return Math.min(Math.max(left,leftBound), rightBound);
            }
        }

        /**
         * 水平拖拽的范围
         */
        @Override
        public int getViewHorizontalDragRange(View child) {
            // A non-zero range lets the helper recognise horizontal movement on this child as a
            // drag.
            return dragDistance;
        }

        /**
         * 手指抬起的时候执行, 关闭或者开启菜单
         */
        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            super.onViewReleased(releasedChild, xvel, yvel);
            boolean settleToOpen = false;

			// The speed limit is in pixels per second. A fling past it decides the result on its
			// own; slower releases fall back to the distance check.
			if (xvel > AUTO_OPEN_SPEED_LIMIT) {
				 // 快速向右滑动, 关闭菜单
                settleToOpen = false;

			} else if (xvel < -AUTO_OPEN_SPEED_LIMIT) {
				 // 快速向左滑动, 打开菜单
                settleToOpen = true;

			} else if (draggedX <= -dragDistance / 2) {
				 // 超出拖动距离的一半，打开菜单
                settleToOpen = true;

			} else if (draggedX > -dragDistance / 2) {
				 // 未超出拖动距离的一半，关闭菜单
                settleToOpen = false;
            }

            final int settleDestX = settleToOpen ? -dragDistance : 0;
            // Always settles the content view, whichever child was released; the action view
            // follows through onViewPositionChanged.
            viewDragHelper.smoothSlideViewTo(contentView, settleDestX, 0);
            ViewCompat.postInvalidateOnAnimation(SwipeLayout.this);
        }
    }
}
