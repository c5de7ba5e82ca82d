/*
 * Builds the over legend toast on the toast_over layout. The caller's text replaces the layout's
 * text unless it is empty.
 */
package com.dormera.battery.view;

import android.content.Context;

import com.dormera.battery.R;

/** The charge history's "over" legend entry: its mark and what it means, from its layout. */
public class ToastOver extends IconToast {

    /**
     * Placement is left to the toast's default, unlike the tip toasts.
     */
    private ToastOver(Context context, CharSequence text, int duration) {
        super(context, R.layout.toast_over, text, duration);
    }

    public static ToastOver makeText_2(Context context, CharSequence text, int duration) {
        return new ToastOver(context, text, duration);
    }
}
