/*
 * Reads the stored repair time, subtracts the current time and shows the rest as whole minutes;
 * the OK button closes the screen.
 */
package com.dormera.battery.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dormera.battery.R;
import com.melvavio.utils.SharedPreferencesConfig;

/**
 * "Repair completed": shown instead of a new run while the last repair's five minutes last, with
 * the minutes until Repair runs again.
 */
public class RepariWanCheng extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_repariwancheng);
		// left is on the same millisecond scale as currentTimeMillis: 61000 gives
		// (61000+59999)/60000 = 2, and a time already passed, such as -1000, gives 0, which max
		// lifts to 1.
		long left = SharedPreferencesConfig.GetRrpair(this) - System.currentTimeMillis();
		// Whole minutes, rounded up, so the last seconds read "1 min" and not "0 min".
		long minutes = Math.max(1, (left + 59999) / 60000);
		((TextView) findViewById(R.id.repariwancheng_next)).setText(
				"You can repair again in " + minutes + " min.");
		findViewById(R.id.repariwancheng_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
