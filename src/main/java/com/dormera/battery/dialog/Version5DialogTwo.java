/*
 * Shows the version5_dialog2 layout and passes taps on its textViewgot2 text view to the caller's
 * listener. The constructor stores the listener, and it is attached in onCreate after the layout
 * is inflated, so it gets no clicks before then.
 */
package com.dormera.battery.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dormera.battery.R;

public class Version5DialogTwo extends Dialog {
	private TextView gotit;
	/** 存在成员变量，方便在实现接口函数是调用 */
	private View.OnClickListener listener;

	/***
	 * 构造函数
	 */
	public Version5DialogTwo(Context context, int customdialog,
			android.view.View.OnClickListener listener) {
		super(context, customdialog);
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.version5_dialog2);

		gotit = (TextView) findViewById(R.id.textViewgot2);
		gotit.setOnClickListener(listener);

	}

}
