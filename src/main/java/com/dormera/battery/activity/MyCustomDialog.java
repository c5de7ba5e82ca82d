/*
 * Builds the loading card as a Dialog whose look comes from the theme passed in and whose content
 * is dialog_my_custom.
 */
package com.dormera.battery.activity;

import android.app.Dialog;
import android.content.Context;

import com.dormera.battery.R;

/** A small "Loading..." card with a spinner, shown while a page loads. */
public class MyCustomDialog extends Dialog {

	public MyCustomDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.dialog_my_custom);
	}
}
