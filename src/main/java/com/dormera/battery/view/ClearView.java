/*
 * Draws a ring dial whose filled arc is an angle in degrees, and animates changes to it. setAngle
 * replaces any running sweep with a ValueAnimator from the current angle to the new one. Each
 * frame stores the angle, tells the listener and redraws. onDraw draws a faint full circle and
 * then the arc, with ring geometry from RoundProgressBar.fitRing, which is shared with that view.
 */
package com.dormera.battery.view;

import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The memory dial: an arc of 0 to 360 degrees from the top over a full track. A new angle is
 * reached by a short sweep from the current one, and the listener hears every angle on the way,
 * the target last.
 */
public class ClearView extends View {

    public interface OnAngelChangeListener {
        void OnAngelChanged(int angel);
    }

    /**
     * Every sweep takes this long, however far it moves.
     */
    private static final long SWEEP_MS = 800;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private final float mRingWidth;
    private OnAngelChangeListener mListener;
    private ValueAnimator mSweep;
    /**
     * The angle drawn now. A new sweep starts from it, so a cancelled sweep leaves it wherever its
     * last frame put it.
     */
    private int mAngle;

    public ClearView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 8 dp in pixels, for example 22 px at density 2.75.
        mRingWidth = 8 * getResources().getDisplayMetrics().density;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mRingWidth);
    }

    public void SetonAngelchanged(OnAngelChangeListener listener) {
        mListener = listener;
    }

    public void setAngle(int angle) {
        if (mSweep != null) {
            // Cancelling first stops an older sweep from writing mAngle and calling the listener
            // during the new one.
            mSweep.cancel();
        }
        // Starts from mAngle: setAngle(180) while at 90 animates from 90 to 180, even if an
        // earlier target was higher.
        mSweep = ValueAnimator.ofInt(mAngle, angle);
        mSweep.setDuration(SWEEP_MS);
        mSweep.addUpdateListener(new AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mAngle = (Integer) animation.getAnimatedValue();
                if (mListener != null) {
                    mListener.OnAngelChanged(mAngle);
                }
                invalidate();
            }
        });
        mSweep.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = RoundProgressBar.fitRing(this, mRingWidth, mOval);

        // Alpha 0x33 is about one-fifth opacity, giving a faint white track.
        mPaint.setColor(0x33FFFFFF);
        canvas.drawCircle(mOval.centerX(), mOval.centerY(), radius, mPaint);
        mPaint.setColor(0xFF3364CF);
        // The arc starts at -90, which is 12 o'clock, and sweeps mAngle degrees, so 360 closes the
        // ring.
        canvas.drawArc(mOval, -90, mAngle, false, mPaint);
    }
}
