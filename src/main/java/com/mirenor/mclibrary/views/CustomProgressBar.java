/*
 * Horizontal bar that draws a grey track over the whole view and an orange fill from the left, in
 * proportion to a fraction clamped to 0–1.
 */
package com.mirenor.mclibrary.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 下载进度条，percent 从 0 到 1
 */
public class CustomProgressBar extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private double percent;

    /**
     * The two-argument constructor is the one that layout inflation uses.
     */
    public CustomProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(Color.parseColor("#DDDDDD"));
        fillPaint.setColor(Color.parseColor("#FF9800"));
    }

    public void setPercent(double percent) {
        // Clamps, so 1.5 draws full and -0.2 draws empty; invalidate schedules the redraw.
        this.percent = Math.max(0, Math.min(1, percent));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0, 0, getWidth(), getHeight(), trackPaint);
        // Fill width is width times percent, so 300 px at 0.4 gives 120.
        canvas.drawRect(0, 0, (float) (getWidth() * percent), getHeight(), fillPaint);
    }
}
