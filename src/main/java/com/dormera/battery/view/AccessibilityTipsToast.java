/*
 * A TipsToast whose show() always goes through the main looper. It is built through makeText_3 in
 * the same way as TipsToast.
 */
package com.dormera.battery.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * The tip shown over the system's accessibility settings. Its callers may show it from a worker
 * thread, so show() hands the work to the main thread.
 */
public class AccessibilityTipsToast extends TipsToast {

    /**
     * Bound to the main looper when the toast is created, so posts land on the main thread
     * whichever thread built the toast.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public AccessibilityTipsToast(Context context) {
        super(context);
    }

    public static AccessibilityTipsToast makeText_3(Context context, int iconResId, int duration) {
        AccessibilityTipsToast toast = new AccessibilityTipsToast(context);
        toast.setIcon(iconResId);
        toast.setDuration(duration);
        return toast;
    }

    @Override
    public void show() {
        // The show is posted even when already on the main thread, so the toast appears only once
        // the main loop reaches it.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Calls the inherited show; calling show() here would post again without end.
                AccessibilityTipsToast.super.show();
            }
        });
    }
}
