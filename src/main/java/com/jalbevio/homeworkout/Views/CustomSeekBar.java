/*
 * Replaces the seek bar's drawing with coloured bands laid end to end from the left padding. Each
 * band takes its percentage of the padded width, and its label is centred on the band's right end.
 * The scale's maximum is 40, so the thumb's position is its progress out of 40. onMeasure adds
 * height for the label text when the height is not fixed. initData supplies the bands and labels;
 * until it is called, only the thumb is drawn.
 */
package com.jalbevio.homeworkout.Views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

import androidx.core.content.ContextCompat;

import com.jalbevio.homeworkout.R;

import java.util.ArrayList;

/**
 * A seek bar painted as coloured bands (each a percentage of the bar), with a label at the end
 * edge of each band. The BMI scale runs 0 to 40.
 */
public class CustomSeekBar extends SeekBar {
    /**
     * Bands are drawn in list order, each starting where the previous one ended. If the
     * percentages add up to less than 100, the end of the bar stays bare; if they add up to more,
     * the last bands run past the right padding.
     */
    private ArrayList<ProgressItem> mProgressItemsList = new ArrayList<>();
    /**
     * labels[i] belongs to band i. Bands without a label draw no text, and labels without a band
     * are never drawn.
     */
    private String[] labels = new String[0];
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density = getResources().getDisplayMetrics().density;

    public CustomSeekBar(Context context) {
        this(context, null);
    }

    public CustomSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public CustomSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setMax(40);
        paint.setTextSize(12 * density);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Only stores the two references and does not call invalidate. Call it before the first draw,
     * or invalidate afterwards.
     */
    public void initData(ArrayList<ProgressItem> progressItemsList, String[] labels) {
        this.mProgressItemsList = progressItemsList;
        this.labels = labels;
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // An EXACTLY height is kept as given. Otherwise room is reserved for the thumb plus two
        // text rows of text size plus 4dp, one row for the labels below and one matching row
        // above. For example, at density 2 that is 2 × (24 + 8) = 64 px more than the thumb.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            Drawable thumb = getThumb();
            int thumbHeight = thumb == null ? 0 : thumb.getIntrinsicHeight();
            int needed = getPaddingTop() + getPaddingBottom() + thumbHeight + 2 * (int) (paint.getTextSize() + 4 * density);
            setMeasuredDimension(getMeasuredWidth(), Math.max(getMeasuredHeight(), needed));
        }
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // super.onDraw is not called, so the default track and progress drawables are never
        // painted and the bands take their place.
        int left = getPaddingLeft();
        int width = getWidth() - left - getPaddingRight();
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float bandHalf = 4 * density;
        Drawable thumb = getThumb();
        // The label baseline sits one text height below the thumb's lower edge, or below the
        // band's edge when there is no thumb.
        float labelY = centerY + (thumb == null ? bandHalf : thumb.getIntrinsicHeight() / 2f) + paint.getTextSize();

        float x = left;
        for (int i = 0; i < mProgressItemsList.size(); i++) {
            ProgressItem item = mProgressItemsList.get(i);
            // Example: with a padded width of 800 and a 25 percent band starting at x, the band
            // ends 200 px later, and the next band starts there.
            float end = x + width * item.progressItemPercentage / 100f;
            paint.setColor(ContextCompat.getColor(getContext(), item.color));
            canvas.drawRect(x, centerY - bandHalf, end, centerY + bandHalf, paint);
            if (i < labels.length) {
                float half = paint.measureText(labels[i]) / 2f;
                paint.setColor(ContextCompat.getColor(getContext(), R.color.txt_light_color));
                // Clamps the label's centre so that half the text width stays inside
                // 0..getWidth(). This moves the label of a band that ends at the right edge back
                // into view.
                canvas.drawText(labels[i], Math.max(half, Math.min(end, getWidth() - half)), labelY, paint);
            }
            x = end;
        }

        if (thumb != null) {
            // The thumb's bounds are relative to the padded content area, so the canvas is shifted
            // by the left padding less the thumb offset, and by the top padding. restoreToCount
            // removes that shift afterwards.
            int save = canvas.save();
            canvas.translate(left - getThumbOffset(), getPaddingTop());
            thumb.draw(canvas);
            canvas.restoreToCount(save);
        }
    }
}
