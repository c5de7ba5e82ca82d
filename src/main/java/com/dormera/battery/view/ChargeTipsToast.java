/*
 * Creates the fast-charge tip toast: the shared tip layout with the lc_fasted icon, placed from
 * the top by the caller's offset.
 */
package com.dormera.battery.view;

import android.content.Context;

import com.dormera.battery.R;

/** The explanation of the fast-charge stage, shown under the lock screen's stage tiles. */
public class ChargeTipsToast extends IconToast {

    /**
     * Private, so makeText is the only way to create one. An empty text keeps the layout's own
     * text.
     */
    private ChargeTipsToast(Context context, String text, int duration, int yOffset) {
        super(context, R.drawable.lc_fasted, text, duration, yOffset);
    }

    public static ChargeTipsToast makeText(Context context, String text, int duration, int yOffset) {
        return new ChargeTipsToast(context, text, duration, yOffset);
    }
}
