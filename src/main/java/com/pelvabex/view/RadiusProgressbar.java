/*
 * Custom view that draws a rounded bar whose corner radius is half its height. Progress is a
 * percentage, and each setter invalidates the view so onDraw repaints it. The filled part reuses
 * the track's rect with its right edge moved in and is drawn over the track.
 */
package com.pelvabex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.pelvabex.R;

/**
 * Rounded horizontal progress bar: a grey track and a coloured part for progress 0..100.
 */
public class RadiusProgressbar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float progress;
    private int progressColor;

    public RadiusProgressbar(Context context) {
        this(context, null);
    }

    public RadiusProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The fill colour defaults to R.color.color_main until setProgressColor replaces it.
        progressColor = ContextCompat.getColor(context, R.color.color_main);
    }

    public void setProgress(float progress) {
        // Out-of-range values are clamped, e.g. 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
        invalidate();
    }

    public int getProgressColor() {
        return progressColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = getHeight() / 2f;
        // The rect is reset to the full view on every draw, because the fill step below shrinks
        // its right edge.
        rect.set(0, 0, getWidth(), getHeight());
        paint.setColor(Color.parseColor("#E5E5E5"));
        canvas.drawRoundRect(rect, radius, radius, paint);
        // At 0 the fill is skipped, so only the grey track shows.
        if (progress > 0) {
            // Example: with a width of 200 and progress 30, the fill ends at x = 60.
            rect.right = getWidth() * progress / 100f;
            paint.setColor(progressColor);
            canvas.drawRoundRect(rect, radius, radius, paint);
        }
    }
}
