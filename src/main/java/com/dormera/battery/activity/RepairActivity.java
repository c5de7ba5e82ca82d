/*
 * Shows the repair run by placing an OptimizeFragment into repair_container.
 */
package com.dormera.battery.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.dormera.battery.R;
import com.dormera.battery.fragment.OptimizeFragment;

/**
 * Hosts the repair run (OptimizeFragment), which finishes this screen when it ends or is left.
 */
public class RepairActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_repair);
		// After a recreation the FragmentManager restores the fragment itself, so adding it only
		// on a fresh start avoids a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.repair_container, new OptimizeFragment()).commit();
		}
	}
}
