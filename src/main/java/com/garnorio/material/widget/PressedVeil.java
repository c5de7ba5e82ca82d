/*
 * Gives a view a pressed-state overlay. It reads the tint from the widget's XML attributes, builds
 * a drawable that shows only while pressed, and stacks it over the view's existing background.
 */
package com.garnorio.material.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.garnorio.material.R;

/**
 * The pressed-state feedback of the L widgets: while the widget is pressed a veil in its
 * widget_animColor (color_anim_black if unset) lies over its background.
 */
final class PressedVeil {

    private PressedVeil() {
    }

    /** Puts the veil on top of the view's background, keeping the view's padding. */
    static void addTo(View view, AttributeSet attrs) {
        Context context = view.getContext();
        // Every L widget reads the LButtonStyle attributes. The TypedArray is recycled right after
        // the one value is read.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LButtonStyle);
        int color = a.getColor(R.styleable.LButtonStyle_widget_animColor,
                context.getResources().getColor(R.color.color_anim_black));
        a.recycle();

        StateListDrawable veil = new StateListDrawable();
        // Only the pressed state is listed, so in every other state the veil draws nothing.
        veil.addState(new int[] {android.R.attr.state_pressed}, new ColorDrawable(color));
        Drawable background = view.getBackground();
        int left = view.getPaddingLeft();
        int top = view.getPaddingTop();
        int right = view.getPaddingRight();
        int bottom = view.getPaddingBottom();
        // Without a background the veil stands alone; otherwise the layer order puts the veil on
        // top.
        view.setBackgroundDrawable(background == null ? veil : new LayerDrawable(new Drawable[] {background, veil}));
        // Setting a background can reset the padding to the drawable's own, so the saved values
        // are put back.
        view.setPadding(left, top, right, bottom);
    }
}
