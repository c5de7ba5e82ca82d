package com.dormera.battery;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

/**
 * Base of the app's main screens: a support FragmentActivity without a title bar, with the
 * activity itself kept in mContext for the subclasses.
 */
public class BaseActivity extends FragmentActivity {

	protected Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Subclasses call super.onCreate before setContentView, so the feature is still settable.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContext = this;
	}
}
