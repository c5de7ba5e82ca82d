/*
 * Hosts an animated indicator in a view: the indicator draws with the view's white paint, and its
 * animations start on attach or when the view is made visible, and stop on detach or when it is
 * hidden.
 */
package com.dormera.battery.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.nineoldandroids.animation.ValueAnimator;

/**
 * A loading spinner: draws a SemiCircleSpinIndicator and runs its animations while the view is
 * attached and visible, in white.
 */
public class AVLoadingIndicatorView extends View {

    /** The size when the layout leaves it to the view (wrap_content). */
    private static final int DEFAULT_SIZE_DP = 30;

    /**
     * The indicator's animations run on nineoldandroids, which asks for a frame every 10 ms by
     * default, faster than a 60 Hz display shows them. One display frame (17 ms) is enough, and it
     * also keeps a host whose clock moves 15 ms per drawn frame (Robolectric) from finding the
     * next frame already due after every frame, so that its main looper can go idle.
     */
    static {
        ValueAnimator.setFrameDelay(17);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Targeted in the constructor, so the indicator's width and height are this view's.
     */
    private final BaseIndicatorController mIndicator = new SemiCircleSpinIndicator();

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.FILL);
        mIndicator.setTarget(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 30 dp converted to pixels and rounded: at density 2 that is 60.5, so 60. resolveSize
        // takes an exact size from the layout, caps this value at an at-most limit, and uses it as
        // is when the size is unspecified.
        int size = (int) (DEFAULT_SIZE_DP * getResources().getDisplayMetrics().density + 0.5f);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mIndicator.draw(canvas, mPaint);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Animations run only when the view can be drawn; a view that is visible but detached
        // waits for onAttachedToWindow.
        if (visibility == VISIBLE && isAttachedToWindow()) {
            mIndicator.startAnimation();
        } else {
            mIndicator.stopAnimation();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getVisibility() == VISIBLE) {
            mIndicator.startAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopped before the parent call, so no animation keeps running for a view that has left
        // the window.
        mIndicator.stopAnimation();
        super.onDetachedFromWindow();
    }
}
