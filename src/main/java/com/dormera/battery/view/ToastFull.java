/*
 * Builds the full legend toast on the toast_full layout. The caller's text replaces the layout's
 * text unless it is empty.
 */
package com.dormera.battery.view;

import android.content.Context;

import com.dormera.battery.R;

/** The charge history's "full" legend entry: its mark and what it means, from its layout. */
public class ToastFull extends IconToast {

    /**
     * Placement is left to the toast's default, unlike the tip toasts.
     */
    private ToastFull(Context context, CharSequence text, int duration) {
        super(context, R.layout.toast_full, text, duration);
    }

    public static ToastFull makeText_2(Context context, CharSequence text, int duration) {
        return new ToastFull(context, text, duration);
    }
}
