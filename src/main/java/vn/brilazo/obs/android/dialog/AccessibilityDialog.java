/*
 * Shows a two-button dialog built from the accessibility layout. Both buttons get the single
 * listener passed to the constructor, so that listener must tell them apart by view id. Nothing is
 * wired until onCreate runs when the dialog is first shown.
 */
package vn.brilazo.obs.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.dormera.battery.R;

public class AccessibilityDialog extends Dialog{

	private View.OnClickListener listener;
	
	public AccessibilityDialog(Context context, int theme,
			View.OnClickListener listener) {
		super(context, theme);
		this.listener = listener;
	}

	private Button gotit;
	private Button no;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.accessibilty_dialog);
		gotit = (Button) findViewById(R.id.accessibilitygot);
		gotit.setOnClickListener(listener);
		no = (Button) findViewById(R.id.accessibilityno);
		no.setOnClickListener(listener);
	}

}
