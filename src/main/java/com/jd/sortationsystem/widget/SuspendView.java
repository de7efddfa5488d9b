/*
 * Draws a bitmap inside a Rect that the user can drag anywhere within the screen bounds. It
 * reports a tap as a click when the finger lifts close to where it went down. Only the
 * two-argument constructor measures the screen, loads the default bitmap and places the Rect near
 * the bottom-right corner; onDraw and onTouchEvent both read that Rect and bitmap. Dragging
 * updates the Rect in place and redraws only the area covering its old and new positions.
 */
package com.jd.sortationsystem.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.jd.appbase.utils.DPPXUtils;
import com.jd.appbase.utils.ScreenUtils;
import com.jd.sortationsystem.R;

/**
 * 可移动到任意位置的悬浮窗，不支持大小改变
 *
 */
public class SuspendView extends ImageView {
    private int screenWidth; // 屏幕的宽度
    private int screenHeight; // 屏幕的高度
    private int startX, startY;
    private int deltaX, deltaY;
    private Bitmap bitmap; // 要绘制图片资源
    /**
     * Size of the bitmap loaded in the constructor; the Rect keeps this size even after
     * setImgResource loads another image.
     */
    private int WIDTH, HEIGHT; // 位图的大小
    private Rect rect; // 屏幕中图片所在的矩形位置
    private Paint paint = new Paint();
    private View.OnClickListener mClickListener; // 监听事件

    public SuspendView(Context context) {
        super(context);
    }

    public SuspendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        screenWidth = ScreenUtils.getScreenWidth();
        screenHeight = ScreenUtils.getScreenHeight() - ScreenUtils.getStatusBarHeight();
        bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_filter_btn_normal);
        WIDTH = bitmap.getWidth();
        HEIGHT = bitmap.getHeight();
        int right_offset = DPPXUtils.dip2px(context, 10);
        int bottomOffset = DPPXUtils.dip2px(context, 60);
        // Starts 10dp in from the right edge and 60dp above the bottom of the screen height less
        // the status bar.
        rect = new Rect(screenWidth - WIDTH - right_offset, screenHeight - HEIGHT - bottomOffset,
                screenWidth - right_offset, screenHeight - bottomOffset);
    }

    public SuspendView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setImgResource(int id) {
        // onDraw scales the new bitmap into the existing Rect, since WIDTH and HEIGHT are not
        // updated here.
        bitmap = BitmapFactory.decodeResource(getResources(), id);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(bitmap, null, rect, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: // 按下
                // Returning false for a press outside the image means the view does not take this
                // gesture, so its later moves and lift are not delivered here.
                if (!rect.contains(x, y)) {
                    return false;
                }
                startX = (int) event.getX();
                startY = (int) event.getY();
                // Keeps the finger's offset inside the image so the image does not jump to put its
                // corner under the finger.
                deltaX = x - rect.left;
                deltaY = y - rect.top;
                break;
            case MotionEvent.ACTION_MOVE:
                Rect oldRect = new Rect(rect);
                int dx = x - deltaX;
                int dy = y - deltaY;
                // Clamps the left edge to 0..screenWidth-WIDTH and the top to
                // 0..screenHeight-HEIGHT; with a 1080 screen width and a 120-wide image, a dx of
                // 1000 becomes 960.
                if (dx < 0)
                    dx = 0;
                if (dx > screenWidth - WIDTH)
                    dx = screenWidth - WIDTH;
                if (dy > screenHeight - HEIGHT)
                    dy = screenHeight - HEIGHT;
                if (dy < 0)
                    dy = 0;
                rect.left = dx;
                rect.top = dy;
                rect.right = rect.left + WIDTH;
                rect.bottom = rect.top + HEIGHT;
                // Invalidating the union of old and new positions clears the image's previous spot
                // as well as drawing the new one.
                oldRect.union(rect);
                invalidate(oldRect);
                break;
            case MotionEvent.ACTION_UP: // 放手
                // 放手的位置和按下的位置不能超过40，就触发监听器
                if (Math.abs(x - startX) < 40 && Math.abs(y - startY) < 40 && mClickListener != null) {
                    mClickListener.onClick(SuspendView.this);
                }
                break;
        }
        return true;
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        mClickListener = listener;
    }
}
