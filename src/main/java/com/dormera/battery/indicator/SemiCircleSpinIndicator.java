/*
 * Draws a 120-degree arc inside the target's bounds and spins the target view, which makes a
 * rotating crescent spinner.
 */
package com.dormera.battery.indicator;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.ArrayList;
import java.util.List;

public class SemiCircleSpinIndicator extends BaseIndicatorController {


    @Override
    public void draw(Canvas canvas, Paint paint) {
        RectF arcRect=new RectF(0,0,getWidth(),getHeight());
        // Starting at -60 and sweeping 120 degrees covers -60 to +60, centred on Android's zero
        // angle at three o'clock; useCenter is false, so only the curved stroke is drawn, not a
        // wedge.
        canvas.drawArc(arcRect,-60, 120, false, paint);
    }

    @Override
    public List<Animator> createAnimation() {
        List<Animator> animationList=new ArrayList<>();
        // One full turn takes 600 ms. It repeats forever, and it starts
        // before being returned.
        ObjectAnimator rotateAnim= ObjectAnimator.ofFloat(getTarget(),"rotation",0,180,360);
        rotateAnim.setDuration(600);
        rotateAnim.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnim.start();
        animationList.add(rotateAnim);
        return animationList;
    }
}
