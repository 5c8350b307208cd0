/*
 * Draws a horizontal bar as two round-capped lines as thick as the view's inner height: first the
 * full track, then a fill whose length is proportional to progress over max.
 */
package com.galsavik.jioza.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The invite progress line: a rounded track filled to progress out of max.
 */
public class ProgressLineView extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int max;
    private int progress;

    public ProgressLineView(Context context) {
        this(context, null);
    }

    public ProgressLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(Color.parseColor("#33FFFFFF"));
        progressPaint.setColor(Color.parseColor("#6B5E47"));
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /** Fills the line to progress out of max. */
    public void setProgress(int max, int progress) {
        this.max = max;
        // Progress is clamped to the range 0 to max, so with max 10 a value of 15 becomes 10 and
        // -3 becomes 0. A max of zero or less leaves no fill drawn.
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float y = getPaddingTop() + height / 2f;
        // Round caps stick out half the stroke width past each end, so both ends are moved in by
        // half the height to keep the caps inside the padding.
        float start = getPaddingLeft() + height / 2f;
        float end = getWidth() - getPaddingRight() - height / 2f;
        trackPaint.setStrokeWidth(height);
        progressPaint.setStrokeWidth(height);
        canvas.drawLine(start, y, end, y, trackPaint);
        if (max > 0 && progress > 0) {
            // Example with width 200, height 20 and no padding: start is 10 and end is 190, so
            // progress 3 of 10 ends the fill at 64.
            canvas.drawLine(start, y, start + (end - start) * progress / max, y, progressPaint);
        }
    }
}
