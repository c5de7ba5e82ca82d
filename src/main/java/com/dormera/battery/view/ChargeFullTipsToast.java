/*
 * Creates the full-charge tip toast: the shared tip layout with the lc_fulled icon, placed from
 * the top by the caller's offset.
 */
package com.dormera.battery.view;

import android.content.Context;

import com.dormera.battery.R;

/** The explanation of the full-charge stage, shown under the lock screen's stage tiles. */
public class ChargeFullTipsToast extends IconToast {

    /**
     * Private, so makeText is the only way to create one. An empty text keeps the layout's own
     * text.
     */
    private ChargeFullTipsToast(Context context, String text, int duration, int yOffset) {
        super(context, R.drawable.lc_fulled, text, duration, yOffset);
    }

    public static ChargeFullTipsToast makeText(Context context, String text, int duration, int yOffset) {
        return new ChargeFullTipsToast(context, text, duration, yOffset);
    }
}
