/*
 * Builds the normal legend toast on the toast_normal layout. The caller's text replaces the
 * layout's text unless it is empty.
 */
package com.dormera.battery.view;

import android.content.Context;

import com.dormera.battery.R;

/** The charge history's "normal" legend entry: its mark and what it means, from its layout. */
public class ToastNormal extends IconToast {

    /**
     * Placement is left to the toast's default, unlike the tip toasts.
     */
    private ToastNormal(Context context, CharSequence text, int duration) {
        super(context, R.layout.toast_normal, text, duration);
    }

    public static ToastNormal makeText_2(Context context, CharSequence text, int duration) {
        return new ToastNormal(context, text, duration);
    }
}
