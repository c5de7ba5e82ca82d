/*
 * Draws a grey track ring and a green arc proportional to progress out of 100, starting at a
 * settable angle. fitRing centres the largest ring that fits inside the view with its stroke, and
 * ClearView shares it.
 */
package com.dormera.battery.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise with the progress (0 to 100) from its start angle.
 */
public class RoundProgressBar extends View {

    /**
     * Progress is a share of this value: 25 gives a 90-degree arc.
     */
    private static final int MAX = 100;
    private static final int RING_COLOR = 0xFFDDDDDD;
    private static final int RING_PROGRESS_COLOR = 0xFF43A047;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private final float mRingWidth;

    private int mProgress;
    /** Degrees clockwise from 3 o'clock; the top by default. */
    private int mStartAngle = -90;

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 6 dp ring width, in pixels.
        mRingWidth = 6 * getResources().getDisplayMetrics().density;
    }

    public void setProgress(int progress) {
        // Not clamped. Values above 100 draw the full circle, and negative values sweep
        // counter-clockwise.
        mProgress = progress;
        invalidate();
    }

    public void setStartangle(int startAngle) {
        mStartAngle = startAngle;
        invalidate();
    }

    /** Sets oval to the ring of this stroke width centred in the view, and returns its radius. */
    static float fitRing(View view, float ringWidth, RectF oval) {
        float cx = view.getWidth() / 2f;
        float cy = view.getHeight() / 2f;
        // Half the stroke is taken off so the stroke stays inside the view. A 200 by 100 px view
        // with a 16 px stroke gives centre (100, 50) and radius 42.
        float radius = Math.min(cx, cy) - ringWidth / 2;
        // drawArc needs the square oval, and drawCircle uses the same centre and radius, so the
        // track and the arc line up.
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        return radius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = fitRing(this, mRingWidth, mOval);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mRingWidth);
        mPaint.setColor(RING_COLOR);
        canvas.drawCircle(mOval.centerX(), mOval.centerY(), radius, mPaint);
        mPaint.setColor(RING_PROGRESS_COLOR);
        // Progress 60 gives 360 × 60 / 100 = 216 degrees.
        canvas.drawArc(mOval, mStartAngle, 360f * mProgress / MAX, false, mPaint);
    }
}
