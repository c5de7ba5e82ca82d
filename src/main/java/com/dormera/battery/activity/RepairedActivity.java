/*
 * Shows a battery report screen: a receiver for the sticky ACTION_BATTERY_CHANGED broadcast,
 * registered in initView, fills the health, temperature, voltage and technology labels and passes
 * the level to setDetails, which picks estimated call, Wi-Fi and movie times from a fixed table.
 * onCreate starts a timed sequence: after 500 ms a worker thread posts message 100, whose handler
 * clicks button1 to run a two-stage 3D flip between two images and then schedules message 2000 for
 * 1500 ms later to slide in the bottom panel and share button. A Facebook native ad cached in
 * FBAdTool is shown at once, and a fresh one is requested that replaces the cache when it loads.
 * The other clicks open two other apps or their store pages, the battery info screen, or a share
 * chooser.
 */
package com.dormera.battery.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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

public class RepairedActivity extends Activity implements AdListener,View.OnClickListener {
	private Button button_free,button_cleaner;
    private LinearLayout rl_info, rl_usage;
    private RelativeLayout rl_fb;
    private TextView tv_health, tv_wendu, tv_voltage, tv_type, tv_call_m, tv_call_h,
            tv_wifi_m, tv_wifi_h,tv_movies_m, tv_movies_h;
    private ImageView iv_fb,iv_fb_big;
    private TextView tv_fb_title,tv_fb_body,tv_fb_bt;
    private LinearLayout ll_fb,rub_bottom;
    private LImageButton iv_back,shareto,maintotop;
    Button button1;

    /**
     * Level thresholds stored in descending order: 49 entries from 98 down to 2 in steps of 2, so
     * battery[i] equals 98 - 2*i, e.g. battery[21] is 56. setDetails walks it from index 48 up to
     * index 0.
     */
    private int[] battery = {98, 96, 94, 92, 90, 88, 86, 84, 82, 80, 78,
            76, 74, 72, 70, 68, 66, 64, 62, 60, 58, 56, 54, 52, 50, 48,
            46, 44, 42, 40, 38, 36, 34, 32, 30, 28, 26, 24, 22, 20, 18,
            16, 14, 12, 10, 8, 6, 4, 2};
    
    /**
     * The two faces of the flip; mStartAnimView points at the face that the next flip starts from.
     */
    ImageView mImageView1 = null;
    ImageView mImageView2 = null;
    ImageView mStartAnimView = null;
    /**
     * Its centre, measured when button1 is clicked, is the pivot for both halves of the flip.
     */
    View mContainer = null; 
    /**
     * Length in milliseconds of each half, so a full flip takes about 1000 ms.
     */
    int mDuration = 500;
    
    /**
     * Pivot coordinates, filled in by button1's click handler; they stay 0 until then.
     */
    float mCenterX = 0.0f;
    float mCenterY = 0.0f;
    float mDepthZ = 0.0f;
    
    /**
     * Counts completed first halves; SwapViews shows mImageView2 when it is odd and mImageView1
     * when it is even.
     */
    int mIndex=0;
    
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	// Must run before setContentView, since Android rejects window features requested after
    	// content is added.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shengdian1);
        // initView binds every view, including mImageView1 read two lines below, and registers the
        // battery receiver, so it has to run right after setContentView.
        initView();
        mContainer = findViewById(R.id.container);
        // Start from the first image, which matches mIndex being 0 (even).
        mStartAnimView = mImageView1;    
        iv_back = (LImageButton) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RepairedActivity.this, MainActivity.class);
                // Unlike onBackPressed, this path adds the boolean "repair" extra set to true.
                intent.putExtra("repair", true);
                startActivity(intent);
                finish();
            }
        });
        
        // An ad cached by FBAdTool from an earlier load is displayed at once, before the new
        // request below finishes.
        if (FBAdTool.getInstance().tempAd != null) {
			facebookad(FBAdTool.getInstance().tempAd);
		}
        nativeAd = new NativeAd(RepairedActivity.this,"YOUR_FB_PLACEMENT_ID");
          nativeAd.setAdListener(this);
          // Results arrive through this activity's AdListener methods; onAdLoaded checks identity
          // against nativeAd, so the field must be assigned before loadAd.
          nativeAd.loadAd(NativeAd.MediaCacheFlag.ALL);
          
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);  
        button1 = (Button) findViewById(R.id.button1);
        findViewById(R.id.button1).setOnClickListener(
			new View.OnClickListener() {
				public void onClick(View v) {
					// Measured at click time because a view reports a width and height of 0 before
					// layout; integer division truncates, e.g. a width of 721 gives a pivot x of
					// 360.0.
					mCenterX = mContainer.getWidth()/2;
					mCenterY = mContainer.getHeight()/2;
					// First half only, 0 to 90 degrees; DisplayNextView then swaps the image and
					// runs the second half.
					applyRotation(mStartAnimView, 0.0f, 90.0f);
				}
			}
		);
        
        // Delays the automatic flip by 500 ms off the UI thread; the view work itself happens when
        // the handler receives message 100 on the main thread.
        new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				handler.sendEmptyMessage(100);
			}
		}).start();
    }
    
    /**
     * Created while the activity is constructed on the main thread, so it handles messages on the
     * main looper and may touch views. Message 100 starts the flip and schedules message 2000,
     * which reveals the bottom widgets about 2000 ms after onCreate.
     */
    private Handler handler = new Handler() {

        private Animation animation1;

		@Override
        public void handleMessage(Message msg) {
            if (msg.what == 100) {
                // Goes through button1's listener, so the automatic start and a manual tap share
                // the same pivot measurement and rotation.
                button1.performClick();
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            sleep(1500);
                            // The send is inside the try, so an interrupted sleep skips message
                            // 2000 and the bottom panel is never revealed.
                            handler.sendEmptyMessage(2000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
            }
            
            if (msg.what == 2000) {
            	// Made visible before animating so the slide-in is actually drawn.
            	rub_bottom.setVisibility(View.VISIBLE);
            	 shareto.setVisibility(View.VISIBLE);
                 Animation animation = AnimationUtils.loadAnimation(getApplicationContext(),
                            R.anim.translate_rubinbottom);
                 rub_bottom.startAnimation(animation);
            	 
            	 maintotop.setVisibility(View.VISIBLE);
            	 // Kept in the handler's field so the listener below is attached to the same
            	 // animation object that maintotop runs.
            	 animation1 = AnimationUtils.loadAnimation(getApplicationContext(),
                         R.anim.translate_totopshang);
            	 maintotop.startAnimation(animation1);
            	 
            	 animation1.setAnimationListener(new Animation.AnimationListener() {
					
					@Override
					public void onAnimationStart(Animation animation) {
						
					}
					
					@Override
					public void onAnimationRepeat(Animation animation) {
						
					}
					
					@Override
					public void onAnimationEnd(Animation animation) {
						// INVISIBLE hides maintotop once its slide ends but keeps its layout
						// space, so surrounding views do not shift.
						maintotop.setVisibility(View.INVISIBLE);
						
					}
				});
			}
        }
    };
    
    /**
     * Must run before anything reads the view fields, because onCreate, the receiver and the
     * handler all use what it binds. Each promo button's label becomes "Open" when ShowGooglePlay
     * reports its package installed; onClick repeats the check at tap time, so the action follows
     * the installed state then, even if the label was set earlier.
     */
    public void initView() {
    	
    	shareto = (LImageButton) findViewById(R.id.repair_share);
    	shareto.setOnClickListener(this);
    	
    	maintotop = (LImageButton) findViewById(R.id.mem_totop);
    	rub_bottom = (LinearLayout) findViewById(R.id.rub_bottom);
    	
        mImageView1 = (ImageView) findViewById(R.id.imageView1);
        mImageView2 = (ImageView) findViewById(R.id.imageView2);
        tv_health = (TextView) findViewById(R.id.tv_health_1);
        tv_wendu = (TextView) findViewById(R.id.tv_wendu_1);
        tv_voltage = (TextView) findViewById(R.id.tv_voltage_1);
        tv_type = (TextView) findViewById(R.id.tv_type_1);
        tv_call_h = (TextView) findViewById(R.id.call_h_1);
        tv_call_m = (TextView) findViewById(R.id.call_m_1);
        tv_wifi_h = (TextView) findViewById(R.id.wifi_h_1);
        tv_wifi_m = (TextView) findViewById(R.id.wifi_m_1);
        tv_movies_h = (TextView) findViewById(R.id.movies_h_1);
        tv_movies_m = (TextView) findViewById(R.id.movies_m_1);
        button_free = (Button) findViewById(R.id.button_free);
        button_free.setOnClickListener(this);
        if (ShowGooglePlay.isAppInstalled(this, "com.dormera.gallery")) {
			button_free.setText("Open");
		}
        button_cleaner = (Button) findViewById(R.id.button_cleaner);
        button_cleaner.setOnClickListener(this);
        if (ShowGooglePlay.isAppInstalled(this, "com.evzapp.cleanmaster")) {
			button_cleaner.setText("Open");
		}
        rl_info = (LinearLayout) findViewById(R.id.ll_batteryinfo);
        rl_usage = (LinearLayout) findViewById(R.id.ll_usage_detail);
        // Both panels route to onClick, which has a case only for ll_batteryinfo; clicks on
        // ll_usage_detail reach default and do nothing.
        rl_info.setOnClickListener(this);
        rl_usage.setOnClickListener(this);
        iv_fb = (ImageView) findViewById(R.id.iv_fb1);
        iv_fb_big  = (ImageView) findViewById(R.id.im_fb_big1);
		tv_fb_title = (TextView) findViewById(R.id.tv_fb_title1);
		tv_fb_body = (TextView) findViewById(R.id.tv_fb_body1);
		ll_fb = (LinearLayout) findViewById(R.id.ll_fb1);
		rl_fb = (RelativeLayout) findViewById(R.id.rl_fb1);
		tv_fb_bt = (TextView) findViewById(R.id.tv_fb_bt1);

        // Registered last so every text view that onReceive writes is already bound.
        // ACTION_BATTERY_CHANGED is sticky, so the current battery state is delivered on
        // registering without waiting for a change; onDestroy unregisters it.
        registerReceiver(mBatInfoReceiver, new IntentFilter(
                Intent.ACTION_BATTERY_CHANGED));
    }

    @Override
    public void onBackPressed() {
        // Returns to MainActivity without the "repair" extra that the back button adds, then
        // finishes so this screen does not stay on the stack.
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Keeps the labels in step with each battery broadcast while registered; it is registered
     * without a handler, so onReceive runs on the main thread and can set text directly.
     */
    private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
        private int intLevel;
        private int intScale;

        @SuppressLint("ResourceAsColor")
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Missing extras fall back to defaults: level, voltage and temperature 0, scale 100.
            if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                // 电池剩余量
                intLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                // 电池满值
                intScale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                // 电池电压
                int dianya = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
                // 电池温度
                int wendu = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
                // The temperature extra is in tenths of a degree Celsius, e.g. 312 becomes 31.2;
                // multiplying by 0.1 leaves binary noise such as 31.200000000000003.
                double weidu = wendu * 0.1;
                // Rounding half up to one decimal removes that noise, so the label reads 31.2.
                BigDecimal bd = new BigDecimal(weidu).setScale(1, BigDecimal.ROUND_HALF_UP);
                // 电池寿命
                int health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH,
                        BatteryManager.BATTERY_HEALTH_UNKNOWN);
                // Only five health constants get their own text; any other value, such as
                // BATTERY_HEALTH_COLD or the UNKNOWN default for a missing extra, shows "Unknown".
                String strHealth;
                if (health == BatteryManager.BATTERY_HEALTH_GOOD) {
                    strHealth = "Good";
                } else if (health == BatteryManager.BATTERY_HEALTH_OVERHEAT) {
                    strHealth = "Over Heat";
                } else if (health == BatteryManager.BATTERY_HEALTH_DEAD) {
                    strHealth = "Dead";
                } else if (health == BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE) {
                    strHealth = "Over Voltage";
                } else if (health == BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE) {
                    strHealth = "Unspecified Failure";
                } else {
                    strHealth = "Unknown";
                }
                // 电池类型
                String gongyi = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
                // Passes the raw level, not level divided by scale, so setDetails reads it against
                // its 2 to 98 thresholds as a percentage only when the scale is 100.
                setDetails(intLevel);
                tv_health.setText(strHealth);
                tv_type.setText(gongyi);
                // EXTRA_VOLTAGE is reported in millivolts, which matches the mV suffix.
                tv_voltage.setText(dianya + "mV");
                tv_wendu.setText(bd + "\u2103");

            }
        }

    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in initView; leaving it registered would leak the receiver
        // and its references to this activity's views.
        unregisterReceiver(mBatInfoReceiver);
    }
    
    /**
     * Builds a Rotate3dAnimation from start and end, the pivot saved in mCenterX and mCenterY, and
     * mDepthZ, lasting mDuration ms with an accelerating curve. setFillAfter holds the final
     * frame, edge-on at 90 degrees, until SwapViews hides the view.
     */
    private void applyRotation(View animView, float start, float end) {
		// Find the center of image
		float centerX = mCenterX;
		float centerY = mCenterY;

		// Create a new 3D rotation with the supplied parameter
		// The animation listener is used to trigger the next animation
		Rotate3dAnimation rotation =
			new Rotate3dAnimation(start, end, centerX, centerY, mDepthZ, true);
		rotation.setDuration(mDuration);
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());
		rotation.setAnimationListener(new DisplayNextView());

		animView.startAnimation(rotation);
	}

    /**
     * Posts the swap to mContainer rather than running it inside onAnimationEnd, so the views
     * change on a later turn of the UI thread's message queue, after the animation callback has
     * returned.
     */
    private final class DisplayNextView implements Animation.AnimationListener {
		public void onAnimationStart(Animation animation) {
		}

		public void onAnimationEnd(Animation animation) {
			mContainer.post(new SwapViews());
		}

		public void onAnimationRepeat(Animation animation) {
		}
	}

    /**
     * Second half of the flip. Worked case: the first flip raises mIndex from 0 to 1, so
     * mImageView2 is shown; another click on button1 raises it to 2 and shows mImageView1 again.
     */
    private final class SwapViews implements Runnable {
		public void run() {
			// Both are hidden before one is shown, so exactly one face is visible whichever was
			// showing before.
			mImageView1.setVisibility(View.GONE);
			mImageView2.setVisibility(View.GONE);							
			mIndex++;		
			if(mIndex%2==0){
				mStartAnimView = mImageView1;
			}else{
				mStartAnimView = mImageView2;
			}
			mStartAnimView.setVisibility(View.VISIBLE);
			mStartAnimView.requestFocus();

			// Runs from -90 to 0 with a decelerating curve, passing false where the first half
			// passed true, so the new face swings in from edge-on.
			Rotate3dAnimation rotation =
				new Rotate3dAnimation(-90, 0.0f, mCenterX, mCenterY, mDepthZ, false);
			rotation.setDuration(mDuration);
			rotation.setFillAfter(true);
			rotation.setInterpolator(new DecelerateInterpolator());
			mStartAnimView.startAnimation(rotation);
		}
	}
	/**
	 * The blocks are independent ifs ordered from the lowest threshold, battery[48] = 2, to the
	 * highest, battery[0] = 98, so each later match overwrites the earlier texts and the last one
	 * wins. Example: level 57 passes every threshold up to battery[21] = 56 and fails battery[20]
	 * = 58, which leaves 06:01 call, 06:00 Wi-Fi and 05:05 movie time.
	 */
	protected void setDetails(int intLevel) {
		// Levels 0 and 1 match no block, so the six labels keep whatever text they already had.
		if (intLevel >= battery[48]) {
			tv_call_h.setText("00");
			tv_call_m.setText("12");
			tv_wifi_h.setText("00");
			tv_wifi_m.setText("10");
			tv_movies_h.setText("00");
			tv_movies_m.setText("05");
		}
		if (intLevel >= battery[47]) {
			tv_call_h.setText("00");
			tv_call_m.setText("24");
			tv_wifi_h.setText("00");
			tv_wifi_m.setText("27");
			tv_movies_h.setText("00");
			tv_movies_m.setText("11");
		}
		if (intLevel >= battery[46]) {
			tv_call_h.setText("00");
			tv_call_m.setText("35");
			tv_wifi_h.setText("00");
			tv_wifi_m.setText("32");
			tv_movies_h.setText("00");
			tv_movies_m.setText("13");
		}
		if (intLevel >= battery[45]) {
			tv_call_h.setText("00");
			tv_call_m.setText("45");
			tv_wifi_h.setText("00");
			tv_wifi_m.setText("44");
			tv_movies_h.setText("00");
			tv_movies_m.setText("14");
		}
		if (intLevel >= battery[44]) {
			tv_call_h.setText("01");
			tv_call_m.setText("00");
			tv_wifi_h.setText("01");
			tv_wifi_m.setText("00");
			tv_movies_h.setText("00");
			tv_movies_m.setText("32");
		}
		if (intLevel >= battery[43]) {
			tv_call_h.setText("01");
			tv_call_m.setText("08");
			tv_wifi_h.setText("01");
			tv_wifi_m.setText("11");
			tv_movies_h.setText("00");
			tv_movies_m.setText("44");
		}
		if (intLevel >= battery[42]) {
			tv_call_h.setText("01");
			tv_call_m.setText("16");
			tv_wifi_h.setText("01");
			tv_wifi_m.setText("27");
			tv_movies_h.setText("01");
			tv_movies_m.setText("01");
		}
		if (intLevel >= battery[41]) {
			tv_call_h.setText("01");
			tv_call_m.setText("28");
			tv_wifi_h.setText("01");
			tv_wifi_m.setText("31");
			tv_movies_h.setText("01");
			tv_movies_m.setText("09");
		}
		if (intLevel >= battery[40]) {
			tv_call_h.setText("01");
			tv_call_m.setText("46");
			tv_wifi_h.setText("01");
			tv_wifi_m.setText("43");
			tv_movies_h.setText("01");
			tv_movies_m.setText("21");
		}
		if (intLevel >= battery[39]) {
			tv_call_h.setText("02");
			tv_call_m.setText("00");
			tv_wifi_h.setText("02");
			tv_wifi_m.setText("00");
			tv_movies_h.setText("01");
			tv_movies_m.setText("30");
		}
		if (intLevel >= battery[38]) {
			tv_call_h.setText("02");
			tv_call_m.setText("07");
			tv_wifi_h.setText("02");
			tv_wifi_m.setText("13");
			tv_movies_h.setText("01");
			tv_movies_m.setText("45");
		}
		if (intLevel >= battery[37]) {
			tv_call_h.setText("02");
			tv_call_m.setText("11");
			tv_wifi_h.setText("02");
			tv_wifi_m.setText("25");
			tv_movies_h.setText("02");
			tv_movies_m.setText("05");
		}
		if (intLevel >= battery[36]) {
			tv_call_h.setText("02");
			tv_call_m.setText("23");
			tv_wifi_h.setText("02");
			tv_wifi_m.setText("44");
			tv_movies_h.setText("02");
			tv_movies_m.setText("14");
		}
		if (intLevel >= battery[35]) {
			tv_call_h.setText("03");
			tv_call_m.setText("01");
			tv_wifi_h.setText("03");
			tv_wifi_m.setText("01");
			tv_movies_h.setText("02");
			tv_movies_m.setText("35");
		}
		if (intLevel >= battery[34]) {
			tv_call_h.setText("03");
			tv_call_m.setText("12");
			tv_wifi_h.setText("03");
			tv_wifi_m.setText("11");
			tv_movies_h.setText("02");
			tv_movies_m.setText("49");
		}
		if (intLevel >= battery[33]) {
			tv_call_h.setText("03");
			tv_call_m.setText("17");
			tv_wifi_h.setText("03");
			tv_wifi_m.setText("22");
			tv_movies_h.setText("03");
			tv_movies_m.setText("00");
		}
		if (intLevel >= battery[32]) {
			tv_call_h.setText("03");
			tv_call_m.setText("28");
			tv_wifi_h.setText("03");
			tv_wifi_m.setText("31");
			tv_movies_h.setText("03");
			tv_movies_m.setText("05");
		}
		if (intLevel >= battery[31]) {
			tv_call_h.setText("03");
			tv_call_m.setText("34");
			tv_wifi_h.setText("03");
			tv_wifi_m.setText("42");
			tv_movies_h.setText("03");
			tv_movies_m.setText("14");
		}
		if (intLevel >= battery[30]) {
			tv_call_h.setText("04");
			tv_call_m.setText("01");
			tv_wifi_h.setText("04");
			tv_wifi_m.setText("03");
			tv_movies_h.setText("03");
			tv_movies_m.setText("30");
		}
		if (intLevel >= battery[29]) {
			tv_call_h.setText("04");
			tv_call_m.setText("10");
			tv_wifi_h.setText("04");
			tv_wifi_m.setText("07");
			tv_movies_h.setText("03");
			tv_movies_m.setText("50");
		}
		if (intLevel >= battery[28]) {
			tv_call_h.setText("04");
			tv_call_m.setText("14");
			tv_wifi_h.setText("04");
			tv_wifi_m.setText("10");
			tv_movies_h.setText("04");
			tv_movies_m.setText("00");
		}
		if (intLevel >= battery[27]) {
			tv_call_h.setText("04");
			tv_call_m.setText("21");
			tv_wifi_h.setText("04");
			tv_wifi_m.setText("28");
			tv_movies_h.setText("04");
			tv_movies_m.setText("08");
		}
		if (intLevel >= battery[26]) {
			tv_call_h.setText("04");
			tv_call_m.setText("38");
			tv_wifi_h.setText("04");
			tv_wifi_m.setText("41");
			tv_movies_h.setText("04");
			tv_movies_m.setText("21");
		}
		if (intLevel >= battery[25]) {
			tv_call_h.setText("05");
			tv_call_m.setText("02");
			tv_wifi_h.setText("05");
			tv_wifi_m.setText("00");
			tv_movies_h.setText("04");
			tv_movies_m.setText("41");
		}
		if (intLevel >= battery[24]) {
			tv_call_h.setText("05");
			tv_call_m.setText("11");
			tv_wifi_h.setText("05");
			tv_wifi_m.setText("11");
			tv_movies_h.setText("04");
			tv_movies_m.setText("51");
		}
		if (intLevel >= battery[23]) {
			tv_call_h.setText("05");
			tv_call_m.setText("24");
			tv_wifi_h.setText("05");
			tv_wifi_m.setText("31");
			tv_movies_h.setText("04");
			tv_movies_m.setText("55");
		}
		if (intLevel >= battery[22]) {
			tv_call_h.setText("05");
			tv_call_m.setText("44");
			tv_wifi_h.setText("05");
			tv_wifi_m.setText("41");
			tv_movies_h.setText("05");
			tv_movies_m.setText("03");
		}
		if (intLevel >= battery[21]) {
			tv_call_h.setText("06");
			tv_call_m.setText("01");
			tv_wifi_h.setText("06");
			tv_wifi_m.setText("00");
			tv_movies_h.setText("05");
			tv_movies_m.setText("05");
		}
		if (intLevel >= battery[20]) {
			tv_call_h.setText("06");
			tv_call_m.setText("12");
			tv_wifi_h.setText("06");
			tv_wifi_m.setText("04");
			tv_movies_h.setText("05");
			tv_movies_m.setText("10");
		}
		if (intLevel >= battery[19]) {
			tv_call_h.setText("06");
			tv_call_m.setText("16");
			tv_wifi_h.setText("06");
			tv_wifi_m.setText("12");
			tv_movies_h.setText("05");
			tv_movies_m.setText("17");
		}
		if (intLevel >= battery[18]) {
			tv_call_h.setText("06");
			tv_call_m.setText("21");
			tv_wifi_h.setText("06");
			tv_wifi_m.setText("24");
			tv_movies_h.setText("05");
			tv_movies_m.setText("20");
		}
		if (intLevel >= battery[17]) {
			tv_call_h.setText("06");
			tv_call_m.setText("30");
			tv_wifi_h.setText("06");
			tv_wifi_m.setText("30");
			tv_movies_h.setText("05");
			tv_movies_m.setText("30");
		}
		if (intLevel >= battery[16]) {
			tv_call_h.setText("06");
			tv_call_m.setText("36");
			tv_wifi_h.setText("06");
			tv_wifi_m.setText("32");
			tv_movies_h.setText("06");
			tv_movies_m.setText("00");
		}
		if (intLevel >= battery[15]) {
			tv_call_h.setText("06");
			tv_call_m.setText("38");
			tv_wifi_h.setText("07");
			tv_wifi_m.setText("05");
			tv_movies_h.setText("06");
			tv_movies_m.setText("12");
		}
		if (intLevel >= battery[14]) {
			tv_call_h.setText("07");
			tv_call_m.setText("00");
			tv_wifi_h.setText("07");
			tv_wifi_m.setText("14");
			tv_movies_h.setText("06");
			tv_movies_m.setText("16");
		}
		if (intLevel >= battery[13]) {
			tv_call_h.setText("07");
			tv_call_m.setText("11");
			tv_wifi_h.setText("07");
			tv_wifi_m.setText("22");
			tv_movies_h.setText("06");
			tv_movies_m.setText("22");
		}
		if (intLevel >= battery[12]) {
			tv_call_h.setText("07");
			tv_call_m.setText("15");
			tv_wifi_h.setText("07");
			tv_wifi_m.setText("32");
			tv_movies_h.setText("06");
			tv_movies_m.setText("24");
		}
		if (intLevel >= battery[11]) {
			tv_call_h.setText("07");
			tv_call_m.setText("31");
			tv_wifi_h.setText("07");
			tv_wifi_m.setText("41");
			tv_movies_h.setText("06");
			tv_movies_m.setText("30");
		}
		if (intLevel >= battery[10]) {
			tv_call_h.setText("07");
			tv_call_m.setText("42");
			tv_wifi_h.setText("07");
			tv_wifi_m.setText("50");
			tv_movies_h.setText("06");
			tv_movies_m.setText("37");
		}
		if (intLevel >= battery[9]) {
			tv_call_h.setText("07");
			tv_call_m.setText("46");
			tv_wifi_h.setText("08");
			tv_wifi_m.setText("09");
			tv_movies_h.setText("06");
			tv_movies_m.setText("41");
		}
		if (intLevel >= battery[8]) {
			tv_call_h.setText("07");
			tv_call_m.setText("55");
			tv_wifi_h.setText("08");
			tv_wifi_m.setText("20");
			tv_movies_h.setText("06");
			tv_movies_m.setText("47");
		}
		if (intLevel >= battery[7]) {
			tv_call_h.setText("07");
			tv_call_m.setText("58");
			tv_wifi_h.setText("08");
			tv_wifi_m.setText("29");
			tv_movies_h.setText("06");
			tv_movies_m.setText("51");
		}
		if (intLevel >= battery[6]) {
			tv_call_h.setText("08");
			tv_call_m.setText("01");
			tv_wifi_h.setText("08");
			tv_wifi_m.setText("40");
			tv_movies_h.setText("06");
			tv_movies_m.setText("53");
		}
		if (intLevel >= battery[5]) {
			tv_call_h.setText("08");
			tv_call_m.setText("06");
			tv_wifi_h.setText("09");
			tv_wifi_m.setText("00");
			tv_movies_h.setText("07");
			tv_movies_m.setText("00");
		}
		if (intLevel >= battery[4]) {
			tv_call_h.setText("08");
			tv_call_m.setText("10");
			tv_wifi_h.setText("09");
			tv_wifi_m.setText("10");
			tv_movies_h.setText("07");
			tv_movies_m.setText("07");
		}
		if (intLevel >= battery[3]) {
			tv_call_h.setText("08");
			tv_call_m.setText("17");
			tv_wifi_h.setText("09");
			tv_wifi_m.setText("14");
			tv_movies_h.setText("07");
			tv_movies_m.setText("12");
		}
		if (intLevel >= battery[2]) {
			tv_call_h.setText("08");
			tv_call_m.setText("24");
			tv_wifi_h.setText("09");
			tv_wifi_m.setText("25");
			tv_movies_h.setText("07");
			tv_movies_m.setText("24");
		}
		if (intLevel >= battery[1]) {
			tv_call_h.setText("08");
			tv_call_m.setText("29");
			tv_wifi_h.setText("09");
			tv_wifi_m.setText("41");
			tv_movies_h.setText("07");
			tv_movies_m.setText("30");
		}
		// Highest bracket, reached by levels of 98 and above, including 99 and 100.
		if (intLevel >= battery[0]) {
			tv_call_h.setText("08");
			tv_call_m.setText("32");
			tv_wifi_h.setText("09");
			tv_wifi_m.setText("55");
			tv_movies_h.setText("07");
			tv_movies_m.setText("34");
		}
	}

	@Override
	public void onAdClicked(Ad ad) {
		
	}

	/**
	 * The ad requested in onCreate; onAdLoaded compares each callback against this exact instance.
	 */
	private NativeAd nativeAd;
	private AdChoicesView adChoicesView;
	/**
	 * Fills the ad card from any NativeAd, fresh or cached in FBAdTool. unregisterView comes first
	 * so an ad already bound to another view can be bound to ll_fb, which then receives the ad's
	 * clicks and impressions; rl_fb is shown only after all fields are filled.
	 */
	private void facebookad(NativeAd ad) {
		Log.e("qwer", "onAdLoaded_nativeAd");
		 ad.unregisterView();
			tv_fb_title.setText(ad.getAdTitle());
			tv_fb_body.setText(ad.getAdBody());
			tv_fb_bt.setText(ad.getAdCallToAction());
			NativeAd.Image adIcon = ad.getAdIcon();
			NativeAd.downloadAndDisplayImage(adIcon, iv_fb);
			ad.getAdStarRating();
			NativeAd.Image image = ad.getAdCoverImage();
			NativeAd.downloadAndDisplayImage(image, iv_fb_big);
			ad.registerViewForInteraction(ll_fb);
			rl_fb.setVisibility(View.VISIBLE);
	}
    /**
     * Worked flow: on a first visit tempAd is null, so the fresh ad is displayed and cached; on a
     * later visit onCreate has already shown the cached ad, and the fresh one only replaces the
     * cache for next time.
     */
    @Override
    public void onAdLoaded(Ad ad) {
        // Ignore callbacks for any ad other than the current one
        if (nativeAd == null || nativeAd != ad) {
          return;
        }
        try {
			if (FBAdTool.getInstance().tempAd == null) {
				facebookad(nativeAd);
			}
			FBAdTool.getInstance().tempAd = (NativeAd) ad;
		} catch (Exception e) {

		}
    }
    
	 /**
	  * Hides the whole ad container when the fresh request fails, including a cached ad already
	  * shown in onCreate.
	  */
	 @Override
    public void onError(Ad ad, AdError error) {
        // Ad error callback
        rl_fb.setVisibility(View.GONE);
    }

	/**
	 * Click dispatch for the views that set this activity as their listener in initView.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_free:
			// If installed, start the app's launch intent in a new task; otherwise ShowGooglePlay
			// opens its store page.
			if (ShowGooglePlay.isAppInstalled(this, "com.dormera.gallery")) {
				Intent intent_install = getPackageManager()
						.getLaunchIntentForPackage("com.dormera.gallery");
				intent_install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent_install);
			} else {
				ShowGooglePlay.showMarket(this, "com.dormera.gallery");
			}
			break;
		case R.id.button_cleaner:
			if (ShowGooglePlay.isAppInstalled(this, "com.evzapp.cleanmaster")) {
				Intent intent_install = getPackageManager()
						.getLaunchIntentForPackage("com.evzapp.cleanmaster");
				intent_install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent_install);
			} else {
				ShowGooglePlay.showMarket(this, "com.evzapp.cleanmaster");
			}
			break;
		case R.id.ll_batteryinfo:
			Intent intent = new Intent(this, BatteryInfoActivity.class);
			// Hands BatteryInfoActivity the health text currently shown, as last set by the
			// battery receiver.
			intent.putExtra("health", tv_health.getText().toString());
			startActivity(intent);
			break;
		case R.id.repair_share:
			// Plain-text ACTION_SEND through a chooser, so the user picks the sharing app each
			// time.
			Intent intent1 = new Intent(Intent.ACTION_SEND);  
            intent1.setType("text/plain");  
            intent1.putExtra(Intent.EXTRA_SUBJECT, "Share");  
            intent1.putExtra(Intent.EXTRA_TEXT, "Use (AIO Battery Doctor) to repair the Battery health, Download Now......Free!!!\n" +
            		" http://play.google.com/store/apps/details?id=com.dormera.battery");  
            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
            startActivity(Intent.createChooser(intent1, "Choose type")); 
            break;
		default:
			break;
		}
	}

	/**
	 * Page name reported to Umeng's MobclickAgent; onResume starts the page and onPause ends it,
	 * so tracking covers only the time the activity is in the foreground.
	 */
	private String mPageName = "RepairedActivity";
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart(mPageName);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd(mPageName);
	}
	
}
