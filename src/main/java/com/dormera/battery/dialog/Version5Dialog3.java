/*
 * Shows the version5_dialog3 layout and makes its dialog3_rl layout clickable, passing taps to the
 * caller's listener. The listener is kept from the constructor until onCreate inflates the layout,
 * and closing the dialog is left to that listener.
 */
package com.dormera.battery.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.dormera.battery.R;

/***
 * 
 * @ClassName Version5Dialog3
 * 
 */
public class Version5Dialog3 extends Dialog {
	private View.OnClickListener listener;
	/** 对话框中布局 */
	private RelativeLayout dialog3_rl;

	/***
	 * 构造函数
	 */
	public Version5Dialog3(Context context, int customdialog,
			android.view.View.OnClickListener listener) {
		super(context, customdialog);
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.version5_dialog3);
		dialog3_rl = (RelativeLayout) this.findViewById(R.id.dialog3_rl);
		dialog3_rl.setOnClickListener(listener);

	}

}
