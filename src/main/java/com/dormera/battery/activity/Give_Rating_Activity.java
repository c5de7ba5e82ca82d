package com.dormera.battery.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dormera.battery.MainActivity;
import com.dormera.battery.R;
import com.garnorio.material.widget.LImageButton;
import com.umeng.analytics.MobclickAgent;

/**
 * Shows the store page for the package id passed as the "myid" extra in a WebView, with a loading
 * dialog while pages load.
 */
@TargetApi(14) public class Give_Rating_Activity extends Activity {
	String myid;
	private LImageButton header_left_jpush;
	WebView mywebview;
	private MyCustomDialog dialog;
	private String mPageName = "Give_Rating_Activity";
	
	
	@SuppressLint("NewApi") @TargetApi(11)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before setContentView, or the platform throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.give_us_rating);
		
		
		// If the extra is absent, the URL ends in the text "null".
		myid = this.getIntent().getStringExtra("myid");
		init();

		// 关闭当前界面
		header_left_jpush = (LImageButton) findViewById(R.id.header_left_jpush);
		header_left_jpush.setOnClickListener(new View.OnClickListener() {

			// Goes back by starting MainActivity again, then closes this screen.
			public void onClick(View v) {
				final Intent intent = new Intent(getApplicationContext(), MainActivity.class);
				startActivity(intent);
				finish();
			}
		});
	}

	private void init() {
		mywebview = (WebView) findViewById(R.id.mywebview);
		dialog = new MyCustomDialog(this, R.style.CustomDialog2);
		dialog.setCancelable(true);
		mywebview.loadUrl("https://play.google.com/store/apps/details?id=" + myid);
		mywebview.setWebChromeClient(new WebChromeClient());
		mywebview.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Exceptions from show() are dropped so that page loading continues.
				try {
					dialog.show();
				} catch (Exception e) {
				}
				super.onPageStarted(view, url, favicon);

			}

			public void onPageFinished(WebView view, String url) {
				dialog.dismiss();
				super.onPageFinished(view, url);

			}
		});

		

		
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			final Intent intent = new Intent(getApplicationContext(), MainActivity.class);
			startActivity(intent);
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	

	@Override
	protected void onResume() {
		// Page tracking starts here and ends in onPause, so each start has a matching end.
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart(mPageName);
		super.onResume();
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd(mPageName);
		super.onPause();
	}
}
