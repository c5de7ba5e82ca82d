/*
 * Base class for the app's custom toasts. The core constructor inflates a layout, keeps its icon
 * and text views, and sets it as the toast view. The other two constructors add text, then icon
 * and top placement, on top of it. Subclasses only pick a layout or an icon through these
 * constructors.
 */
package com.dormera.battery.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dormera.battery.R;

/**
 * What the app's own toasts share: a view inflated from one of the toast layouts, which hold an
 * icon (toast_icon) and a text view (toast_text). setText writes that text view, since a plain
 * Toast refuses setText once it has a view of its own.
 */
class IconToast extends Toast {

    private final ImageView mIcon;
    private final TextView mText;

    IconToast(Context context, int layout, int duration) {
        super(context);
        // Inflated without a parent, so the layout params of the root view are not applied.
        View view = LayoutInflater.from(context).inflate(layout, null);
        // Both lookups expect the layout to hold these ids. A layout without them leaves the field
        // null, and setIcon or setText then throws.
        mIcon = (ImageView) view.findViewById(R.id.toast_icon);
        mText = (TextView) view.findViewById(R.id.toast_text);
        setView(view);
        setDuration(duration);
    }

    /** A text that is not empty replaces the one the layout holds. */
    IconToast(Context context, int layout, CharSequence text, int duration) {
        this(context, layout, duration);
        // text must not be null, since length() is called on it; an empty text keeps the layout's
        // text.
        if (text.length() > 0) {
            setText(text);
        }
    }

    /** A tip with this icon and text, shown yOffset px below the top of the screen. */
    IconToast(Context context, int iconResId, CharSequence tip, int duration, int yOffset) {
        this(context, R.layout.toast_tips, tip, duration);
        setIcon(iconResId);
        // Replaces the toast's default placement with a position measured from the top.
        setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, yOffset);
    }

    void setIcon(int iconResId) {
        mIcon.setImageResource(iconResId);
    }

    @Override
    public void setText(CharSequence text) {
        mText.setText(text);
    }
}
