/*
 * The generic tip toast on the toast_tips layout. makeText_3 builds one with a chosen icon and
 * duration, and the text is set afterwards through setText.
 */
package com.dormera.battery.view;

import android.content.Context;

import com.dormera.battery.R;

/** A toast with an icon and a line of (possibly styled) text. */
public class TipsToast extends IconToast {

    TipsToast(Context context) {
        // Starts as a short toast; makeText_3 overwrites the duration.
        super(context, R.layout.toast_tips, LENGTH_SHORT);
    }

    public static TipsToast makeText_3(Context context, int iconResId, int duration) {
        TipsToast toast = new TipsToast(context);
        toast.setIcon(iconResId);
        toast.setDuration(duration);
        return toast;
    }
}
