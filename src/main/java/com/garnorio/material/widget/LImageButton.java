/*
 * An ImageButton that adds the pressed veil when created, tinted from widget_animColor in its XML
 * attributes.
 */
package com.garnorio.material.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/** A image button that shows a veil while pressed (see PressedVeil). */
public class LImageButton extends ImageButton {

    public LImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs after super, so the veil is layered over the background that the XML set.
        PressedVeil.addTo(this, attrs);
    }
}
