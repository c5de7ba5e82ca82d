/*
 * Shows a result screen that gets hour and minute strings from its launching intent and writes
 * them into two pairs of text views, then runs a timed sequence. About 0.5 s after creation a
 * worker thread posts message 100 to the UI handler, which clicks the flip button to run a
 * two-stage 3D flip between two images. About 1.5 s later message 2000 slides in the bottom panel
 * and share button and reads three stored counters, and 5 s after that a thread may open the
 * rating screen. A battery broadcast receiver, registered in initView and unregistered in
 * onDestroy, fills the health, voltage, temperature and technology labels and passes the charge
 * level to setDetails. A native ad is shown at once from a shared cached copy when one exists, and
 * the fresh load becomes the cached copy.
 */
package com.dormera.battery.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormera.battery.MainActivity;
import com.dormera.battery.R;
import com.dormera.battery.circle.Rotate3dAnimation;
import com.dormera.battery.util.FBAdTool;
import com.dormera.battery.util.ShowGooglePlay;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.garnorio.material.widget.LImageButton;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;

public class ShengDianActivity extends Activity implements AdListener, View.OnClickListener {
	/**
	 * Both pairs show the same h and m strings in two places on the layout.
	 */
	private TextView tv_h,tv_m,tv_h1,tv_m1;
	/**
	 * Hour string from the "h" extra; it is null when the extra is missing, and it is reused in
	 * the share text.
	 */
	private String h ;
	private String m ;
	Button button1;
	private Button button_cleaner;
	private Button button_free;
	private RelativeLayout rl_fb;

	private LinearLayout ll_fb;
	private LImageButton maintotop ;
	private LinearLayout rub_bottom ;
	private LImageButton iv_back;
	// Facebook adv
	private ImageView iv_fb;// icon
	private ImageView iv_fb_big;
	private TextView tv_fb_title;
	private TextView tv_fb_body;
	private TextView tv_fb_bt;
    private AdChoicesView adChoicesView;
	private NativeAd nativeAd;
	private LinearLayout rl_info;
	private LinearLayout rl_usage;
	/**
	 * These three are set by message 2000 from shared preferences and read later by the delayed
	 * rating thread, so they must be loaded before that thread starts.
	 */
	protected int fankui;
	protected int pingfen;
	protected int count;
	private LImageButton shareto;
	/**
	 * Holds 49 descending thresholds, where battery[i] = 98 - 2*i, so battery[0] is 98 and
	 * battery[48] is 2; setDetails walks the array from index 48 up to 0.
	 */
	private int [] battery = {98,96,94,92,90,88,86,84,82,80,78,76,74,72,70,68,
                            66,64, 62,60,58,56,54,52,50,48,46,44,42,40,38,36,34,32,30,28,26,
                            24,22,20,18,16,14,12,10,8,6, 4,2};
	private TextView tvHealth ;
	private TextView tvWendu ;
	private TextView tvVoltage ;
	private TextView tvType ;
	private TextView tv_call_h;
	private TextView tv_title;
	private TextView tv_call_m;
	private TextView tv_wifi_h;
	private TextView tv_wifi_m;
	private TextView tv_movies_h;
	private TextView tv_movies_m;

	/**
	 * The two images swapped by the flip; initView looks them up, and onCreate then makes
	 * mImageView1 the first view to rotate.
	 */
	ImageView mImageView1 = null;
	ImageView mImageView2 = null;
	ImageView mStartAnimView = null;
	View mContainer = null;
	/**
	 * Each half of the flip lasts this many milliseconds, so a full flip takes about 1 s.
	 */
	int mDuration = 500;
	/**
	 * The pivot is filled in on each click of button1 from the container's current size; until
	 * then it is 0.
	 */
	float mCenterX = 0.0f;
	float mCenterY = 0.0f;
	float mDepthZ = 0.0f;
	/**
	 * Counts completed swaps, and its parity selects which image SwapViews shows next.
	 */
	int mIndex = 0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// A window feature must be requested before setContentView adds content, so this call has
		// to stay first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shengdian);
		Intent intent = getIntent();
		h = intent.getStringExtra("h");
		m = intent.getStringExtra("m");
		// initView has to run before mStartAnimView is assigned below, because it is what looks up
		// mImageView1.
		initView();
		tv_h = (TextView) findViewById(R.id.yanchang_h1);
		tv_m = (TextView) findViewById(R.id.yanchang_m1);
		tv_h1 = (TextView) findViewById(R.id.yanchang_h11);
		tv_m1 = (TextView) findViewById(R.id.yanchang_m11);
		tv_h.setText(h);
		tv_m.setText(m);
		tv_h1.setText(h);
		tv_m1.setText(m);
		
		mContainer = findViewById(R.id.container);
		mStartAnimView = mImageView1;
		iv_back = (LImageButton) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		// A native ad cached by an earlier screen is shown right away, without waiting for the new
		// request.
		if (FBAdTool.getInstance().tempAd != null) {
			facebookad(FBAdTool.getInstance().tempAd);
		}

		// This activity is the listener, so the load ends in onAdLoaded or onError.
		nativeAd = new NativeAd(this,"YOUR_PLACEMENT_ID");
		nativeAd.setAdListener(this);
		nativeAd.loadAd(NativeAd.MediaCacheFlag.ALL);
		// Hides the soft keyboard in case one is still open for this window.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
  	    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
  	    button1 = (Button) findViewById(R.id.button1);
		findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The integer division runs before the value widens to float, so a width of 721
				// gives a centre of 360.0.
				mCenterX = mContainer.getWidth() / 2;
				mCenterY = mContainer.getHeight() / 2;
				// Only the first half is started here; DisplayNextView and SwapViews chain the
				// second half.
				applyRotation(mStartAnimView, 0, 90);
			}
		});
		//延时
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// handler is an instance field, so it is initialised during construction, before
				// onCreate runs this thread.
				handler.sendEmptyMessage(100);
			}
		}).start();
	}
	/**
	 * This Handler is built during construction of the activity on the main thread, so
	 * handleMessage runs on the UI thread, where touching views is allowed.
	 */
	private Handler handler = new Handler(){
		Animation animation;
		Animation animation1;

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 100) {
				// performClick runs button1's listener synchronously, so the pivot is computed and
				// the flip starts here.
				button1.performClick();
				// Chains the next step: message 2000 arrives 1500 ms after the flip starts.
				new Thread(){
				@Override
				public void run() {
					try {
						sleep(1500);
						handler.sendEmptyMessage(2000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}.start();

		}
				// Shows the bottom panel and share button with a slide-in, and animates the to-top
				// button, which the end listener hides again.
				if (msg.what == 2000) {
						//评分
					rub_bottom.setVisibility(View.VISIBLE);
						shareto.setVisibility(View.VISIBLE);
					animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.translate_rubinbottom);
						rub_bottom.startAnimation(animation);
						maintotop.setVisibility(View.VISIBLE);
					animation1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.translate_totopshang);
						maintotop.startAnimation(animation1);
						animation1.setAnimationListener(new Animation.AnimationListener() {
					
					@Override
					public void onAnimationStart(Animation arg0) {}	
					@Override
					public void onAnimationRepeat(Animation arg0) {}
					@Override
					public void onAnimationEnd(Animation arg0) {
						// The to-top button is therefore visible only while its slide animation
						// plays.
						maintotop.setVisibility(View.INVISIBLE);
					}
					});

					//弹出评分

					SharedPreferences feedbackPrefs = getSharedPreferences("fankui", Context.MODE_PRIVATE);
					fankui = feedbackPrefs.getInt("fk",0);
					SharedPreferences ratingPrefs = getSharedPreferences("pingfen", Context.MODE_PRIVATE);
					pingfen = ratingPrefs.getInt("pf",0);
					SharedPreferences sharedPreferences=getSharedPreferences("countName", Context.MODE_PRIVATE);
					count = sharedPreferences.getInt("key_record", 0);
					// The wait runs on a separate thread so the UI thread is not blocked for the 5
					// s.
					new Thread(){
						@Override
						public void run() {
							super.run();
							try {
								sleep(5000);
								Log.e("fff", ""+"fankui="+fankui+
										"pingfen="+pingfen);
								// The rating screen opens after 5 s only when this screen is still
								// open, fk and pf are both still 0 and key_record is odd.
								if (!isFinishing() && fankui == 0 && pingfen ==0&&(count % 2)==1) {

									Intent intent = new Intent(getApplicationContext(), PingFenActivity.class);
									startActivity(intent);
									// Sets the enter and exit animations for this one transition;
									// it must follow startActivity.
									overridePendingTransition(R.anim.wave_scale1, R.anim.my_alpha_action);
								}
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}

					}.start();

			}

		}
	};

/**
 * Looks up the views and wires their clicks. shareto, button_free, button_cleaner, ll_batteryinfo
 * and ll_usage_detail all go to this activity's onClick, which dispatches on view id.
 */
public void initView() {
	shareto = (LImageButton) findViewById(R.id.shareto);
	shareto.setOnClickListener(this);
	// 回到顶部
	maintotop = (LImageButton) findViewById(R.id.mem_totop);
	rub_bottom = (LinearLayout) findViewById(R.id.rub_bottom);
	mImageView1 = (ImageView)findViewById(R.id.imageView1);
	mImageView2 = (ImageView)findViewById(R.id.imageView2);
	tvHealth = (TextView)findViewById(R.id.tv_health_1);
	tvWendu = (TextView)findViewById(R.id.tv_wendu_1);
	tvVoltage = (TextView)findViewById(R.id.tv_voltage_1);
	tvType = (TextView)findViewById(R.id.tv_type_1);
	tv_call_h = (TextView)findViewById(R.id.call_h_1);
	tv_call_m = (TextView)findViewById(R.id.call_m_1);
	tv_wifi_h = (TextView)findViewById(R.id.wifi_h_1);
	tv_wifi_m = (TextView)findViewById(R.id.wifi_m_1);
	tv_movies_h = (TextView)findViewById(R.id.movies_h_1);
	tv_movies_m = (TextView)findViewById(R.id.movies_m_1);
	button_free = (Button)findViewById(R.id.button_free);
	button_free.setOnClickListener(this);
	// The label changes only when the other app is installed at creation time; onClick checks the
	// install again at click time to choose between launching and the store page.
	if (ShowGooglePlay.isAppInstalled(this, "com.dormera.gallery")) {
			button_free.setText("Open");
		}
		button_cleaner = (Button)findViewById(R.id.button_cleaner);
		button_cleaner.setOnClickListener(this);
		if (ShowGooglePlay.isAppInstalled(this, "com.evzapp.cleanmaster")) {
			button_cleaner.setText("Open");
		}

		rl_info = (LinearLayout) findViewById(R.id.ll_batteryinfo);
		rl_usage = (LinearLayout) findViewById(R.id.ll_usage_detail);

		rl_info.setOnClickListener(this);
		rl_usage.setOnClickListener(this);

	iv_fb = (ImageView) findViewById(R.id.iv_fb1);
	iv_fb_big = (ImageView) findViewById(R.id.im_fb_big1);
	tv_fb_title = (TextView) findViewById(R.id.tv_fb_title1);
	tv_fb_body = (TextView) findViewById(R.id.tv_fb_body1);
	ll_fb = (LinearLayout) findViewById(R.id.ll_fb1);
	rl_fb = (RelativeLayout) findViewById(R.id.rl_fb1);
	tv_fb_bt = (TextView) findViewById(R.id.tv_fb_bt1);
	// Registration comes last, after every view the receiver writes to has been found.
	// ACTION_BATTERY_CHANGED is sticky, so the current battery state arrives without waiting for a
	// change.
	registerReceiver(mBatInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

	}
	@Override
	public void onBackPressed() {
		// Back opens MainActivity explicitly and finishes this screen, instead of relying on the
		// default back-stack pop.
		Intent intent = new Intent(ShengDianActivity.this,MainActivity.class);
		startActivity(intent);
		finish();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registerReceiver call in initView; every onCreate registers once, so every
		// onDestroy unregisters once.
		unregisterReceiver(mBatInfoReceiver);
	}

	/**
	 * Ends the first half of the flip and hands off to the second half.
	 */
	private final class DisplayNextView implements Animation.AnimationListener {
		public void onAnimationStart(Animation animation) {
		}

		public void onAnimationEnd(Animation animation) {
			// Posting puts the swap on the container's message queue, so it runs after this
			// animation callback has returned, not inside it.
			mContainer.post(new SwapViews());
		}

		public void onAnimationRepeat(Animation animation) {
		}
		
	}

	/**
	 * Runs the second half of the flip. With both images hidden, it picks the next one by parity
	 * (mIndex 1 selects mImageView2, 2 selects mImageView1) and turns it from -90 to 0 degrees
	 * with a decelerating curve.
	 */
	private final class SwapViews implements Runnable {
		public void run() {
			mImageView1.setVisibility(View.GONE);
			mImageView2.setVisibility(View.GONE);
			mIndex++;
			if ((mIndex % 2) == 0) {
				mStartAnimView = mImageView1;
			} else {
				mStartAnimView = mImageView2;
			}
			mStartAnimView.setVisibility(View.VISIBLE);
			mStartAnimView.requestFocus();
			float centerX = mCenterX;
			float centerY = mCenterY;
			// Reuses the pivot stored at click time, so both halves turn about the same centre.
			Rotate3dAnimation rotation = new Rotate3dAnimation(-90, 0, centerX, centerY, mDepthZ, false);
			rotation.setDuration(mDuration);
			rotation.setFillAfter(true);
			rotation.setInterpolator(new DecelerateInterpolator());
			mStartAnimView.startAnimation(rotation);
		}
	}
	/**
	 * Runs the first half of the flip with an accelerating curve, then hands off to
	 * DisplayNextView, which posts SwapViews.
	 */
	private void applyRotation(View animView, float startAngle, float toAngle) {
		float centerX = mCenterX;
		float centerY = mCenterY;
		Rotate3dAnimation rotation = new Rotate3dAnimation(startAngle, toAngle, centerX, centerY, mDepthZ, true);
		rotation.setDuration(mDuration);
		// setFillAfter keeps the view at its final angle, 90 degrees or edge-on, so it does not
		// snap back flat before the swap.
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());
		rotation.setAnimationListener(new DisplayNextView());
		animView.startAnimation(rotation);
	
	}
    private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
        private int intLevel;
        private int intScale;

        @SuppressLint("ResourceAsColor")
		@Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                //3.获得当前电量     -注意，通过intent携带的
                intLevel = intent.getIntExtra("level", 0);
                //4.获得手机总电量 -注意，通过intent携带的
                intScale = intent.getIntExtra("scale", 100);
                int dianya = intent.getIntExtra("voltage",0);
                int wendu = intent.getIntExtra("temperature",0);
                // The extra is in tenths of a degree: 317 gives 31.700000000000003 as a double,
                // and rounding half-up to one decimal gives 31.7.
                double celsius = wendu*0.1;
                // new BigDecimal(double) keeps the exact binary value, so setScale is what trims
                // it to one decimal place.
                BigDecimal bd = new BigDecimal(celsius).setScale(1, BigDecimal.ROUND_HALF_UP);
                String strHealth;
                // Any health value not listed here, including the default when the extra is
                // missing, shows "Unknown".
                int health = intent.getIntExtra("health",BatteryManager.BATTERY_HEALTH_UNKNOWN);
                if(health == BatteryManager.BATTERY_HEALTH_GOOD){
                	strHealth = "Good";
                }else if(health == BatteryManager.BATTERY_HEALTH_OVERHEAT){
                	strHealth = "Over Heat";
                }else if(health == BatteryManager.BATTERY_HEALTH_DEAD){
                	strHealth = "Dead";
                }else if(health == BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE){
                	strHealth = "Over Voltage";
                }else if(health == BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE){
                	strHealth = "Unspecified Failure";
                }else {
                	strHealth = "Unknown";
                }
                // Is null when the broadcast carries no technology extra.
                String gongyi = intent.getStringExtra("technology");
                setDetails(intLevel);
				tvHealth.setText(strHealth);
                tvType.setText(gongyi);
                // The voltage extra is in millivolts, so 4012 shows as "4012mV".
                tvVoltage.setText(dianya+"mV");
                tvWendu.setText(bd+"℃");
            }
        }
    };

	/**
	 * The ifs run from the lowest threshold to the highest with no else, so each matching block
	 * overwrites the one before it. The last match, the largest threshold not above the level,
	 * decides the text. Example: level 51 matches battery[24] = 50 but not battery[23] = 52,
	 * giving call 05:11, Wi-Fi 05:11 and movies 04:51.
	 */
	protected void setDetails(int intLevel) {
		//time
		if (intLevel>=battery[48]) {
			tv_call_h.setText("00");
			tv_call_m.setText("12");
			tv_wifi_h.setText("00");
			tv_wifi_m.setText("10");
			tv_movies_h.setText("00");
			tv_movies_m.setText("05");
		}
		if (intLevel>=battery[47]) {
			tv_call_h.setText("00");
			tv_call_m.setText("24");
			tv_wifi_h.setText("00");
			tv_wifi_m.setText("27");
			tv_movies_h.setText("00");
			tv_movies_m.setText("11");
		}
		if (intLevel>=battery[46]) {
			tv_call_h.setText("00");
			tv_call_m.setText("35");
			tv_wifi_h.setText("00");
			tv_wifi_m.setText("32");
			tv_movies_h.setText("00");
			tv_movies_m.setText("13");
		}
		if (intLevel>=battery[45]) {
			tv_call_h.setText("00");
			tv_call_m.setText("45");
			tv_wifi_h.setText("00");
			tv_wifi_m.setText("44");
			tv_movies_h.setText("00");
			tv_movies_m.setText("14");
		}
		if (intLevel>=battery[44]) {
			tv_call_h.setText("01");
			tv_call_m.setText("00");
			tv_wifi_h.setText("01");
			tv_wifi_m.setText("00");
			tv_movies_h.setText("00");
			tv_movies_m.setText("32");
		}
		if (intLevel>=battery[43]) {
			tv_call_h.setText("01");
			tv_call_m.setText("08");
			tv_wifi_h.setText("01");
			tv_wifi_m.setText("11");
			tv_movies_h.setText("00");
			tv_movies_m.setText("44");
		}
		if (intLevel>=battery[42]) {
			tv_call_h.setText("01");
			tv_call_m.setText("16");
			tv_wifi_h.setText("01");
			tv_wifi_m.setText("27");
			tv_movies_h.setText("01");
			tv_movies_m.setText("01");
		}
		if (intLevel>=battery[41]) {
			tv_call_h.setText("01");
			tv_call_m.setText("28");
			tv_wifi_h.setText("01");
			tv_wifi_m.setText("31");
			tv_movies_h.setText("01");
			tv_movies_m.setText("09");
		}
		if (intLevel>=battery[40]) {
			tv_call_h.setText("01");
			tv_call_m.setText("46");
			tv_wifi_h.setText("01");
			tv_wifi_m.setText("43");
			tv_movies_h.setText("01");
			tv_movies_m.setText("21");
		}
		if (intLevel>=battery[39]) {
			tv_call_h.setText("02");
			tv_call_m.setText("00");
			tv_wifi_h.setText("02");
			tv_wifi_m.setText("00");
			tv_movies_h.setText("01");
			tv_movies_m.setText("30");
		}
		if (intLevel>=battery[38]) {
			tv_call_h.setText("02");
			tv_call_m.setText("07");
			tv_wifi_h.setText("02");
			tv_wifi_m.setText("13");
			tv_movies_h.setText("01");
			tv_movies_m.setText("45");
		}
		if (intLevel>=battery[37]) {
			tv_call_h.setText("02");
			tv_call_m.setText("11");
			tv_wifi_h.setText("02");
			tv_wifi_m.setText("25");
			tv_movies_h.setText("02");
			tv_movies_m.setText("05");
		}
		if (intLevel>=battery[36]) {
			tv_call_h.setText("02");
			tv_call_m.setText("23");
			tv_wifi_h.setText("02");
			tv_wifi_m.setText("44");
			tv_movies_h.setText("02");
			tv_movies_m.setText("14");
		}
		if (intLevel>=battery[35]) {
			tv_call_h.setText("03");
			tv_call_m.setText("01");
			tv_wifi_h.setText("03");
			tv_wifi_m.setText("01");
			tv_movies_h.setText("02");
			tv_movies_m.setText("35");
		}
		if (intLevel>=battery[34]) {
			tv_call_h.setText("03");
			tv_call_m.setText("12");
			tv_wifi_h.setText("03");
			tv_wifi_m.setText("11");
			tv_movies_h.setText("02");
			tv_movies_m.setText("49");
		}
		if (intLevel>=battery[33]) {
			tv_call_h.setText("03");
			tv_call_m.setText("17");
			tv_wifi_h.setText("03");
			tv_wifi_m.setText("22");
			tv_movies_h.setText("03");
			tv_movies_m.setText("00");
		}
		if (intLevel>=battery[32]) {
			tv_call_h.setText("03");
			tv_call_m.setText("28");
			tv_wifi_h.setText("03");
			tv_wifi_m.setText("31");
			tv_movies_h.setText("03");
			tv_movies_m.setText("05");
		}
		if (intLevel>=battery[31]) {
			tv_call_h.setText("03");
			tv_call_m.setText("34");
			tv_wifi_h.setText("03");
			tv_wifi_m.setText("42");
			tv_movies_h.setText("03");
			tv_movies_m.setText("14");
		}
		if (intLevel>=battery[30]) {
			tv_call_h.setText("04");
			tv_call_m.setText("01");
			tv_wifi_h.setText("04");
			tv_wifi_m.setText("03");
			tv_movies_h.setText("03");
			tv_movies_m.setText("30");
		}
		if (intLevel>=battery[29]) {
			tv_call_h.setText("04");
			tv_call_m.setText("10");
			tv_wifi_h.setText("04");
			tv_wifi_m.setText("07");
			tv_movies_h.setText("03");
			tv_movies_m.setText("50");
		}
		if (intLevel>=battery[28]) {
			tv_call_h.setText("04");
			tv_call_m.setText("14");
			tv_wifi_h.setText("04");
			tv_wifi_m.setText("10");
			tv_movies_h.setText("04");
			tv_movies_m.setText("00");
		}
		if (intLevel>=battery[27]) {
			tv_call_h.setText("04");
			tv_call_m.setText("21");
			tv_wifi_h.setText("04");
			tv_wifi_m.setText("28");
			tv_movies_h.setText("04");
			tv_movies_m.setText("08");
		}
		if (intLevel>=battery[26]) {
			tv_call_h.setText("04");
			tv_call_m.setText("38");
			tv_wifi_h.setText("04");
			tv_wifi_m.setText("41");
			tv_movies_h.setText("04");
			tv_movies_m.setText("21");
		}
		if (intLevel>=battery[25]) {
			tv_call_h.setText("05");
			tv_call_m.setText("02");
			tv_wifi_h.setText("05");
			tv_wifi_m.setText("00");
			tv_movies_h.setText("04");
			tv_movies_m.setText("41");
		}
		// Odd levels round down to the even threshold below them: both 50 and 51 end on this
		// block.
		if (intLevel>=battery[24]) {
			tv_call_h.setText("05");
			tv_call_m.setText("11");
			tv_wifi_h.setText("05");
			tv_wifi_m.setText("11");
			tv_movies_h.setText("04");
			tv_movies_m.setText("51");
		}
		if (intLevel>=battery[23]) {
			tv_call_h.setText("05");
			tv_call_m.setText("24");
			tv_wifi_h.setText("05");
			tv_wifi_m.setText("31");
			tv_movies_h.setText("04");
			tv_movies_m.setText("55");
		}
		if (intLevel>=battery[22]) {
			tv_call_h.setText("05");
			tv_call_m.setText("44");
			tv_wifi_h.setText("05");
			tv_wifi_m.setText("41");
			tv_movies_h.setText("05");
			tv_movies_m.setText("03");
		}
		if (intLevel>=battery[21]) {
			tv_call_h.setText("06");
			tv_call_m.setText("01");
			tv_wifi_h.setText("06");
			tv_wifi_m.setText("00");
			tv_movies_h.setText("05");
			tv_movies_m.setText("05");
		}
		if (intLevel>=battery[20]) {
			tv_call_h.setText("06");
			tv_call_m.setText("12");
			tv_wifi_h.setText("06");
			tv_wifi_m.setText("04");
			tv_movies_h.setText("05");
			tv_movies_m.setText("10");
		}
		if (intLevel>=battery[19]) {
			tv_call_h.setText("06");
			tv_call_m.setText("16");
			tv_wifi_h.setText("06");
			tv_wifi_m.setText("12");
			tv_movies_h.setText("05");
			tv_movies_m.setText("17");
		}
		if (intLevel>=battery[18]) {
			tv_call_h.setText("06");
			tv_call_m.setText("21");
			tv_wifi_h.setText("06");
			tv_wifi_m.setText("24");
			tv_movies_h.setText("05");
			tv_movies_m.setText("20");
		}
		if (intLevel>=battery[17]) {
			tv_call_h.setText("06");
			tv_call_m.setText("30");
			tv_wifi_h.setText("06");
			tv_wifi_m.setText("30");
			tv_movies_h.setText("05");
			tv_movies_m.setText("30");
		}
		if (intLevel>=battery[16]) {
			tv_call_h.setText("06");
			tv_call_m.setText("36");
			tv_wifi_h.setText("06");
			tv_wifi_m.setText("32");
			tv_movies_h.setText("06");
			tv_movies_m.setText("00");
		}
		if (intLevel>=battery[15]) {
			tv_call_h.setText("06");
			tv_call_m.setText("38");
			tv_wifi_h.setText("07");
			tv_wifi_m.setText("05");
			tv_movies_h.setText("06");
			tv_movies_m.setText("12");
		}
		if (intLevel>=battery[14]) {
			tv_call_h.setText("07");
			tv_call_m.setText("00");
			tv_wifi_h.setText("07");
			tv_wifi_m.setText("14");
			tv_movies_h.setText("06");
			tv_movies_m.setText("16");
		}
		if (intLevel>=battery[13]) {
			tv_call_h.setText("07");
			tv_call_m.setText("11");
			tv_wifi_h.setText("07");
			tv_wifi_m.setText("22");
			tv_movies_h.setText("06");
			tv_movies_m.setText("22");
		}
		if (intLevel>=battery[12]) {
			tv_call_h.setText("07");
			tv_call_m.setText("15");
			tv_wifi_h.setText("07");
			tv_wifi_m.setText("32");
			tv_movies_h.setText("06");
			tv_movies_m.setText("24");
		}
		if (intLevel>=battery[11]) {
			tv_call_h.setText("07");
			tv_call_m.setText("31");
			tv_wifi_h.setText("07");
			tv_wifi_m.setText("41");
			tv_movies_h.setText("06");
			tv_movies_m.setText("30");
		}
		if (intLevel>=battery[10]) {
			tv_call_h.setText("07");
			tv_call_m.setText("42");
			tv_wifi_h.setText("07");
			tv_wifi_m.setText("50");
			tv_movies_h.setText("06");
			tv_movies_m.setText("37");
		}
		if (intLevel>=battery[9]) {
			tv_call_h.setText("07");
			tv_call_m.setText("46");
			tv_wifi_h.setText("08");
			tv_wifi_m.setText("09");
			tv_movies_h.setText("06");
			tv_movies_m.setText("41");
		}
		if (intLevel>=battery[8]) {
			tv_call_h.setText("07");
			tv_call_m.setText("55");
			tv_wifi_h.setText("08");
			tv_wifi_m.setText("20");
			tv_movies_h.setText("06");
			tv_movies_m.setText("47");
		}
		if (intLevel>=battery[7]) {
			tv_call_h.setText("07");
			tv_call_m.setText("58");
			tv_wifi_h.setText("08");
			tv_wifi_m.setText("29");
			tv_movies_h.setText("06");
			tv_movies_m.setText("51");
		}
		if (intLevel>=battery[6]) {
			tv_call_h.setText("08");
			tv_call_m.setText("01");
			tv_wifi_h.setText("08");
			tv_wifi_m.setText("40");
			tv_movies_h.setText("06");
			tv_movies_m.setText("53");
		}
		if (intLevel>=battery[5]) {
			tv_call_h.setText("08");
			tv_call_m.setText("06");
			tv_wifi_h.setText("09");
			tv_wifi_m.setText("00");
			tv_movies_h.setText("07");
			tv_movies_m.setText("00");
		}
		if (intLevel>=battery[4]) {
			tv_call_h.setText("08");
			tv_call_m.setText("10");
			tv_wifi_h.setText("09");
			tv_wifi_m.setText("10");
			tv_movies_h.setText("07");
			tv_movies_m.setText("07");
		}
		if (intLevel>=battery[3]) {
			tv_call_h.setText("08");
			tv_call_m.setText("17");
			tv_wifi_h.setText("09");
			tv_wifi_m.setText("14");
			tv_movies_h.setText("07");
			tv_movies_m.setText("12");
		}
		if (intLevel>=battery[2]) {
			tv_call_h.setText("08");
			tv_call_m.setText("24");
			tv_wifi_h.setText("09");
			tv_wifi_m.setText("25");
			tv_movies_h.setText("07");
			tv_movies_m.setText("24");
		}
		if (intLevel>=battery[1]) {
			tv_call_h.setText("08");
			tv_call_m.setText("29");
			tv_wifi_h.setText("09");
			tv_wifi_m.setText("41");
			tv_movies_h.setText("07");
			tv_movies_m.setText("30");
		}
		// battery[0] is 98, so levels 98, 99 and 100 all end on the largest estimates.
		if (intLevel>=battery[0]) {
			tv_call_h.setText("08");
			tv_call_m.setText("32");
			tv_wifi_h.setText("09");
			tv_wifi_m.setText("55");
			tv_movies_h.setText("07");
			tv_movies_m.setText("34");
		}
	}
	@Override
	public void onAdClicked(Ad arg0) {}


	/**
	 * Fills the ad views from the ad and makes ll_fb its clickable area. unregisterView comes
	 * first so the ad can be registered on this screen's container even if another screen
	 * registered it before.
	 */
	private void facebookad(NativeAd ad) {
		Log.e("qwer", "onAdLoaded_nativeAd");
		// Unregister last ad
		ad.unregisterView();
		tv_fb_title.setText(ad.getAdTitle());
		tv_fb_body.setText(ad.getAdBody());
		tv_fb_bt.setText(ad.getAdCallToAction());
		NativeAd.Image adIcon = ad.getAdIcon();
		// Downloading runs inside the SDK helper, which puts the image into the view when ready.
		NativeAd.downloadAndDisplayImage(adIcon, iv_fb);
		ad.getAdStarRating();
		NativeAd.Image adCoverImage = ad.getAdCoverImage();
		NativeAd.downloadAndDisplayImage(adCoverImage, iv_fb_big);
		ad.registerViewForInteraction(ll_fb);
		// The ad area is revealed only after its text and images have been requested.
		rl_fb.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAdLoaded(Ad ad) {
		// Callbacks for any ad other than this screen's own request are ignored.
		if (nativeAd != null && nativeAd == ad) {
			try {
				// When onCreate already showed a cached ad, the fresh one is only stored, so it is
				// shown on the next screen that reads the cache.
				if (FBAdTool.getInstance().tempAd == null) {
					facebookad(nativeAd);
				}
				FBAdTool.getInstance().tempAd = (NativeAd) ad;
			} catch (Exception e) {
			}

		}
	}

	@Override
	public void onError(Ad arg0, AdError arg1) {
		// Hides the ad area on a failed load, which also hides a cached ad that onCreate may have
		// shown.
		rl_fb.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.shareto:
				Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("text/plain");
				share.putExtra(Intent.EXTRA_SUBJECT, "Share");
				// The share text embeds the h and m strings received at launch.
				share.putExtra(Intent.EXTRA_TEXT, "Prolonged use (AIO Battery Doctor) for " + h + " hours " + m
						+ " minutes, Download Now......Free!!!\n http://play.google.com/store/apps/details?id=com.dormera.battery");
				share.setFlags(Intent. FLAG_ACTIVITY_NEW_TASK);
				startActivity(Intent.createChooser(share, "Choose type"));
				break;
			case R.id.button_free:
				// Launches the other app through its launch intent when it is installed, and
				// otherwise hands the package name to ShowGooglePlay.showMarket.
				if (ShowGooglePlay.isAppInstalled(this, "com.dormera.gallery")) {
					Intent intent_install = getPackageManager().getLaunchIntentForPackage("com.dormera.gallery");
					intent_install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent_install);
				} else {
					ShowGooglePlay.showMarket(this, "com.dormera.gallery");
				}
				break;
			case R.id.ll_batteryinfo:
				Intent intent = new Intent(this, BatteryInfoActivity.class);
				// Passes the health text as it is displayed, so before the first battery broadcast
				// it is whatever the layout shows.
				intent.putExtra("health", tvHealth.getText().toString());
                startActivity(intent);
				break;
			case R.id.button_cleaner:
				if (ShowGooglePlay.isAppInstalled(this, "com.evzapp.cleanmaster")) {
					Intent intent_install = getPackageManager().getLaunchIntentForPackage("com.evzapp.cleanmaster");
					intent_install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent_install);
				} else {
					ShowGooglePlay.showMarket(this, "com.evzapp.cleanmaster");
				}
				break;
			default:
				break;
		}
	}


	/**
	 * Page name reported to analytics; onResume starts the page and onPause ends it, so each
	 * visible period is one start/end pair.
	 */
	private String  mPageName =  "ShengDianActivity";

	@Override
	public void onResume(){
		super.onResume();
		// The session call and the page call are made in matching pairs in onResume and onPause.
		MobclickAgent.onResume(this);
		//在此调用 Activity 页面的  onPageStart 方法 并传入页面名称
		MobclickAgent.onPageStart( mPageName );
	}

	@Override
	public void onPause(){
		super.onPause();

		MobclickAgent.onPause(this);
		//在此调用 Activity 页面的  onPageEnd 方法 并传入页面名称
		MobclickAgent.onPageEnd( mPageName );
	}
}
