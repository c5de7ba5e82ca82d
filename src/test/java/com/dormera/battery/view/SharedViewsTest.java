package com.dormera.battery.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dormera.battery.R;
import com.dormera.battery.indicator.AVLoadingIndicatorView;
import com.garnorio.material.dialog.LAlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SharedViewsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void alertDialogButtonTellsItsListenerThenCloses() {
        final int[] which = {0};
        LAlertDialog dialog = new LAlertDialog.Builder(activity).setTitle("Version").setMessage("1.1.0")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int w) {
                        which[0] = w;
                    }
                }).show();

        dialog.findViewById(com.garnorio.material.R.id.button1).performClick();

        assertEquals(DialogInterface.BUTTON_POSITIVE, which[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void accessibilityTipShownFromWorkerThreadCarriesItsText() throws InterruptedException {
        final AccessibilityTipsToast tip = AccessibilityTipsToast.makeText_3(activity, R.drawable.iconclean, 1);
        tip.setText("Scroll to find it and turn it on");
        Thread worker = new Thread() {
            @Override
            public void run() {
                tip.show();
            }
        };
        worker.start();
        worker.join();
        shadowOf(Looper.getMainLooper()).idle();

        assertSame(tip, ShadowToast.getLatestToast());
        TextView text = (TextView) tip.getView().findViewById(R.id.toast_text);
        assertEquals("Scroll to find it and turn it on", text.getText().toString());
    }

    @Test
    public void spinnerTurnsWhileVisibleAndLetsTheMainLooperIdle() {
        AVLoadingIndicatorView spinner = new AVLoadingIndicatorView(activity, null);
        activity.setContentView(spinner);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        float turned = spinner.getRotation();
        spinner.setVisibility(View.GONE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        assertNotEquals(0f, turned, 0f);
        assertEquals(turned, spinner.getRotation(), 0f);
    }
}
