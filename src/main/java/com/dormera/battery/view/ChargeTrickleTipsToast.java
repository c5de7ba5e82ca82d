/*
 * Creates the trickle-charge tip toast: the shared tip layout with the lc_trickled icon, placed
 * from the top by the caller's offset.
 */
package com.dormera.battery.view;

import android.content.Context;

import com.dormera.battery.R;

/** The explanation of the trickle-charge stage, shown under the lock screen's stage tiles. */
public class ChargeTrickleTipsToast extends IconToast {

    /**
     * Private, so makeText is the only way to create one. An empty text keeps the layout's own
     * text.
     */
    private ChargeTrickleTipsToast(Context context, String text, int duration, int yOffset) {
        super(context, R.drawable.lc_trickled, text, duration, yOffset);
    }

    public static ChargeTrickleTipsToast makeText(Context context, String text, int duration, int yOffset) {
        return new ChargeTrickleTipsToast(context, text, duration, yOffset);
    }
}
