/*
 * Lets a list row be dragged left to reveal an area of mRightViewWidth pixels on its right, by
 * scrolling the row view's content. When the finger lifts, the row snaps open or closed.
 * onInterceptTouchEvent records where each gesture starts and which row it hit, closes an open row
 * on a tap elsewhere, and takes over the gesture once the finger moves 5 pixels. onTouchEvent then
 * decides once per gesture whether it is horizontal or vertical. Horizontal moves scroll the row;
 * vertical ones close any open row and let ListView scroll. A MoveHandler animates each opening
 * and closing in scrollTo steps every 10 ms.
 */
package com.jd.sortationsystem.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.jd.appbase.utils.DPPXUtils;

/**
 * 1》打开侧滑的列表后，点击其他列表部分滑动无效
 * 2》滑动一小半时，当前按钮不滑动
 * 3》新加了滑动事件存在冲突时，控制滑动事件的开关
 *
 */
public class SwipeListView extends ListView {
    /**
     * 表示滑出的有效的宽度
     */
    private int mRightViewWidth = 240;
    /**
     * Row hit by the previous gesture's press; when a row is open, this is the one that gets
     * closed.
     */
    private View mPreItemView;
    /**
     * Row under the latest press; set in onInterceptTouchEvent and left unchanged when a press
     * misses every row.
     */
    private View mCurrentItemView;
    private float mFirstX, mFirstY;
    /**
     * Becomes true as soon as showRight queues its animation and false when hiddenRight queues
     * one, not when the animations end.
     */
    private boolean mIsShown;
    private Boolean mIsHorizontal;//第一次的时候，是否是左右滑动的（方便其他控件），当第一次判断上下滑动后，依然是上下滑动，只有手指抬起重新判断
    private final int mDuration = 100; // 滑出或回弹动画的持续时长，该时长不能太大也不能太小，太大的话滑动卡，太小的话未执行一次滑动就执行下一个，导致数据混乱
    private final int mDurationStep = 10; // 伸出的步数
    /**
     * Both default to false, so footer and header positions do not swipe unless a setter allows
     * it.
     */
    private boolean mIsFooterCanSwipe = false;
    private boolean mIsHeaderCanSwipe = false;

    public SwipeListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Replaces the 240 field default with 60dp, as each constructor does.
        mRightViewWidth = DPPXUtils.dip2px(context, 60);
    }

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRightViewWidth = DPPXUtils.dip2px(context, 60);
    }

    public SwipeListView(Context context) {
        super(context);
        mRightViewWidth = DPPXUtils.dip2px(context, 60);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mIsHorizontal = null;
                mFirstX = x;
                mFirstY = y;
                int position = pointToPosition((int) mFirstX, (int) mFirstY); // 必须用mFirstX
                // pointToPosition gives a negative value when no row is under the point; then both
                // row fields keep their earlier values.
                if (position >= 0) {
                    View view = getChildAt(position - getFirstVisiblePosition());
                    mPreItemView = mCurrentItemView;
                    mCurrentItemView = view; // 记录当前action_down时落在的部分
                }
                break;
            case MotionEvent.ACTION_UP:
                // 只有是ACTION_OUTSIDE或者ACTION_CANCEL时，可能会收不到ACTION_UP，但收到ACTION_OUTSIDE/ACTION_CANCEL均代表操作完成，所以调用hiddenRight
            case MotionEvent.ACTION_CANCEL:
                // 判断是否是一次点击行为
                if (mIsShown) {
                    // Closes the open row when this tap landed on another row, or on the same row
                    // left of the revealed area; with a 1080-pixel list and a 180-pixel area, that
                    // is any x below 900.
                    if (mPreItemView != mCurrentItemView || isHitCurItemLeft(x)) { // 只有从隐藏状态切到显示状态才更新该状态，否则会导致hiddenRight无法正产隐藏
                        System.out.println("1---> hiddenRight");
                        hiddenRight(mPreItemView);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaX = x - mFirstX;
                float deltaY = y - mFirstY;
                /**
                 * 当手指拖动值不小于5px时,屏蔽列表的滚动事件，认为用户想要滑出删除按钮
                 */
                if (Math.abs(deltaX) >= 5 || Math.abs(deltaY) >= 5) { // 5为一次滑动事件Move的最小距离，小于此值可看作最细微的抖动
                    return true; // 返回true后子类的ACTION_UP才有效
                }
                break;

        }
        return super.onInterceptTouchEvent(event);
    }

    private boolean isHitCurItemLeft(float x) {
        if (x < getWidth() - mRightViewWidth) { // 滑出后在背景上处理事件，所以不用考虑右边间距
            return true;
        }
        return false;
    }

    /**
     * 判断滑动方向，方向明确时记录是否为水平滑动并返回true
     */
    private boolean judgeScrollDirection(float deltaX, float deltaY) {
        boolean result = false;
        // A direction is set only after 30 pixels along one axis and more than twice the other. dx
        // 40 with dy 15 is horizontal, while dx 40 with dy 25 leaves mIsHorizontal null so a later
        // move tries again.
        if (Math.abs(deltaX) > 30 && Math.abs(deltaX) > Math.abs(deltaY) * 2) {
            mIsHorizontal = true;
            result = true;
        } else if (Math.abs(deltaY) > 30 && Math.abs(deltaY) > Math.abs(deltaX) * 2) {
            mIsHorizontal = false;
            result = true;
        }
        return result;
    }

    /**
     * 是否响应滑动事件
     */
    private boolean judgeFooterView(float firstX, float firstY) {
        // Returns true unless footer swiping is off and the start point is in the footer range.
        // With 10 items and 1 footer, positions 0 to 8 pass and 9 does not; a miss (-1) also
        // passes.
        boolean ret = false;
        if (mIsFooterCanSwipe) {
            ret = true;
        } else {
            int position = pointToPosition((int) firstX, (int) firstY);
            if (position < this.getCount() - this.getFooterViewsCount()) {
                ret = true;
            }
        }
        return ret;
    }

    private boolean judgeHeaderView(float firstX, float firstY) {
        boolean ret = false;
        if (mIsHeaderCanSwipe) {
            ret = true;
        } else {
            // With header swiping off, only positions below 0 or at or past getHeaderViewsCount
            // pass, so with 2 headers, positions 0 and 1 are refused.
            int position = pointToPosition((int) firstX, (int) firstY);
            if (position < 0 || position >= getHeaderViewsCount()) { // 不是header（header的位置是-2、-1、0...）或者footer
                ret = true;
            }
        }
        return ret;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // 分隔线（footerView相当于分隔线）不支持滑动
        if (!judgeFooterView(mFirstX, mFirstY) || !judgeHeaderView(mFirstX, mFirstY)) { // 当滑动的是分隔线或header直接忽略
            // Gestures that start on a refused header or footer go straight to ListView, keeping
            // normal clicks and scrolling there.
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: // 不关心DOWN
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaX = x - mFirstX;
                float deltaY = y - mFirstY;
                if (mIsHorizontal == null) {// 当首次移动时判断是否进行滑动，只有为水平滑动时才能继续
                    // Until the direction is settled, the move falls through to ListView's
                    // handling at the end of the method.
                    if (!judgeScrollDirection(deltaX, deltaY)) {
                        break;
                    }
                }

                if (mIsHorizontal) { // 水平滑动：当firstX为0（未滑出状态）时，直接移动0到200（比如说-200），当firstX为-200（滑出状态）时，不容许将要移动的继续右移
                    if (mIsShown) {
                        if (mPreItemView != mCurrentItemView) {
                            hiddenRight(mPreItemView); // 拉动了别一行，之前一行缩回去，不需要做隐藏时间判断
                        }
                    }
                    if (mIsShown && mPreItemView == mCurrentItemView) { // 之前的位置是-200
                        deltaX -= mRightViewWidth; // 只有前一行打开了menu且在up打开的menu上滑动时起效，否则不相关
                    }
                    // When the same row is open, the shift starts the drag from its open offset:
                    // with a 180-pixel area, a 50-pixel move right gives -130 and scrollTo(130).
                    // Only offsets strictly between 0 and the area width are applied, so dragging
                    // never scrolls the row past either end.
                    if (deltaX < 0 && deltaX > -mRightViewWidth && mCurrentItemView != null) {
                        mCurrentItemView.scrollTo((int) -deltaX, 0);
                    }
                    // Consuming horizontal moves keeps ListView from scrolling the list.
                    return true;
                } else { // 竖直滑动
                    if (mIsShown) {
                        hiddenRight(mPreItemView);
                    }
                    return super.onTouchEvent(event);// 使up之类的事件有效
                }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Drops the pressed highlight the drag may have left on the row and the list.
                clearPressedState();
                // Any open row is closed first; the horizontal branch below then decides the
                // current row's final state.
                if (mIsShown) {
                    hiddenRight(mPreItemView);
                }
                // Only a gesture judged horizontal settles the row: with a 180-pixel area, lifting
                // after a 100-pixel leftward drag opens it, and after 80 pixels closes it.
                if (mIsHorizontal != null && mIsHorizontal) {
                    // 只根据半个rightview的长度判断showright还是hiddenright，否则右边若想显示一半以上时不好操作
                    if (mFirstX - x > mRightViewWidth / 2) { // 手指向左侧滑动距离大于半个width时
                        showRight(mCurrentItemView);
                    } else {
                        hiddenRight(mCurrentItemView);
                    }
                    // 单独return是收不到手指抬起的消息的，这里为了保证状态正确，向super发送了一条CANCEL信息
                    MotionEvent event2 = MotionEvent.obtain(event);
                    event2.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(event2);
                    return true; // 需要和hidden同步，即一次点击只能对一个item生效！！否则可能列表中多个item同时展开再收起
                }
        }
        // Taps and undecided gestures reach ListView, so item clicks still work.
        return super.onTouchEvent(event);
    }

    /**
     * 清除点击状态，比如滑动的时候去掉点击色
     */
    private void clearPressedState() {
        if (mCurrentItemView != null) {
            mCurrentItemView.setPressed(false);
        }
        setPressed(false);
        refreshDrawableState();
    }

    private void showRight(View view) {
        if (view == null) {
            return;
        }
        // Each call builds a new MoveHandler, so every animation keeps its own step state; arg1 is
        // the current scroll and arg2 the target, here the full area width.
        Message msg = new MoveHandler().obtainMessage();
        msg.arg1 = view.getScrollX();
        msg.arg2 = mRightViewWidth;
        msg.obj = view;
        msg.sendToTarget();
        mIsShown = true;
    }

    private void hiddenRight(View view) {
        // Returns without closing when no row has been pressed yet, even if a view is given.
        if (mCurrentItemView == null || view == null) {
            return;
        }
        Message msg = new MoveHandler().obtainMessage();
        msg.arg1 = view.getScrollX();
        msg.arg2 = 0;
        msg.obj = view;
        msg.sendToTarget();
        mIsShown = false;

    }

    /**
     * 主动隐藏右侧filter
     */

    public void hiddenRight() {
        // Closes the row under the latest press for callers outside the touch handling, animating
        // it back to scroll 0.
        if (mCurrentItemView == null) {
            return;
        }
        Message msg = new MoveHandler().obtainMessage();
        msg.arg1 = mCurrentItemView.getScrollX();
        msg.arg2 = 0;
        msg.obj = mCurrentItemView;
        msg.sendToTarget();
        mIsShown = false;
    }

    @SuppressLint("HandlerLeak")
    class MoveHandler extends Handler {
        /**
         * Pixels moved per 10 ms tick; 0 means no animation is set up, so the next message carries
         * the view and the positions.
         */
        int stepX = 0;
        View view;
        int fromX, toX;
        private boolean mIsInAnimation = false;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (stepX == 0) {
                if (mIsInAnimation) {
                    return;
                }
                mIsInAnimation = true;
                view = (View) msg.obj;
                fromX = msg.arg1;
                toX = msg.arg2;
                // The step is a tenth of the distance (10/100): opening from 0 to 180 moves 18 per
                // tick.
                stepX = (int) ((toX - fromX) * mDurationStep * 1.0 / mDuration);
                if (stepX < 0 && stepX > -1) {
                    stepX = -1;
                } else if (stepX > 0 && stepX < 1) {
                    stepX = 1;
                }
                // 当要移动的距离非常小时，直接移动到目标点
                if (Math.abs(toX - fromX) < mDurationStep) {
                    view.scrollTo(toX, 0);
                    animatioOver();
                    return;
                }
            }
            fromX += stepX;
            // A step is last only when it passes the target. From 0 to 180 in steps of 18, the row
            // reaches 180 after ten ticks, and the eleventh goes to 198, which is clamped back to
            // 180.
            boolean isLastStep = (stepX > 0 && fromX > toX) || (stepX < 0 && fromX < toX);
            if (isLastStep) {
                fromX = toX;
            }
            view.scrollTo(fromX, 0);
            // This invalidate is the list's own, redrawing it after the row's scroll changes.
            invalidate(); // 刷新列表
            if (!isLastStep) {
                // Later messages are empty; they reuse the fields set by the first message, since
                // stepX is no longer 0.
                this.sendEmptyMessageDelayed(0, mDurationStep);
            } else {
                animatioOver();
            }
        }

        private void animatioOver() {
            // Resetting stepX makes this handler treat its next message as a new animation.
            mIsInAnimation = false;
            stepX = 0;
        }
    }

    public int getRightViewWidth() {
        return mRightViewWidth;
    }

    /**
     * Sets the width of the revealed area, which is also the open offset and twice the threshold
     * for opening on lift.
     */
    public void setRightViewWidth(int mRightViewWidth) {
        this.mRightViewWidth = mRightViewWidth;
    }

    public void setFooterViewCanSwipe(boolean swipe) {
        mIsFooterCanSwipe = swipe;
    }

    public void setHeaderViewCanSwipe(boolean swipe) {
        mIsHeaderCanSwipe = swipe;
    }

    /**
     * Takes the footer flag first and the header flag second.
     */
    public void setFooterAndHeaderCanSwipe(boolean footer, boolean header) {
        mIsHeaderCanSwipe = header;
        mIsFooterCanSwipe = footer;
    }
}
