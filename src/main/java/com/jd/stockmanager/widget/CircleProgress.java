/*
 * Draws a ring gauge. The setters store a clamped percentage or a colour array and request a
 * redraw. onDraw then fits a square inside the padding, draws the full grey ring, and draws the
 * coloured arc and centred label over it.
 */
package com.jd.stockmanager.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import java.math.BigDecimal;

/**
 * 环形百分比：灰色底环上画渐变色弧，弧长为 value/100 圈，中间显示 "value%"。
 */
public class CircleProgress extends View {

    private float value;
    private int[] gradientColors = new int[]{Color.parseColor("#6EA4FF"), Color.parseColor("#3960FF")};
    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();

    public CircleProgress(Context context) {
        this(context, null);
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setStrokeWidth(6 * density);
        bgPaint.setColor(Color.parseColor("#EEEEEE"));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(6 * density);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setColor(Color.parseColor("#333333"));
        textPaint.setTextSize(14 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * 弧的渐变色，从起点到终点
     */
    public void setGradientColors(int[] colors) {
        // A null or empty array keeps whatever shader or colour the arc paint had before.
        gradientColors = colors;
        invalidate();
    }

    /**
     * 百分比，0 到 100
     */
    public void setValue(float value) {
        // Out-of-range input is clamped, so 120 becomes 100 and -5 becomes 0.
        this.value = Math.max(0, Math.min(100, value));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = arcPaint.getStrokeWidth();
        // The stroke is centred on the circle, so the stroke width is taken off the diameter to
        // keep it inside the view. For example, a 100×100 view at density 3 (stroke 18) gives a
        // circle 82 across, centred at 50.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) - stroke;
        if (size <= 0) {
            return;
        }
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        arcRect.set(cx - size / 2, cy - size / 2, cx + size / 2, cy + size / 2);
        canvas.drawArc(arcRect, 0, 360, false, bgPaint);
        if (gradientColors != null && gradientColors.length > 1) {
            // A fresh SweepGradient around the current centre on every draw, so the gradient
            // follows size and padding changes.
            arcPaint.setShader(new SweepGradient(cx, cy, gradientColors, null));
        } else if (gradientColors != null && gradientColors.length == 1) {
            arcPaint.setShader(null);
            arcPaint.setColor(gradientColors[0]);
        }
        canvas.save();
        // Sweeps start at 3 o'clock. Rotating by -90 moves both the arc start and the gradient
        // start to 12 o'clock.
        canvas.rotate(-90, cx, cy);
        canvas.drawArc(arcRect, 0, 360 * value / 100f, false, arcPaint);
        canvas.restore();
        // Going through Float.toString avoids binary float noise, and trailing zeros are dropped.
        // For example, 50.0 becomes "50%" and 33.3 becomes "33.3%".
        String text = new BigDecimal(Float.toString(value)).stripTrailingZeros().toPlainString() + "%";
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Moving the baseline by half of ascent plus descent centres the text vertically on cy.
        canvas.drawText(text, cx, cy - (fm.ascent + fm.descent) / 2, textPaint);
    }
}
