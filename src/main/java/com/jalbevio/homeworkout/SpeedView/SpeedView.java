/*
 * Draws the gauge as an open ring of 270 degrees. It starts at 135 degrees, which is lower-left
 * because canvas angles grow clockwise from the 3 o'clock position. It sweeps over the top and
 * ends at 45 degrees, lower-right. A grey track is drawn first, then a coloured arc over the share
 * given by getOffset. Next comes a needle pointing to the end of that arc, with a hub at the
 * centre. Last, the value text is drawn inside the gap at the bottom.
 */
package com.jalbevio.homeworkout.SpeedView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.jalbevio.homeworkout.R;

/**
 * A 270-degree dial: a track, the filled part up to the value, a needle and the value text.
 */
public class SpeedView extends Gauge {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public SpeedView(Context context) {
        super(context);
    }

    public SpeedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpeedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = 10 * density;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        // Subtracting a whole stroke width keeps the centred stroke, and half a stroke of margin,
        // inside the view.
        float radius = Math.min(getWidth(), getHeight()) / 2f - stroke;
        int primary = ContextCompat.getColor(getContext(), R.color.colorPrimary);
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.txt_light_color));
        canvas.drawArc(oval, 135, 270, false, paint);
        paint.setColor(primary);
        // The fill sweeps the same share of the 270 degrees. For example, an offset of 0.5 gives a
        // sweep of 135 and ends straight up, at 270 degrees.
        canvas.drawArc(oval, 135, 270 * getOffset(), false, paint);

        // Uses the same angle as the end of the fill. Because y grows downwards, the sin term
        // points the needle down for angles between 0 and 180 degrees.
        double angle = Math.toRadians(135 + 270 * getOffset());
        // The needle is shorter than the radius by 1.5 strokes, so its tip stops inside the track.
        float needle = radius - stroke * 1.5f;
        paint.setStrokeWidth(stroke / 3);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.colorPrimaryDark));
        canvas.drawLine(cx, cy, cx + needle * (float) Math.cos(angle), cy + needle * (float) Math.sin(angle), paint);
        // FILL is needed for a solid hub. The style is set back to STROKE at the start of each
        // onDraw, so the track is not drawn filled on the next pass.
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(cx, cy, stroke / 1.5f, paint);

        // Placed 0.6 radius below the centre, which puts the text in the open gap of the ring.
        drawSpeedText(canvas, cx, cy + radius * 0.6f, primary);
    }
}
