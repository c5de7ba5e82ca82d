/*
 * Shows a two-button dialog built from the close-CPU layout. Both buttons share the listener given
 * to the constructor, which tells them apart by view id. The buttons are bound only when onCreate
 * runs on the first show.
 */
package vn.brilazo.obs.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.dormera.battery.R;

public class CloseCpuDialog extends Dialog{

	private View.OnClickListener listener;
	
	public CloseCpuDialog(Context context, int theme,
			View.OnClickListener listener) {
		super(context, theme);
		this.listener = listener;
	}

	private Button gotit;
	private Button no;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.close_cpu_dialog);
		gotit = (Button) findViewById(R.id.cpu_close_ok);
		gotit.setOnClickListener(listener);
		no = (Button) findViewById(R.id.cpu_close_no);
		no.setOnClickListener(listener);
	}

}
