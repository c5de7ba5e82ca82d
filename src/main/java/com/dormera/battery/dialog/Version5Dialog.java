/*
 * Shows the version5_dialog layout with a cancel button and a confirm button. Both send clicks to
 * the one listener given to the constructor, so that listener must tell them apart by view id. The
 * listener is stored at construction and attached in onCreate, once the layout is inflated.
 */
package com.dormera.battery.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.dormera.battery.R;

/***
 * 
 * @ClassName Version5Dialog
 * 
 */
public class Version5Dialog extends Dialog {
	private Button bt_cancel1;
	private Button bt_gotit1;
	/** 存在成员变量，方便在实现接口函数是调用 */
	private View.OnClickListener listener;

	/***
	 * 构造函数
	 */
	public Version5Dialog(Context context, int customdialog,
			android.view.View.OnClickListener listener) {
		super(context, customdialog);
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.version5_dialog);

		bt_cancel1 = (Button) this.findViewById(R.id.bt_cancel1);
		bt_cancel1.setOnClickListener(listener);
		bt_gotit1 = (Button) findViewById(R.id.bt_gotit1);
		bt_gotit1.setOnClickListener(listener);

	}

}
