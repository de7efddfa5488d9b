/*
 * Draws the scanning overlay that sits over the camera preview. getFramingRect works out the scan
 * window from the view size on every call, and onDraw paints the mask, corner marks, moving laser
 * line and tip around that window. After each draw, onDraw schedules another redraw of just the
 * window area 20 ms later, which keeps the laser moving. The laser position is the only state kept
 * between frames.
 */
package com.jd.sortationsystem.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * 扫描取景框：框外半透明遮罩，框四角标记，框内上下移动的扫描线，框下方显示 middleTip。
 * middleTip 是静态的，由各扫描界面在 onCreate 里设置。
 */
public final class PackingViewfinderView extends View {

    private static final long ANIMATION_DELAY = 20L;

    /**
     * 框下方的提示文字
     */
    public static String middleTip = "";

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * One Rect is reused for every call, so the object getFramingRect returns changes its bounds
     * on the next call.
     */
    private final Rect frame = new Rect();
    private final int maskColor = Color.parseColor("#60000000");
    private final int cornerColor = Color.parseColor("#128CE8");
    /**
     * Starts outside any frame so that the first onDraw resets the laser to the top edge.
     */
    private int laserTop = -1;

    public PackingViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 取景框位置：宽为视图宽的 80%，高为宽的一半，水平居中、稍靠上
     */
    public Rect getFramingRect() {
        int width = getWidth();
        int height = getHeight();
        // For example, a 1080×1920 view gives a frame 864 wide and 432 high. Its left edge is at
        // 108 and its top at (1920-432)*2/5 = 595, so it sits above the vertical centre.
        int frameWidth = width * 4 / 5;
        int frameHeight = frameWidth / 2;
        int left = (width - frameWidth) / 2;
        int top = (height - frameHeight) * 2 / 5;
        frame.set(left, top, left + frameWidth, top + frameHeight);
        return frame;
    }

    @Override
    public void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // Before layout the size is 0, and a frame of zero size would give empty rectangles.
        // Nothing is drawn, and no further redraw is scheduled from here.
        if (width == 0 || height == 0) {
            return;
        }
        Rect frame = getFramingRect();
        float density = getResources().getDisplayMetrics().density;

        // 框外遮罩
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(maskColor);
        // Four bands cover everything outside the frame: a full-width band above, left and right
        // strips level with the frame, and a full-width band below. The window itself stays clear.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);

        // 四角
        int cornerLength = (int) (18 * density);
        // Sizes are in dp. At density 3, each corner mark is an L made of two 54×12 px bars.
        int cornerWidth = (int) (4 * density);
        paint.setColor(cornerColor);
        canvas.drawRect(frame.left, frame.top, frame.left + cornerLength, frame.top + cornerWidth, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + cornerWidth, frame.top + cornerLength, paint);
        canvas.drawRect(frame.right - cornerLength, frame.top, frame.right, frame.top + cornerWidth, paint);
        canvas.drawRect(frame.right - cornerWidth, frame.top, frame.right, frame.top + cornerLength, paint);
        canvas.drawRect(frame.left, frame.bottom - cornerWidth, frame.left + cornerLength, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - cornerLength, frame.left + cornerWidth, frame.bottom, paint);
        canvas.drawRect(frame.right - cornerLength, frame.bottom - cornerWidth, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.right - cornerWidth, frame.bottom - cornerLength, frame.right, frame.bottom, paint);

        // 扫描线
        if (laserTop < frame.top || laserTop > frame.bottom - cornerWidth) {
            laserTop = frame.top;
        }
        canvas.drawRect(frame.left + cornerWidth, laserTop, frame.right - cornerWidth, laserTop + 2 * density, paint);
        // The line moves 3 dp per frame. At density 3 that is 9 px every 20 ms, so a 432 px frame
        // is swept in about 47 frames.
        laserTop += (int) (3 * density);

        // 提示文字
        if (middleTip != null && middleTip.length() > 0) {
            paint.setColor(Color.WHITE);
            paint.setTextSize(14 * density);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(middleTip, width / 2f, frame.bottom + 30 * density, paint);
        }

        // Only the frame area is invalidated, so the animation keeps running for as long as the
        // view is drawn.
        postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
    }
}
