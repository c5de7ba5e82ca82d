/*
 * Supplies a shared activity base; subclasses can use mContext only after calling super.onCreate,
 * because the field is null until then.
 */
package com.dormera.battery;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Base of the app's main screens: a support FragmentActivity with the activity itself kept in
 * mContext for the subclasses (the theme has no title bar).
 */
public class BaseActivity extends FragmentActivity {

	protected Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
	}
}
