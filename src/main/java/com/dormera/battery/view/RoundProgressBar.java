package com.dormera.battery.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dormera.battery.R;

/**
 * A ring that fills clockwise with the progress (0 to 100) from its start angle. Colours, ring
 * width and the optional percent text in the middle come from the RoundProgressBar attributes;
 * the text is drawn only when percentTextSize is set.
 */
public class RoundProgressBar extends View {

    private static final int MAX = 100;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private final int mRingColor;
    private final int mRingProgressColor;
    private final float mRingWidth;
    private final int mPercentTextColor;
    private final float mPercentTextSize;

    private int mProgress;
    /** Degrees clockwise from 3 o'clock; the top by default. */
    private int mStartAngle = -90;

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
        mRingColor = a.getColor(R.styleable.RoundProgressBar_ringColor, 0xFFDDDDDD);
        mRingProgressColor = a.getColor(R.styleable.RoundProgressBar_ringProgressColor, 0xFF43A047);
        mRingWidth = a.getDimension(R.styleable.RoundProgressBar_ringWidth, 6 * density);
        mPercentTextColor = a.getColor(R.styleable.RoundProgressBar_percentTextColor, 0xFF333333);
        mPercentTextSize = a.getDimension(R.styleable.RoundProgressBar_percentTextSize, 0);
        a.recycle();
    }

    public void setProgress(int progress) {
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
        float radius = Math.min(cx, cy) - ringWidth / 2;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        return radius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = fitRing(this, mRingWidth, mOval);
        float cx = mOval.centerX();
        float cy = mOval.centerY();

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mRingWidth);
        mPaint.setColor(mRingColor);
        canvas.drawCircle(cx, cy, radius, mPaint);
        mPaint.setColor(mRingProgressColor);
        canvas.drawArc(mOval, mStartAngle, 360f * mProgress / MAX, false, mPaint);

        if (mPercentTextSize > 0) {
            String text = mProgress + "%";
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mPercentTextColor);
            mPaint.setTextSize(mPercentTextSize);
            float baseline = cy - (mPaint.ascent() + mPaint.descent()) / 2;
            canvas.drawText(text, cx - mPaint.measureText(text) / 2, baseline, mPaint);
        }
    }
}
