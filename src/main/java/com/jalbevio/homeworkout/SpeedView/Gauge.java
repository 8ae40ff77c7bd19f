/*
 * Holds a gauge's current value and maximum for subclasses to draw, and draws the value text
 * together with the shared unit label. Each setter stores its value and calls invalidate, so the
 * subclass's onDraw runs again with the new state. Subclasses turn the value into a dial position
 * through getOffset, which clamps the value to the range and returns a fraction from 0 to 1. The
 * unit text is a static field, so all gauges show the same unit.
 */
package com.jalbevio.homeworkout.SpeedView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Locale;

/**
 * A gauge's value, its maximum and the text "value unit" (the unit beside or under the value).
 * Subclasses draw the dial.
 */
public abstract class Gauge extends View {
    /**
     * Static, so a change applies to every Gauge instance at its next redraw, not just one.
     */
    public static String unit = "kg";
    protected float speed, maxSpeed = 100f;
    private boolean unitUnderSpeedText = true;
    /**
     * Converts dp sizes to pixels; with density 2, the 18dp text size below becomes 36 px.
     */
    protected final float density = getResources().getDisplayMetrics().density;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Gauge(Context context) {
        this(context, null);
    }

    public Gauge(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Gauge(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(18 * density);
    }

    public void setMaxSpeed(float maxSpeed) {
        this.maxSpeed = maxSpeed;
        invalidate();
    }

    public void setSpeedAt(float speed) {
        this.speed = speed;
        invalidate();
    }

    /**
     * Applies the value at once through setSpeedAt; there is no animation between the old and new
     * value.
     */
    public void speedTo(float speed) {
        setSpeedAt(speed);
    }

    public void setUnitUnderSpeedText(boolean unitUnderSpeedText) {
        this.unitUnderSpeedText = unitUnderSpeedText;
        invalidate();
    }

    /** Share of the dial the needle points at, 0 to 1. */
    protected float getOffset() {
        // Values outside 0..maxSpeed are clamped first. With maxSpeed 100: speed 25 gives 0.25,
        // 150 gives 1 and -5 gives 0. A maxSpeed of 0 or less returns 0 instead of dividing by it.
        return maxSpeed <= 0 ? 0 : Math.max(0f, Math.min(speed, maxSpeed)) / maxSpeed;
    }

    protected void drawSpeedText(Canvas canvas, float x, float y, int color) {
        textPaint.setColor(color);
        // Uses the default locale, so some devices show a comma as the decimal separator; always
        // one decimal place.
        String value = String.format(Locale.getDefault(), "%.1f", speed);
        if (unitUnderSpeedText) {
            canvas.drawText(value, x, y, textPaint);
            // The unit's baseline sits one text height below the value's baseline, which gives a
            // second line.
            canvas.drawText(unit, x, y + textPaint.getTextSize(), textPaint);
        } else {
            canvas.drawText(value + " " + unit, x, y, textPaint);
        }
    }
}
