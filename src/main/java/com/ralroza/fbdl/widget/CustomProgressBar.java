/*
 * Draws a progress bar as two horizontal lines through the view's vertical middle: a full-width
 * background line and a progress line whose length is progress divided by max of the width. Both
 * colors come from styled attributes when present, otherwise from fixed defaults. onMeasure sets
 * each paint's stroke width to the height, so each line fills the view top to bottom. The setters
 * store the value and call invalidate so the next onDraw uses it.
 */
package com.ralroza.fbdl.widget;

import app.widget.Styleables;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.ralroza.fbdl.R;

public class CustomProgressBar extends View {
    public Paint progressPaint, backgroundPaint;
    public long max = 100, progress;

    public CustomProgressBar(Context context) {
        super(context);
        initPaints(context, null);
    }

    public CustomProgressBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints(context, attrs);
    }

    public CustomProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context, attrs);
    }

    /**
     * Starts from the accent color and a fixed background color, then replaces each with the
     * matching styled attribute when attrs are given. The TypedArray is recycled once both colors
     * are read.
     */
    public final void initPaints(Context context, AttributeSet attributeSet) {
        int progressColor = ContextCompat.getColor(context, R.color.colorAccent);
        int backgroundColor = 0x1a000000;

        if (attributeSet != null) {
            TypedArray attributes = context.obtainStyledAttributes(attributeSet, Styleables.CustomProgressBar);
            progressColor = attributes.getColor(R.styleable.CustomProgressBar_cpb_progressColor, progressColor);
            backgroundColor = attributes.getColor(R.styleable.CustomProgressBar_cpb_backgroundColor, backgroundColor);
            attributes.recycle();
        }

        progressPaint = new Paint();
        progressPaint.setColor(progressColor);

        backgroundPaint = new Paint();
        backgroundPaint.setColor(backgroundColor);
    }

    public long getMax() {
        return max;
    }

    public long getProgress() {
        return progress;
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawLine(0, getHeight() / 2, getWidth(), getHeight() / 2, backgroundPaint);
        // The product is computed in long arithmetic before dividing, so it truncates: progress
        // 30, max 100, width 401 gives 12030 / 100 = 120. Any progress at or above max is clamped
        // to the full width.
        float endX = progress >= max ? getWidth() : progress * getWidth() / max;
        canvas.drawLine(0, getHeight() / 2, endX, getHeight() / 2, progressPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Both lines are drawn at y = height / 2, so a stroke as thick as the height spec size
        // covers the whole view.
        progressPaint.setStrokeWidth(MeasureSpec.getSize(heightMeasureSpec));
        backgroundPaint.setStrokeWidth(MeasureSpec.getSize(heightMeasureSpec));
    }

    public void setMax(long max) {
        // A zero or negative max is ignored, which keeps the division in onDraw from ever using
        // zero.
        if (max > 0) {
            this.max = max;
        }
        invalidate();
    }

    public void setProgress(long progress) {
        // The value is not clamped here; onDraw caps anything above max at the full width.
        this.progress = progress;
        invalidate();
    }
}
