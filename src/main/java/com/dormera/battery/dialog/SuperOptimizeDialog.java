/*
 * Shows the super_optimize_dialog layout and passes taps on its dialog3_rl1 layout to the caller's
 * listener, which decides what a tap does, including whether the dialog closes. The constructor
 * only stores the listener, and onCreate wires it.
 */
package com.dormera.battery.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.dormera.battery.R;

public class SuperOptimizeDialog extends Dialog {
	private View.OnClickListener listener;
	private RelativeLayout dialog3_rl;

	/***
	 * 构造函数
	 */
	public SuperOptimizeDialog(Context context, int customdialog,
			android.view.View.OnClickListener listener) {
		super(context, customdialog);
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.super_optimize_dialog);
		dialog3_rl = (RelativeLayout) this.findViewById(R.id.dialog3_rl1);
		dialog3_rl.setOnClickListener(listener);

	}

}
