/*
 * A FrameLayout that adds the pressed veil when created, tinted from widget_animColor in its XML
 * attributes.
 */
package com.garnorio.material.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A frame that shows a veil while pressed (see PressedVeil). */
public class LFrameLayout extends FrameLayout {

    public LFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs after super, so the veil is layered over the background that the XML set.
        PressedVeil.addTo(this, attrs);
    }
}
