/*
 * Shows a dialog that names one installed app, found by its package name, with an optimize button
 * and a close button. The caller supplies one click listener that gets clicks from both buttons,
 * so it must tell them apart by view id. onCreate inflates the layout, wires the buttons and gets
 * the system services, then calls init, which turns the package name into a label through the
 * package manager.
 */
package com.dormera.battery.dialog;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dormera.battery.R;
import com.garnorio.material.widget.LImageButton;

//自定义对话框
public class CPUOverTimeDialog extends Dialog {
	private View.OnClickListener listener;
	
	private ListView listview;
	private TextView tv_count;
	private Button optimize;
	private LImageButton close;
	private TextView tv;
	private String packageName;
	private Context context;
	private ActivityManager am;
	private ApplicationInfo appinfo;
	private ImageView iv;
	private PackageManager pManager;
	/**
	 * Only stores its arguments, because the views do not exist until onCreate runs; customdialog
	 * is passed to Dialog as the theme resource.
	 */
	public CPUOverTimeDialog(Context context, int customdialog,
			android.view.View.OnClickListener listener,String packageName) {
		super(context, customdialog);
		this.listener=listener;
		this.packageName=packageName;
		this.context=context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.cpu_overtime_dialog);
		
		optimize = (Button) this.findViewById(R.id.bt_optimize);
		close = (LImageButton) this.findViewById(R.id.lb_close);
		optimize.setOnClickListener(listener);
		close.setOnClickListener(listener);
		am=(ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// pManager must be set before init runs, since init uses it to resolve packageName.
		pManager=context.getPackageManager();
		init();
		
	}

	private void init() {
		tv=(TextView) this.findViewById(R.id.tv_app_name);
		iv=(ImageView) this.findViewById(R.id.im_app_icon);
		try {
			// If no installed package matches packageName, the exception is caught below and the
			// name view keeps the text the layout gives it.
			appinfo=pManager.getApplicationInfo(packageName, 0);
			String name=(String) pManager.getApplicationLabel(appinfo);
			tv.setText(name);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	
}
