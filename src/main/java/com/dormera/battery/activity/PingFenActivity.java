/*
 * Handles the two buttons of the rating prompt: each one marks its own preferences file and then
 * hands over to the rating screen or the mail chooser.
 */
package com.dormera.battery.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dormera.battery.R;

/**
 * The rating prompt. Rating opens Give_Rating_Activity with the app's id and writes "pf" in
 * "pingfen"; feedback opens an e-mail to the feedback address and writes "fk" in "fankui". Either
 * value stops ShengDianActivity from opening the prompt again.
 */
public class PingFenActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pingfen);
		findViewById(R.id.pingfen_rate).setOnClickListener(this);
		findViewById(R.id.pingfen_feedback).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pingfen_rate:
			// commit writes synchronously, so the flag is already stored when the next screen
			// opens and this one finishes.
			getSharedPreferences("pingfen", Context.MODE_PRIVATE).edit().putInt("pf", 1).commit();
			Intent rating = new Intent(this, Give_Rating_Activity.class);
			rating.putExtra("myid", getPackageName());
			startActivity(rating);
			break;
		case R.id.pingfen_feedback:
			getSharedPreferences("fankui", Context.MODE_PRIVATE).edit().putInt("fk", 1).commit();
			Intent mail = new Intent(Intent.ACTION_SEND);
			mail.setType("message/rfc822");
			// The address goes in an array because EXTRA_EMAIL takes a list of recipients.
			mail.putExtra(Intent.EXTRA_EMAIL, new String[] { "feedback@mail.example" });
			startActivity(Intent.createChooser(mail, "E-mail"));
			break;
		}
		// Runs after either branch, so the prompt closes as soon as it has handed over.
		finish();
	}
}
