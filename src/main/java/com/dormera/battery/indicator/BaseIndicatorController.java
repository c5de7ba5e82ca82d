/*
 * Base for indicator looks: subclasses supply draw and createAnimation, while this class keeps the
 * target view and the animation list, creating the list once and restarting it on later starts.
 */
package com.dormera.battery.indicator;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.nineoldandroids.animation.Animator;

import java.util.List;

/**
 * One look of AVLoadingIndicatorView: how it draws itself in the target view's bounds and the
 * animations that move it.
 */
public abstract class BaseIndicatorController {

    private View mTarget;
    private List<Animator> mAnimators;

    public void setTarget(View target) {
        mTarget = target;
    }

    public View getTarget() {
        return mTarget;
    }

    /**
     * setTarget must have run first; with no target these size calls fail.
     */
    public int getWidth() {
        return mTarget.getWidth();
    }

    public int getHeight() {
        return mTarget.getHeight();
    }

    public abstract void draw(Canvas canvas, Paint paint);

    /** Creates the indicator's animations, already started. */
    public abstract List<Animator> createAnimation();

    /** Starts the animations: the first time by creating them, later by starting them again. */
    public void startAnimation() {
        if (mAnimators == null) {
            mAnimators = createAnimation();
            return;
        }
        for (Animator animator : mAnimators) {
            // Only stopped animators are started, so a repeated start does not restart ones still
            // running.
            if (!animator.isStarted()) {
                animator.start();
            }
        }
    }

    public void stopAnimation() {
        // There is nothing to stop before the first start.
        if (mAnimators == null) {
            return;
        }
        for (Animator animator : mAnimators) {
            animator.cancel();
        }
    }
}
