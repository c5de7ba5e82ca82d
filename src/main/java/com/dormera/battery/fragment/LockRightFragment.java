/*
 * Drives a lock-screen page that shows the clock, the battery level with charging stages, a drawer
 * of quick-setting switches, a memory-cleaning card with a ufo animation, and a native ad when one
 * was preloaded. onCreateView finds the views, wires one shared click handler and registers a
 * battery receiver. onResume scans apps on a background thread, which posts its list to handler,
 * where it replaces data. A clean tap passes each package in data to the app manager, plays the
 * animation chain or shows a toast, and starts a new scan. A clock thread posts to myHandler every
 * 50 ms until onDestroyView stops it.
 */
package com.dormera.battery.fragment;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.Toast;

import com.dormera.battery.MainActivity;
import com.dormera.battery.R;
import com.dormera.battery.activity.ChapingActivity;
import com.dormera.battery.activity.LockScreenActivity1;
import com.dormera.battery.activity.SettingActivity;
import com.dormera.battery.application.OBS;
import com.dormera.battery.circle.Rotate3dAnimation;
import com.dormera.battery.dao.IgnoreListDBDao;
import com.dormera.battery.entity.RuningApp;
import com.dormera.battery.indicator.AVLoadingIndicatorView;
import com.dormera.battery.manager.AndroidLGetAppsCPUCooler;
import com.dormera.battery.util.CommonUtil;
import com.dormera.battery.util.DateUtils;
import com.dormera.battery.util.DensityUtil;
import com.dormera.battery.util.FBAdTool;
import com.dormera.battery.util.PowerLED;
import com.dormera.battery.util.RuningAppManager;
import com.dormera.battery.util.RuningAppManager.RuningAppManagerListener;
import com.dormera.battery.view.ChargeFullTipsToast;
import com.dormera.battery.view.ChargeTipsToast;
import com.dormera.battery.view.ChargeTrickleTipsToast;
import com.dormera.battery.view.ClearView;
import com.dormera.battery.view.ClearView.OnAngelChangeListener;
import com.dormera.battery.view.RoundProgressBar;
import com.dormera.battery.view.TipsToast;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.john.waveview.WaveView;
import com.garnorio.material.widget.LFrameLayout;
import com.garnorio.material.widget.LImageButton;
import com.umeng.analytics.MobclickAgent;
import com.melvavio.utils.SharedPreferencesConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * One onClick serves every view that registers this fragment as its listener, including the popup
 * rows built in showPopuWindow, and it branches on the view id. Of the AdListener callbacks, only
 * onError acts, by hiding the ad card; the ad itself is bound in facebookad.
 */
public class LockRightFragment extends Fragment implements AdListener,OnClickListener {
	private AVLoadingIndicatorView av_loading;
	private RelativeLayout rv_liwu_count;
	private TextView tv_liwu_count;
	private LImageButton lc_liwu;
	private AndroidLGetAppsCPUCooler getapps;
	/**
	 * Apps found by the latest scan. It starts empty and is replaced whole by handler messages 300
	 * and 400, never edited in place, so clean taps and the icon runnables on the main thread
	 * always read a finished list.
	 */
	private List<RuningApp> data;
	private RuningAppManager AppManager;
	private Button button1;
	private LinearLayout ll_fb;
	private RelativeLayout rl_fb;
	private RelativeLayout rl_fb_1;
	private ImageView iv_fb;
	private TextView tv_fb_title;
	private TextView tv_fb_body;
	private TextView tv_fb_bt;
	private ImageView iv_fb_big;
	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor1;
	private Animation backA;
	private Animation iv_bgA;
	/**
	 * Ufo chain built on AnimationSet: set moves the ufo up and right, set1 carries on from that
	 * offset while growing, and set_back returns it to rest while shrinking to nothing. All three
	 * keep their end state with fillAfter, so each next step starts where the last one left the
	 * view.
	 */
	private AnimationSet set_back;
	private AnimationSet set;
    private AnimationSet set1;
	/**
	 * Resource-based chain with the same hand-over as set and set1: tA's end starts tA1, and tA1's
	 * end shows the rings and icons exactly as set1's end does.
	 */
	private Animation tA;
	private Animation tA1;
	private ImageView iv_icon;
	private ImageView iv_icon1;
	private ImageView iv_icon2;
	private ImageView iv_icon3;
	private ImageView iv_icon4;
	private ImageView iv_icon5;
	/**
	 * Six icon animations, one per icon view, loaded from three resources; iconAA2's start
	 * launches the background step that leads to the ufo's return.
	 */
	private Animation iconA;
	private Animation iconA1;
	private Animation iconA2;
	private Animation iconAA;
	private Animation iconAA1;
	private Animation iconAA2;
	/**
	 * Six ring animations loaded from the same resource as separate objects, so each ring keeps
	 * its own start time when they are started one after another.
	 */
	private Animation sA;
	private Animation sA1;
	private Animation sA2;
	private Animation sA3;
	private Animation sA4;
	private Animation sA5;
	private ImageView iv_ufo_quan1;
	private ImageView iv_ufo_quan2;
	private ImageView iv_ufo_quan3;
	private ImageView iv_ufo_quan4;
	private ImageView iv_ufo_quan5;
	private ImageView iv_ufo_quan6;
	private ImageView iv_ufo_bg;
	private ImageView iv_ufo;

	private AdChoicesView adChoicesView;
	/**
	 * The two faces of the cleaning card; the flip swaps which one is shown.
	 */
	private RelativeLayout mCardFace1;
	private RelativeLayout mCardFace2;
	protected float upCurrentPosY;
	protected float mCurrentPosY;
	protected float mCurrentPosX;
	protected float mPosY;
	protected float mPosX;

	/**
	 * Face that the next flip starts from; SwapViews replaces it with the face it has just
	 * revealed.
	 */
	private RelativeLayout mStartAnimView;
	/**
	 * View whose centre is the pivot of the flip; its size is read at each flip, after layout.
	 */
	View mContainer=null;
    /**
     * Milliseconds for each half of the flip, so a full flip takes 1000 ms.
     */
    int mDuration = 500;
 
    float mCenterX=0.0f;
    float mCenterY=0.0f;
    /**
     * Depth passed to both halves of the flip; zero here.
     */
    float mDepthZ=0.0f;
private GestureDetector mGestureDetector;
	private SlidingDrawer drawer;
	private ImageView iv_top;
	private Animation animation1;
	private FrameLayout fl;
	private TextView tv_bai;
	private TextView tv_dianliang;
	private TextView tv_2;
	private TextView tv_3;
	private TextView tv_hour;
	private TextView tv_min;
	private TextView tv_1;
	private Typeface fontFace;
	private WifiManager wm;
	private ConnectivityManager cm;
	private TelephonyManager telephonyManager;
	private AudioManager mAudioManager;
	private BluetoothAdapter mBluetoothAdapter;
	private LImageButton lib_wifi;
	private LImageButton lib_mobile_data;
	private LImageButton lib_bluetooth;
	private LImageButton lib_light;
	private LImageButton lib_vibrate;
	private LImageButton lib_timeout;
	private LImageButton lib_gps;
	private LImageButton lib_rotation;
	private LImageButton lib_airplane_mode;
	private LImageButton lib_flashlight;
	private SeekBar seekBar;
	private LImageButton lib_schedule;
	private LImageButton lib_change;
	private TextView tv_date;
	private TextView tv_time;
	private TextView tv_week;
	private IgnoreListDBDao dao;
	private Context context;
    /**
     * what code of the clock messages; they go to myHandler, not handler, so they cannot clash
     * with handler's own codes.
     */
    private static final int KEY=10;
	private TextView tv_lc_wifi;
	private TextView tv_lc_data;
	private TextView tv_lc_bluetooth;
	private TextView tv_lc_light;
	private TextView tv_lc_shock;
	private TextView tv_lc_sleep;
	private TextView tv_lc_gps;
	private TextView tv_lc_auto_rotate;
	private TextView tv_lc_auto_airplane;
	private TextView tv_lc_auto_flashlight;
	private ActivityManager aManager;
	private NativeAd nativeAd;
	private WaveView waveView;
	 private boolean flag;
	    private TextView tv_charged;
	    private Camera camera;
	    /**
	     * Ring stream maximum, read once in initViewWidgets; the vibrate switch restores the ring
	     * to this volume.
	     */
	    private int max;
	    private int current;
		private ImageView im_setting;
		private ImageView im_main;
		private PackageManager pManager;
		private PowerLED powerled;
		private ImageView iv_kuaisu1;
		private ImageView iv_full1;
		private ImageView iv_tick1;
		private ImageView iv_pro11;
		private ImageView iv_pro21;
		private TextView tv_unclock;
		private RelativeLayout rl_clean;
		private RelativeLayout rl_roate;
		private RelativeLayout rl_roate1;
		private LinearLayout ll_charge;
		private RelativeLayout rl_kuaisu;
		private RelativeLayout rl_full;
		private RelativeLayout rl_trick;
		private RelativeLayout rl_head;
		private RoundProgressBar rp_kuaisu;
		private RoundProgressBar rp_full;
		private RoundProgressBar rp_trickle;
		
		private TextView tv_change;
	    private TextView tv_rank;
	    /**
	     * Cycle state of the vibrate switch, starting at 0 whatever the ringer was; see the
	     * lib_vibrate case for the trace.
	     */
	    private int vibrateState = 0;
	    private boolean isVisible = true;
	    private RelativeLayout rl_set_main;
	    private LImageButton lb_more;
	    /**
	     * Popup built anew on each tap of the more button; the lc_more case shows it right after
	     * showPopuWindow returns.
	     */
	    private PopupWindow mWindow;
	      @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	 		// Inflated with no parent; the fragment manager adds the returned view to the
	 		// container.
	 		View view = inflater.inflate(R.layout.activity_lockscreen, null);
	 		// context is the host activity, kept for the services, toasts and preferences used
	 		// after creation; dao is built on it.
	 		context = this.getActivity();
	 		dao = new IgnoreListDBDao(context);
	 	  	initView(view);
 		initViewChange(view);
 		// ACTION_BATTERY_CHANGED is sticky, so the receiver gets the current state inside
 		// registerReceiver; it is registered once the views it sets are found. It is unregistered
 		// in onDestroy.
 		IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
 		getActivity().registerReceiver(mBatInfoReceiver, filter);
 		initViewWidgets(view);
 		initClearView(view);
 		// aManager is read by Async4, which onResume starts only after onCreateView has returned.
 		aManager= (ActivityManager)getActivity()
				.getSystemService(Context.ACTIVITY_SERVICE);
 		// An ad preloaded into FBAdTool is bound at once; without one the ad card keeps the
 		// visibility the layout gives it.
 		if(FBAdTool.getInstance().tempAd!=null){
 			facebookad(FBAdTool.getInstance().tempAd);
 		}
			
            sharedPreferences = getActivity().getSharedPreferences("isnoti", Context.MODE_PRIVATE);
			editor1 = sharedPreferences.edit();
 		
	        return view;
	    }

	/**
	 * Finds the three charging-stage dials and their items. Each dial gets a start angle of 180,
	 * and each item opens its own tips toast from onClick; the drawer listeners disable these
	 * items while the drawer is open.
	 */
	private void initViewChange(View view) {
		 rp_kuaisu=(RoundProgressBar) view.findViewById(R.id.rp_kuaisu);
		 rp_kuaisu.setStartangle(180);
		  rp_full=(RoundProgressBar) view.findViewById(R.id.rp_full);
		  rp_full.setStartangle(180);
		  rp_trickle=(RoundProgressBar) view.findViewById(R.id.rp_trickle);
		  rp_trickle.setStartangle(180);
		 
		 
		  // tv_charged and ll_charge are swapped by the battery receiver when the status is full.
		  tv_charged=(TextView) view.findViewById(R.id.tv_charged);
		  ll_charge=(LinearLayout) view.findViewById(R.id.ll_charge);
		  
		  // Its height, less two item heights, places the charging tips toasts.
		  rl_head=(RelativeLayout) view.findViewById(R.id.rl_head);
		  
		  rl_kuaisu=(RelativeLayout) view.findViewById(R.id.ll_kuaisu);
		  rl_full=(RelativeLayout) view.findViewById(R.id.ll_full);
		  rl_trick=(RelativeLayout) view.findViewById(R.id.ll_tick);
		  
		  rl_kuaisu.setOnClickListener(this);
		  rl_full.setOnClickListener(this);
		  rl_trick.setOnClickListener(this);
		
	}
	  
	
	/**
	 * Sets up the memory-cleaning card: the dial and its two count labels, the two faces used by
	 * the flip, an empty data list until a scan posts the list it filled, and the UFO animation
	 * chain.
	 */
	private void initClearView(View view) {
		 mCardFace1 = (RelativeLayout) view .findViewById(R.id.rl_roate1);  
         mCardFace2 = (RelativeLayout) view.findViewById(R.id.rl_roate2);   
         mContainer =view.findViewById(R.id.rl_clean);  
         
		
		
         mStartAnimView = mCardFace1;  
		getapps=new AndroidLGetAppsCPUCooler(context);
		
		data = new ArrayList<RuningApp>();
		AppManager=new RuningAppManager(context);
		
		// The dial listener is attached before the first setAngle, so the count label already
		// shows the starting value; the first angle comes from a live memory reading.
		cv = (ClearView) view.findViewById(R.id.clear_view);
		clear_count = (TextView) view.findViewById(R.id.clear_count);
		clear_count1= (TextView) view.findViewById(R.id.clear_count1);
		cv.SetonAngelchanged(CVlistener);
		cv.setAngle(formatMemory(context));
		clear_count.setOnClickListener(this);
		clear_count1.setOnClickListener(this);
		clear_black = (ImageView) view.findViewById(R.id.clear_black);
		 mCardFace1.setOnClickListener(this);  
		 mCardFace2.setOnClickListener(this);
		 // button1 is the only starter of the flip. Handler message 100 reaches it through
		 // performClick, which is how the drawer and the second face flip the card without a touch
		 // on the button.
		 button1 = (Button) view.findViewById(R.id.button11);
		 
		 button1.setOnClickListener(new OnClickListener() {  
				
		        @Override  
		        public void onClick(View v) {  
		            // The pivot is taken at click time, after layout, when the container's size is
		            // known; halves use integer division, so a width of 721 pixels gives 360.
		            mCenterX = mContainer.getWidth() / 2;    
			        mCenterY = mContainer.getHeight() / 2;   
		            applyRotation(mStartAnimView, 0, 90);
		        }  
		    });
		 
		 initUfoViews(view);
		 initAnimations();
		
	}
	 /**
	  * Plays the first half of the flip on animView, from start to end degrees about the pivot in
	  * mCenterX and mCenterY. fillAfter holds the face edge-on at the end of an accelerating turn,
	  * and DisplayNextView then schedules SwapViews for the second half.
	  */
	 private void applyRotation(View animView,float start, float end) {    
	      
	        // 创建一个3D旋转动画
	        float centerX = mCenterX;  
	        float centerY = mCenterY;  
	        Rotate3dAnimation rotation = new Rotate3dAnimation(start,end,  centerX, centerY, mDepthZ, true);  
	        rotation.setDuration(mDuration);   
	        rotation.setFillAfter(true);    
	        //设置插入器，等同于同类型动画的setInterpolator(Interpolator i)  
	        rotation.setInterpolator(new AccelerateInterpolator());    
	        // 设置动画的监听器  
	        rotation.setAnimationListener(new DisplayNextView());    
	        animView.startAnimation(rotation);  
	    }  
	

	/**
	 * Builds every animation of the cleaning effect and links them through listeners, so a single
	 * startAnimation(set) on the ufo runs the whole sequence: take-off, rings and icons,
	 * background, return, then cleanup with the result toast. Offsets go through
	 * DensityUtil.dip2px, so they scale with screen density.
	 */
	private void initAnimations() {
		set = new AnimationSet(true);
		// set moves from the rest position to 100 dp right and 100 dp up in 300 ms.
		TranslateAnimation ta=new TranslateAnimation(0, DensityUtil.dip2px(context, 100), 0, -DensityUtil.dip2px(context, 100));
		ta.setDuration(300);
		set.addAnimation(ta);
		set.setFillAfter(true);
		set.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// set1 starts from the offset set ended on, so the ufo does not jump between the
				// two steps.
				iv_ufo.startAnimation(set1);
				
				
			}
		});
		set1 = new AnimationSet(true);
		// From (100 dp, -100 dp) back to x 0 and up to -260 dp, while scaling from 1 to 2.5 about
		// the view centre, both in 500 ms.
		TranslateAnimation ta1=new TranslateAnimation( DensityUtil.dip2px(context, 100),0,-DensityUtil.dip2px(context, 100),-DensityUtil.dip2px(context, 260));
		ta1.setDuration(500);
		ScaleAnimation sa1=new ScaleAnimation(1, 2.5f, 1, 2.5f,Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		sa1.setDuration(500);
		set1.addAnimation(sa1);
		set1.addAnimation(ta1);
		set1.setFillAfter(true);
		set1.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// At the top of the climb the background and all six rings appear; the first ring
				// starts now and the others follow by handler message.
				iv_ufo_bg.setVisibility(View.VISIBLE);
				iv_ufo_quan1.setVisibility(View.VISIBLE);
				iv_ufo_quan2.setVisibility(View.VISIBLE);
				iv_ufo_quan3.setVisibility(View.VISIBLE);
				iv_ufo_quan4.setVisibility(View.VISIBLE);
				iv_ufo_quan5.setVisibility(View.VISIBLE);
				iv_ufo_quan6.setVisibility(View.VISIBLE);
				iv_ufo_quan1.startAnimation(sA);
				// After 500 ms the icons are filled from the front of data, at most six: with 4
				// entries, iv_icon to iv_icon3 get icons 0 to 3 and the last two views are left as
				// they were. Exactly one size branch runs, and an empty list sets nothing. data is
				// read when the runnable runs, so a list posted by a scan in those 500 ms is the
				// one used. All six icon animations start either way.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if(data.size()>=6){
						iv_icon.setImageDrawable(data.get(0).icon);
						iv_icon1.setImageDrawable(data.get(1).icon);
						iv_icon2.setImageDrawable(data.get(2).icon);
						iv_icon3.setImageDrawable(data.get(3).icon);
						iv_icon4.setImageDrawable(data.get(4).icon);
						iv_icon5.setImageDrawable(data.get(5).icon);
						iv_icon.setVisibility(View.VISIBLE);
		     			iv_icon1.setVisibility(View.VISIBLE);
		     			iv_icon2.setVisibility(View.VISIBLE);
		     			iv_icon3.setVisibility(View.VISIBLE);
		     			iv_icon4.setVisibility(View.VISIBLE);
		     			iv_icon5.setVisibility(View.VISIBLE);
		     			
						}
		     			if(data.size()==5){
		     				iv_icon.setImageDrawable(data.get(0).icon);
							iv_icon1.setImageDrawable(data.get(1).icon);
							iv_icon2.setImageDrawable(data.get(2).icon);
							iv_icon3.setImageDrawable(data.get(3).icon);
							iv_icon4.setImageDrawable(data.get(4).icon);
		     				iv_icon.setVisibility(View.VISIBLE);
			     			iv_icon1.setVisibility(View.VISIBLE);
			     			iv_icon2.setVisibility(View.VISIBLE);
			     			iv_icon3.setVisibility(View.VISIBLE);
			     			iv_icon4.setVisibility(View.VISIBLE);
		     			}
		     			if(data.size()==4){
		     				iv_icon.setImageDrawable(data.get(0).icon);
							iv_icon1.setImageDrawable(data.get(1).icon);
							iv_icon2.setImageDrawable(data.get(2).icon);
							iv_icon3.setImageDrawable(data.get(3).icon);
		     				iv_icon.setVisibility(View.VISIBLE);
			     			iv_icon1.setVisibility(View.VISIBLE);
			     			iv_icon2.setVisibility(View.VISIBLE);
			     			iv_icon3.setVisibility(View.VISIBLE);
		     			}
		     			if(data.size()==3){
		     				iv_icon.setImageDrawable(data.get(0).icon);
							iv_icon1.setImageDrawable(data.get(1).icon);
							iv_icon2.setImageDrawable(data.get(2).icon);
		     				iv_icon.setVisibility(View.VISIBLE);
			     			iv_icon1.setVisibility(View.VISIBLE);
			     			iv_icon2.setVisibility(View.VISIBLE);
		     			}
		     			if(data.size()==2){
		     				iv_icon.setImageDrawable(data.get(0).icon);
							iv_icon1.setImageDrawable(data.get(1).icon);
		     				iv_icon.setVisibility(View.VISIBLE);
			     			iv_icon1.setVisibility(View.VISIBLE);
		     			}
		     			if(data.size()==1){
		     				iv_icon.setImageDrawable(data.get(0).icon);
		     				iv_icon.setVisibility(View.VISIBLE);
		     			}
		     			if(data.size()>=6){
		     			};
		     			iv_icon.startAnimation(iconA);
		     			iv_icon1.startAnimation(iconA1);
		     			iv_icon2.startAnimation(iconA2);
		     			iv_icon3.startAnimation(iconAA);
		     			iv_icon4.startAnimation(iconAA1);
		     			iv_icon5.startAnimation(iconAA2);
					}
				}, 500);
				
				// Rings 2 to 6 start 200, 400, 600, 800 and 900 ms after ring 1, through handler
				// cases 2 to 6.
				handler.sendEmptyMessageDelayed(2, 200);
				handler.sendEmptyMessageDelayed(3, 400);
				handler.sendEmptyMessageDelayed(4, 600);
				handler.sendEmptyMessageDelayed(5, 800);
				handler.sendEmptyMessageDelayed(6, 900);
			}
		});
		 tA = AnimationUtils.loadAnimation(getActivity(), R.anim.animiation_tanchu); 
		 tA.setFillAfter(true);
		 tA.setAnimationListener(new AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
					
					
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
					
					
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					iv_ufo.startAnimation(tA1);
					
					
				}
			});
		 tA1 = AnimationUtils.loadAnimation(getActivity(), R.anim.animiation_tanchu2); 
		 tA1.setFillAfter(true);
		 tA1.setAnimationListener(new AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
					
					
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
					
					
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					iv_ufo_bg.setVisibility(View.VISIBLE);
					iv_ufo_quan1.setVisibility(View.VISIBLE);
					iv_ufo_quan2.setVisibility(View.VISIBLE);
					iv_ufo_quan3.setVisibility(View.VISIBLE);
					iv_ufo_quan4.setVisibility(View.VISIBLE);
					iv_ufo_quan5.setVisibility(View.VISIBLE);
					iv_ufo_quan6.setVisibility(View.VISIBLE);
					iv_ufo_quan1.startAnimation(sA);
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							if(data.size()>=6){
							iv_icon.setImageDrawable(data.get(0).icon);
							iv_icon1.setImageDrawable(data.get(1).icon);
							iv_icon2.setImageDrawable(data.get(2).icon);
							iv_icon3.setImageDrawable(data.get(3).icon);
							iv_icon4.setImageDrawable(data.get(4).icon);
							iv_icon5.setImageDrawable(data.get(5).icon);
							iv_icon.setVisibility(View.VISIBLE);
			     			iv_icon1.setVisibility(View.VISIBLE);
			     			iv_icon2.setVisibility(View.VISIBLE);
			     			iv_icon3.setVisibility(View.VISIBLE);
			     			iv_icon4.setVisibility(View.VISIBLE);
			     			iv_icon5.setVisibility(View.VISIBLE);
			     			
							}
			     			if(data.size()==5){
			     				iv_icon.setImageDrawable(data.get(0).icon);
								iv_icon1.setImageDrawable(data.get(1).icon);
								iv_icon2.setImageDrawable(data.get(2).icon);
								iv_icon3.setImageDrawable(data.get(3).icon);
								iv_icon4.setImageDrawable(data.get(4).icon);
			     				iv_icon.setVisibility(View.VISIBLE);
				     			iv_icon1.setVisibility(View.VISIBLE);
				     			iv_icon2.setVisibility(View.VISIBLE);
				     			iv_icon3.setVisibility(View.VISIBLE);
				     			iv_icon4.setVisibility(View.VISIBLE);
			     			}
			     			if(data.size()==4){
			     				iv_icon.setImageDrawable(data.get(0).icon);
								iv_icon1.setImageDrawable(data.get(1).icon);
								iv_icon2.setImageDrawable(data.get(2).icon);
								iv_icon3.setImageDrawable(data.get(3).icon);
			     				iv_icon.setVisibility(View.VISIBLE);
				     			iv_icon1.setVisibility(View.VISIBLE);
				     			iv_icon2.setVisibility(View.VISIBLE);
				     			iv_icon3.setVisibility(View.VISIBLE);
			     			}
			     			if(data.size()==3){
			     				iv_icon.setImageDrawable(data.get(0).icon);
								iv_icon1.setImageDrawable(data.get(1).icon);
								iv_icon2.setImageDrawable(data.get(2).icon);
			     				iv_icon.setVisibility(View.VISIBLE);
				     			iv_icon1.setVisibility(View.VISIBLE);
				     			iv_icon2.setVisibility(View.VISIBLE);
			     			}
			     			if(data.size()==2){
			     				iv_icon.setImageDrawable(data.get(0).icon);
								iv_icon1.setImageDrawable(data.get(1).icon);
			     				iv_icon.setVisibility(View.VISIBLE);
				     			iv_icon1.setVisibility(View.VISIBLE);
			     			}
			     			if(data.size()==1){
			     				iv_icon.setImageDrawable(data.get(0).icon);
			     				iv_icon.setVisibility(View.VISIBLE);
			     			}
			     			if(data.size()>=6){
			     			};
			     			iv_icon.startAnimation(iconA);
			     			iv_icon1.startAnimation(iconA1);
			     			iv_icon2.startAnimation(iconA2);
			     			iv_icon3.startAnimation(iconAA);
			     			iv_icon4.startAnimation(iconAA1);
			     			iv_icon5.startAnimation(iconAA2);
						}
					}, 500);
					
					handler.sendEmptyMessageDelayed(2, 200);
					handler.sendEmptyMessageDelayed(3, 400);
					handler.sendEmptyMessageDelayed(4, 600);
					handler.sendEmptyMessageDelayed(5, 800);
					handler.sendEmptyMessageDelayed(6, 900);
				}
			});
		 sA = AnimationUtils.loadAnimation(getActivity(), R.anim.animiation_tanchu3);
		 sA1 = AnimationUtils.loadAnimation(getActivity(), R.anim.animiation_tanchu3);
		 sA2 = AnimationUtils.loadAnimation(getActivity(), R.anim.animiation_tanchu3);
		 sA3 = AnimationUtils.loadAnimation(getActivity(), R.anim.animiation_tanchu3);
		 sA4 = AnimationUtils.loadAnimation(getActivity(), R.anim.animiation_tanchu3);
		 sA5 = AnimationUtils.loadAnimation(getActivity(), R.anim.animiation_tanchu3);
		 // fillAfter keeps each ring at its end state until the cleanup clears it.
		 sA.setFillAfter(true);
		 sA1.setFillAfter(true);
		 sA2.setFillAfter(true);
		 sA3.setFillAfter(true);
		 sA4.setFillAfter(true);
		 sA5.setFillAfter(true);
		 sA.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				
				
			}
		});
		  iconA = AnimationUtils.loadAnimation(getActivity(), R.anim.animiation_icon);
		  iconA1 = AnimationUtils.loadAnimation(getActivity(), R.anim.animiation_icon1);
		  iconA2 = AnimationUtils.loadAnimation(getActivity(), R.anim.animiation_icon2);
		  iconAA = AnimationUtils.loadAnimation(getActivity(), R.anim.animiation_icon);
		  iconAA1 = AnimationUtils.loadAnimation(getActivity(), R.anim.animiation_icon1);
		  iconAA2 = AnimationUtils.loadAnimation(getActivity(), R.anim.animiation_icon2);
		  iconA.setFillAfter(true);
		  iconA1.setFillAfter(true);
		  iconA2.setFillAfter(true);
		  iconAA.setFillAfter(true);
		  iconAA1.setFillAfter(true);
		  iconAA2.setFillAfter(true);
		  // Only iconAA2, the last icon's animation, carries a listener; its start begins iv_bgA
		  // on the background.
		  iconAA2.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				iv_ufo_bg.startAnimation(iv_bgA);
				
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
		
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				
				
			}
		});
		// The background animation waits 1300 ms after it is started before running, so the icons
		// play first; its end starts the return.
		iv_bgA = AnimationUtils.loadAnimation(getActivity(), R.anim.animiation_air_bg);
		iv_bgA.setStartOffset(1300);
		iv_bgA.setFillAfter(true);
		iv_bgA.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				iv_ufo.startAnimation(set_back);
				
				
			}
		});
		set_back = new AnimationSet(true);
		// The return runs from y -260 dp, where set1 left the ufo, back to 0, while scaling from
		// 2.5 to 0 so the ufo shrinks away.
		TranslateAnimation ta1_back=new TranslateAnimation(0,  0  , -DensityUtil.dip2px(context, 260),-DensityUtil.dip2px(context, 0));
		ta1.setDuration(500);
		ScaleAnimation sa1_back=new ScaleAnimation(2.5f,0,  2.5f, 0,Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		set_back.addAnimation(sa1_back);
		set_back.addAnimation(ta1_back);
		// An AnimationSet pushes its duration down to its children, so both parts of the return
		// take 1000 ms.
		set_back.setDuration(1000);
		set_back.setFillAfter(true);
		set_back.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				
				// Cleanup clears the held end states and hides the background and rings, so the
				// next run starts from hidden views. The toast then uses data as it is at this
				// moment, and the dial is redrawn from a fresh memory reading.
				iv_ufo_bg.clearAnimation();
				iv_ufo_bg.setVisibility(View.GONE);
				iv_ufo_quan1.clearAnimation();
				iv_ufo_quan2.clearAnimation();
				iv_ufo_quan3.clearAnimation();
				iv_ufo_quan4.clearAnimation();
				iv_ufo_quan5.clearAnimation();
				iv_ufo_quan6.clearAnimation();
				
				iv_ufo_quan1.setVisibility(View.GONE);
				iv_ufo_quan2.setVisibility(View.GONE);
				iv_ufo_quan3.setVisibility(View.GONE);
				iv_ufo_quan4.setVisibility(View.GONE);
				iv_ufo_quan5.setVisibility(View.GONE);
				iv_ufo_quan6.setVisibility(View.GONE);
				showBoostedToast(data);
				cv.setAngle(formatMemory(context));
			}
		
		});
		// backA ends with the same cleanup, toast and dial refresh as set_back.
		backA = AnimationUtils.loadAnimation(getActivity(), R.anim.animiation_back);
		backA.setFillAfter(true);
		backA.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				
				iv_ufo_bg.clearAnimation();
				iv_ufo_bg.setVisibility(View.GONE);
				iv_ufo_quan1.clearAnimation();
				iv_ufo_quan2.clearAnimation();
				iv_ufo_quan3.clearAnimation();
				iv_ufo_quan4.clearAnimation();
				iv_ufo_quan5.clearAnimation();
				iv_ufo_quan6.clearAnimation();
				iv_ufo_quan1.setVisibility(View.GONE);
				iv_ufo_quan2.setVisibility(View.GONE);
				iv_ufo_quan3.setVisibility(View.GONE);
				iv_ufo_quan4.setVisibility(View.GONE);
				iv_ufo_quan5.setVisibility(View.GONE);
				iv_ufo_quan6.setVisibility(View.GONE);
				showBoostedToast(data);
				cv.setAngle(formatMemory(context));
			}
		
		});
	}
	/**
	 * Finds the ufo, its background, the six rings and the six icon slots that initAnimations
	 * drives.
	 */
	private void initUfoViews(View view) {
		iv_ufo=(ImageView) view.findViewById(R.id.iv_ufo);
		iv_ufo_bg=(ImageView) view.findViewById(R.id.iv_ufo_bg);
		iv_ufo_quan1=(ImageView) view.findViewById(R.id.iv_ufo_quan1);
		iv_ufo_quan2=(ImageView) view.findViewById(R.id.iv_ufo_quan2);
		iv_ufo_quan3=(ImageView) view.findViewById(R.id.iv_ufo_quan3);
		iv_ufo_quan4=(ImageView) view.findViewById(R.id.iv_ufo_quan4);
		iv_ufo_quan5=(ImageView) view.findViewById(R.id.iv_ufo_quan5);
		iv_ufo_quan6=(ImageView) view.findViewById(R.id.iv_ufo_quan6);
		iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
		iv_icon1 = (ImageView) view.findViewById(R.id.iv_icon1);
		iv_icon2 = (ImageView) view.findViewById(R.id.iv_icon2);
		iv_icon3 = (ImageView) view.findViewById(R.id.iv_icon3);
		iv_icon4 = (ImageView) view.findViewById(R.id.iv_icon4);
		iv_icon5 = (ImageView) view.findViewById(R.id.iv_icon5);
		
		
	}

	// 已用内存占总内存的比例，换算成 0-360 的角度
	private int formatMemory(Context context) {
		// total comes from /proc/meminfo, or from ActivityManager when that reading is negative.
		// The angle is used memory times 360 over total in long arithmetic: a total of 4 GiB with
		// 1 GiB available gives 3 × 360 / 4 = 270.
		long total;
		if (totalMemory() < 0) {
			total = getTotalMemory2(context);
		} else {
			total = totalMemory();
		}
		long avail = getAvailMemory(context);
		return (int) ((total - avail) * 360 / total);
	}

	// 读取 /proc/meminfo 第一行（MemTotal，单位 kB）
	public long totalMemory() {
		BufferedReader bf = null;
		try {
			bf = new BufferedReader(new FileReader("/proc/meminfo"));
			// A line shaped like "MemTotal: 3887104 kB" splits into three tokens and the second is
			// taken. The long literal makes the product long: 3,887,104 × 1024 = 3,980,394,496
			// bytes, beyond int's 2,147,483,647. On IOException the method returns 0, and the
			// finally closes the reader on both paths.
			return Integer.valueOf(bf.readLine().split("\\s+")[1]).intValue() * 1024L;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (bf != null) {
				try {
					bf.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return 0;
	}

	/**
	 * Total memory in bytes as ActivityManager reports it in MemoryInfo.totalMem.
	 */
	public long getTotalMemory2(Context context) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(memoryInfo);
		return memoryInfo.totalMem;
	}

	/**
	 * Available memory in bytes from a fresh MemoryInfo, read each time the dial is redrawn.
	 */
	public long getAvailMemory(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(outInfo);
		return outInfo.availMem;
	}

	 /**
	  * Ends the first half of the flip by posting SwapViews to mContainer's queue, so the face
	  * swap and the second half run after this callback returns rather than inside it.
	  */
	 private final class DisplayNextView implements AnimationListener {   
	        public void onAnimationStart(Animation animation) {   
	        }    
	        public void onAnimationEnd(Animation animation) {   
	        	
	            mContainer.post(new SwapViews());   
	        }    
	        public void onAnimationRepeat(Animation animation) {   
	        }   
	    }  
	 /**
	  * Posted by DisplayNextView once the first half has ended; it advances mIndex and replaces
	  * mStartAnimView, which the next applyRotation starts from.
	  */
	 private final class SwapViews implements Runnable {   
	        /**
	         * mCardFace1 is hidden every time before the choice. mIndex alternates: an odd value
	         * shows mCardFace2, an even one shows mCardFace1. The second half turns from -90 to
	         * 0 and decelerates, so the new card carries on from edge-on.
	         */
	        public void run() {    
	            mCardFace1.setVisibility(View.GONE);   
	            mIndex++;  
	            if (mIndex % 2 == 0) {    
	                mStartAnimView = mCardFace1;  
	            } else {  
	                mStartAnimView = mCardFace2;  
	            }  
	            mStartAnimView.setVisibility(View.VISIBLE);    
	            mStartAnimView.requestFocus();   
	            
	            Rotate3dAnimation rotation =new Rotate3dAnimation(-90,0,   mCenterX, mCenterY, mDepthZ, false);  
	            rotation.setDuration(mDuration);  
	            rotation.setFillAfter(true);    
	            rotation.setInterpolator(new DecelerateInterpolator());    
	            mStartAnimView.startAnimation(rotation);    
	        }    
	    }  
	    /**
	     * Count of completed swaps; its parity picks the face, so after the first swap it is 1 and
	     * mCardFace2 shows.
	     */
	    int mIndex = 0;  
    /**
     * Turns the dial's angle into a whole percentage with integer division: 270 gives 75, and 359
     * gives 99.
     */
    private OnAngelChangeListener CVlistener = new OnAngelChangeListener() {
		@Override
		public void OnAngelChanged(int angel) {
			clear_count.setText(angel * 100 / 360 + "");
		}
		

	};
	
	private ClearView cv;
	private TextView clear_count;
	private TextView clear_count1;
	private ImageView clear_black;
	
	/**
	 * Torch state kept by the flashlight switch; it starts true, with the torch off.
	 */
	private boolean torchOff=true;
	
	

	private void initViewWidgets(View view) {
		fl= (FrameLayout) view.findViewById(R.id.fl_lock_screen);
		lib_wifi = (LImageButton) view.findViewById(R.id.lib_wifi);
		lib_mobile_data = (LImageButton) view.findViewById(R.id.lib_mobile_data);
		lib_bluetooth = (LImageButton) view.findViewById(R.id.lib_bluetooth);
		lib_light = (LImageButton) view.findViewById(R.id.lib_light);
		lib_vibrate = (LImageButton) view.findViewById(R.id.lib_vibrate);
		lib_timeout = (LImageButton) view.findViewById(R.id.lib_timeout);
		lib_gps = (LImageButton) view.findViewById(R.id.lib_gps);
		lib_rotation = (LImageButton) view.findViewById(R.id.lib_rotation);
		lib_airplane_mode = (LImageButton) view.findViewById(R.id.lib_airplane_mode);
		lib_flashlight = (LImageButton) view.findViewById(R.id.lib_flashlight);
		seekBar = (SeekBar) view.findViewById(R.id.sb_bright_seekbar);
		lib_change = (LImageButton) view.findViewById(R.id.lib_change);
		lib_schedule = (LImageButton) view.findViewById(R.id.lib_schedule);
		tv_change= (TextView) view.findViewById(R.id.tv_charge);
		tv_rank= (TextView) view.findViewById(R.id.tv_rank);
		 tv_lc_wifi =(TextView) view.findViewById(R.id.tv_lc_wifi);
		tv_lc_data= (TextView) view.findViewById(R.id.tv_lc_data);
		tv_lc_bluetooth = (TextView) view.findViewById(R.id.tv_lc_bluetooth);
		tv_lc_light = (TextView) view.findViewById(R.id.tv_lc_light);
		tv_lc_shock = (TextView) view.findViewById(R.id.tv_lc_shock);
		tv_lc_sleep = (TextView) view.findViewById(R.id.tv_lc_sleep);
		tv_lc_gps = (TextView) view.findViewById(R.id.tv_lc_gps);
		tv_lc_auto_rotate = (TextView) view.findViewById(R.id.tv_lc_auto_rotate);
		tv_lc_auto_airplane = (TextView) view.findViewById(R.id.tv_lc_auto_airplane);
		tv_lc_auto_flashlight = (TextView) view.findViewById(R.id.tv_lc_auto_flashlight);
		
		// The seek bar holds brightness minus 20, floored at 0: brightness 120 gives 100, and 15
		// gives 0. Automatic mode puts it at 170. This runs before the listener is attached, so
		// the initial sync writes no setting.
		int progress = getScreenBrightness(getActivity());
		if(getScreenMode(getActivity()) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
			seekBar.setProgress(170);
		}else {
			if(progress<=20){
				seekBar.setProgress(0 );
			}else{
				seekBar.setProgress(progress-20);
				
			}	
		}
		// Every progress change, from a drag or from setProgress in onClick, switches to manual
		// mode and writes progress + 20, so progress 44 stores 64.
		seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			
				
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				setScreenMode(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, getActivity());
				saveScreenBrightness(progress + 20, getActivity());			
				// Later checks override earlier ones, so the smallest matching band wins: progress
				// 100 passes 235 and 127 but not 64 and leaves the 50 percent icon. Progress above
				// 235 sets no icon.
				if (progress<=235){
					lib_light.setImageResource(R.drawable.switcher_light_100percent);
				}
				if(progress<=127){
					lib_light.setImageResource(R.drawable.switcher_light_50percent);
				}
				if(progress<=64){
					lib_light.setImageResource(R.drawable.switcher_light_25percent);
				}
			}
		});
			lib_wifi.setOnClickListener(this);
			lib_mobile_data.setOnClickListener(this);
			lib_bluetooth.setOnClickListener(this);
			lib_light.setOnClickListener(this);
			lib_vibrate.setOnClickListener(this);
			lib_timeout.setOnClickListener(this);
			lib_gps.setOnClickListener(this);
			lib_rotation.setOnClickListener(this);
			lib_airplane_mode.setOnClickListener(this);
			lib_flashlight.setOnClickListener(this);
			lib_change.setOnClickListener(this);
			lib_schedule.setOnClickListener(this);
			tv_change.setOnClickListener(this);
			tv_rank.setOnClickListener(this);
			// The click handler uses these services later, so this method has to run before any
			// switch is tapped.
			wm = (WifiManager) getActivity().getSystemService(Context.WIFI_SERVICE);
			cm=(ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
			telephonyManager=(TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
			mAudioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
			// max and current are read once; the vibrate icon below goes by current, and the
			// vibrate switch restores max.
			max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
			current = mAudioManager.getStreamVolume(AudioManager.STREAM_RING);
			// getDefaultAdapter returns null on a device without Bluetooth, which is handled below
			// and in the Bluetooth switch.
			mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			
			
			// Colour -13409073 goes with every on icon and -9800566 with every off icon. Wi-Fi
			// states other than disabled and enabled, such as while switching, leave the layout's
			// icon.
			if(wm.getWifiState() == WifiManager.WIFI_STATE_DISABLED) {
				lib_wifi.setImageResource(R.drawable.switcher_wifi_off);
				tv_lc_wifi.setTextColor(-9800566);
				
			}
			if (wm.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
				lib_wifi.setImageResource(R.drawable.switcher_wifi_on);
				tv_lc_wifi.setTextColor(-13409073);
			}
				
			
			// Read with -1 as default. -1 and the known values from 15 s to 10 min each pick an
			// icon, Integer.MAX_VALUE shares the 10-minute icon, and any other value keeps the
			// layout's icon. The icon ladder matches the cycle in onClick.
			long defTimeOut = Settings.System.getInt(getActivity().getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT,-1);
			if(defTimeOut == -1) {
				lib_timeout.setImageResource(R.drawable.switcher_timeout_15s);
			}
			if(defTimeOut == Integer.MAX_VALUE) {
				lib_timeout.setImageResource(R.drawable.switcher_timeout_10m);
			}
			if (defTimeOut == 15000) {
			lib_timeout.setImageResource(R.drawable.switcher_timeout_15s);	
			}if (defTimeOut == 30000) {
				lib_timeout.setImageResource(R.drawable.switcher_timeout_30s);	
			}if (defTimeOut == 60000) {
				lib_timeout.setImageResource(R.drawable.switcher_timeout_1m);	
			}
			if (defTimeOut == 120000) {
				lib_timeout.setImageResource(R.drawable.switcher_timeout_2m);	
			}if (defTimeOut == 300000) {
				lib_timeout.setImageResource(R.drawable.switcher_timeout_5m);	
			}if (defTimeOut == 600000) {
				lib_timeout.setImageResource(R.drawable.switcher_timeout_10m);	
			}
			// Only connected and disconnected pick an icon; connecting or suspended leave it as it
			// was.
			if(telephonyManager.getDataState()==TelephonyManager.DATA_CONNECTED) {
				lib_mobile_data.setImageResource(R.drawable.switcher_mobile_data_on);
				tv_lc_data.setTextColor(-13409073);
			}
			if(telephonyManager.getDataState()==TelephonyManager.DATA_DISCONNECTED){
				lib_mobile_data.setImageResource(R.drawable.switcher_mobile_data_off);
				tv_lc_data.setTextColor(-9800566);
			}
			
			manager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
			if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
				lib_gps.setImageResource(R.drawable.gps_on);
				tv_lc_gps.setTextColor(-13409073);
			} else {
				lib_gps.setImageResource(R.drawable.gps_off);
				tv_lc_gps.setTextColor(-9800566);
			}
			// A ring volume of 0 shows the vibrate-on icon, and anything above 0 shows the off
			// icon.
			if (current>0) {
				lib_vibrate.setImageResource(R.drawable.switcher_vibrate_off);
				tv_lc_shock.setTextColor(-9800566);
			}
			if (current==0) {
				lib_vibrate.setImageResource(R.drawable.switcher_vibrate_on);
				tv_lc_shock.setTextColor(-13409073);
			}
			if (mBluetoothAdapter != null) {
				int state_blue=mBluetoothAdapter.getState();
				if (state_blue==BluetoothAdapter.STATE_OFF) {
					lib_bluetooth.setImageResource(R.drawable.switcher_bluetooth_off);
					tv_lc_bluetooth.setTextColor(-9800566);
				}
				if (state_blue==BluetoothAdapter.STATE_ON) {
					lib_bluetooth.setImageResource(R.drawable.switcher_bluetooth_on);
					tv_lc_bluetooth.setTextColor(-13409073);
				}
			}else{
				lib_bluetooth.setImageResource(R.drawable.switcher_bluetooth_off);
				tv_lc_bluetooth.setTextColor(-9800566);
			}
			
			//当前手机 亮度
			if (getScreenMode(context) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
				lib_light.setImageResource(R.drawable.switcher_light_auto);
			} else if (getScreenBrightness(context) <= 64) {
				// Bands by the stored 0 to 255 brightness: up to 64, 65 to 127, and 128 to 255.
				lib_light.setImageResource(R.drawable.switcher_light_25percent);
			} else if (getScreenBrightness(context) <= 127 && getScreenBrightness(context)>64)	{
				lib_light.setImageResource(R.drawable.switcher_light_50percent);
			}else if (getScreenBrightness(context) <= 255&& getScreenBrightness(context)>127){
				lib_light.setImageResource(R.drawable.switcher_light_100percent);
			}
			//当前手机 飞行模式
			if (isAirplaneModeOn(context)) {
				lib_airplane_mode.setImageResource(R.drawable.switcher_airplane_mode_on);
				tv_lc_auto_airplane.setTextColor(-13409073);
			} else {
				lib_airplane_mode.setImageResource(R.drawable.switcher_airplane_mode_off);
				tv_lc_auto_airplane.setTextColor(-9800566);
			}
			//屏幕 旋转
			if (Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION,0)==0) {
				// ACCELEROMETER_ROTATION of 0, or a missing value, shows rotation off.
				lib_rotation.setImageResource(R.drawable.switcher_rotation_off);
				tv_lc_auto_rotate.setTextColor(-9800566);
			} else {
				lib_rotation.setImageResource(R.drawable.switcher_rotation_on);
				tv_lc_auto_rotate.setTextColor(-13409073);
			}
			
		}
	/**
	 * Builds a new popup from lockscreen_popuwidown with its setting and cancel rows sent to
	 * onClick, a third of the display wide and as tall as its content. It only prepares mWindow;
	 * the lc_more case shows it.
	 */
	private void showPopuWindow() {
		View view=LayoutInflater.from(getActivity()).inflate(R.layout.lockscreen_popuwidown, null);
		LFrameLayout rl_setting=(LFrameLayout) view.findViewById(R.id.rl_lc_setting);
		LFrameLayout rl_cancel=(LFrameLayout) view.findViewById(R.id.rl_lc_cancel);
		rl_setting.setOnClickListener(this);
		rl_cancel.setOnClickListener(this);
    mWindow = new PopupWindow(view);
		
		int h = getActivity().getWindowManager().getDefaultDisplay().getHeight();
		final int w = getActivity().getWindowManager().getDefaultDisplay().getWidth();
		
		mWindow.setWidth(w/3);
		mWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// PopupWindow需要调用这个函数，点击其他地方，是PopupWindow可以消失！
		mWindow.setFocusable(true);
		mWindow.setAnimationStyle(R.style.mystyle);
		// The popup gets a transparent background drawable, so a background is set without
		// painting anything over the page.
		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
		mWindow.setBackgroundDrawable(dw);
	}
	@Override
	public void onClick(View v) {

		// Cases fall into groups: the popup and gift buttons, the charging tips, shortcuts that
		// open MainActivity after setting a flag, four clean triggers, and the quick-setting
		// switches.
		switch (v.getId()) {
		//浮窗更多
		case  R.id.lc_more:
			MobclickAgent.onEvent(context, "lockscreen_more");
			showPopuWindow();
			// The popup is placed at the top right of the window holding lb_more, 15 px from the
			// right edge and 15 dp plus 40 px from the top.
			mWindow.showAtLocation(lb_more, Gravity.TOP|Gravity.RIGHT, 15, 
					DensityUtil.dip2px(getActivity(), 15)+40);
			break;
		//浮窗 礼物
		case R.id.lc_liwu:
			MobclickAgent.onEvent(context, "lockscreen_liwuhe");
			// The gift button and badge are hidden after launching; onResume calls checkLiwe,
			// which shows them again 3 seconds later.
			Intent intent5=new Intent(getActivity(),ChapingActivity.class);
			intent5.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent5);
			lc_liwu.setVisibility(View.INVISIBLE);
			tv_liwu_count.setVisibility(View.INVISIBLE);
			rv_liwu_count.setVisibility(View.INVISIBLE);
			break;
			
		case R.id.ll_kuaisu:
			
			// The toast offset is the header height less two item heights: a 600-pixel header with
			// 150-pixel items gives 300. This case uses measured heights; the two cases below use
			// laid-out heights.
			int head = rl_head.getMeasuredHeight();
			final int top = rl_kuaisu.getMeasuredHeight();
			int height = head -top*2;

		     Log.i("toppp", "head:"+head+"top:"+top+"height:"+height); 
			ChargeTipsToast.makeText(getActivity().getApplicationContext(), context.getResources().getString(R.string.charge_fast_tips), Toast.LENGTH_SHORT,height).show();
			break;

		case R.id.ll_full:
			
			int head1 = rl_head.getHeight();
			int top1 = rl_full.getHeight();
			int height1 = head1 -top1*2;
			ChargeFullTipsToast.makeText(context, context.getResources().getString(R.string.charge_full_tips), Toast.LENGTH_SHORT,height1).show();
			break;
		case R.id.ll_tick:
			
			int head11 = rl_head.getHeight();
			int top11 = rl_trick.getHeight();
			int height11 = head11 -top11*2;
			
			ChargeTrickleTipsToast.makeText(context, context.getResources().getString(R.string.charge_trickle_tips), Toast.LENGTH_SHORT,height11).show();
			break;
		case  R.id.lib_change:
			// The flag is saved before MainActivity starts, and the drawer is then closed; the
			// tv_charge case repeats this.
			SharedPreferencesConfig.SetCharge(getActivity(),true);

			Intent intent_change = new	Intent(getActivity(),MainActivity.class);
			
			startActivity(intent_change);
			drawer.close();
			break;
			case  R.id.tv_charge:
				SharedPreferencesConfig.SetCharge(getActivity(),true);
				Intent change = new	Intent(getActivity(),MainActivity.class);
				
				startActivity(change);
				drawer.close();
				break;
		case  R.id.lib_schedule:
			// The rank flag, set the same way; the tv_rank case repeats this.
			SharedPreferencesConfig.SetRank(getActivity(),true);
			Intent intent_schedule =  new	Intent(getActivity(),MainActivity.class);
				
			startActivity(intent_schedule);
			drawer.close();
			break;
			case  R.id.tv_rank:
				SharedPreferencesConfig.SetRank(getActivity(),true);
				Intent schedule = new Intent(getActivity(),MainActivity.class);
					
				startActivity(schedule);
				drawer.close();
				break;
	//清理
		case  R.id.rl_roate1:
			// Clean trigger, shared in form by the three cases below. Every package in data goes
			// to AppManager.Killprogress. The effect runs at most once per five minutes: when now
			// is past the stored time, the next allowed time becomes now + 300,000 ms and the ufo
			// chain starts; otherwise a toast and a dial refresh. A clean at 10:00 stores 10:05,
			// so a tap at 10:03 gets the toast. A new scan follows either way.
			MobclickAgent.onEvent(context, "lockscreen_clear");
			if (data.size() > 0) {
				for (int i = 0; i < data.size(); i++) {
					AppManager.Killprogress(data.get(i).packname);
				}
			}
			if(System.currentTimeMillis()>SharedPreferencesConfig.GetMemoryTimeToast(context)){
				SharedPreferencesConfig.SetMemoryTimeToast(context,System.currentTimeMillis()+5*60*1000);
				iv_ufo.setVisibility(View.VISIBLE);
				iv_ufo.startAnimation(set);
				}else{
					showOptimalToast(data);
				cv.setAngle(formatMemory(context));
			}
			
			// Above KITKAT_WATCH (API 20), that is from API 21, usage stats drive the scan; older
			// releases list running processes.
			if(Build.VERSION.SDK_INT>Build.VERSION_CODES.KITKAT_WATCH){
				 AsnycAndroidL();
			}else{
				Async4();
			}
			
			break;
		case R.id.clear_count: 
			MobclickAgent.onEvent(context, "lockscreen_clear");
			if (data.size() > 0) {
				for (int i = 0; i < data.size(); i++) {
					AppManager.Killprogress(data.get(i).packname);
				}
			}
			if(System.currentTimeMillis()>SharedPreferencesConfig.GetMemoryTimeToast(context)){
			SharedPreferencesConfig.SetMemoryTimeToast(context,System.currentTimeMillis()+5*60*1000);
			iv_ufo.setVisibility(View.VISIBLE);
			iv_ufo.startAnimation(set);
			}else{
				showOptimalToast(data);
			cv.setAngle(formatMemory(context));
		}
			if(Build.VERSION.SDK_INT>Build.VERSION_CODES.KITKAT_WATCH){
				 AsnycAndroidL();
			}else{
				Async4();
			}
			break;

		case R.id.rl_roate2: 
			// The second face first flips the card back through message 100, then cleans as above;
			// clear_count1 does the same.
			handler.sendEmptyMessage(100);
			MobclickAgent.onEvent(context, "lockscreen_clear");
			
			
			if (data.size() > 0) {
				for (int i = 0; i < data.size(); i++) {
					AppManager.Killprogress(data.get(i).packname);
				}
			}
			if(System.currentTimeMillis()>SharedPreferencesConfig.GetMemoryTimeToast(context)){
			SharedPreferencesConfig.SetMemoryTimeToast(context,System.currentTimeMillis()+5*60*1000);
			iv_ufo.setVisibility(View.VISIBLE);
			iv_ufo.startAnimation(set);
			}else{
				showOptimalToast(data);
			cv.setAngle(formatMemory(context));
		}
			if(Build.VERSION.SDK_INT>Build.VERSION_CODES.KITKAT_WATCH){
				 AsnycAndroidL();
			}else{
				Async4();
			}
			break;
		case R.id.clear_count1: 
			handler.sendEmptyMessage(100);
			MobclickAgent.onEvent(context, "lockscreen_clear");
			if (data.size() > 0) {
				for (int i = 0; i < data.size(); i++) {
					AppManager.Killprogress(data.get(i).packname);
				}
			}
			if(System.currentTimeMillis()>SharedPreferencesConfig.GetMemoryTimeToast(context)){
				SharedPreferencesConfig.SetMemoryTimeToast(context,System.currentTimeMillis()+5*60*1000);
				iv_ufo.setVisibility(View.VISIBLE);
				iv_ufo.startAnimation(set);
				}else{
					showOptimalToast(data);
				cv.setAngle(formatMemory(context));
			}
			if(Build.VERSION.SDK_INT>Build.VERSION_CODES.KITKAT_WATCH){
				 AsnycAndroidL();
			}else{
				Async4();
			}
			break;
			//wifi
			case R.id.lib_wifi:
				// One tap switches one way: the else keeps a state that already reads ENABLED
				// after setWifiEnabled(true) from being switched straight off again.
				if (wm.getWifiState() == WifiManager.WIFI_STATE_DISABLED) {
					wm.setWifiEnabled(true);
					lib_wifi.setImageResource(R.drawable.switcher_wifi_on);
					tv_lc_wifi.setTextColor(-13409073);
				}else if (wm.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
					wm.setWifiEnabled(false);
					lib_wifi.setImageResource(R.drawable.switcher_wifi_off);
					tv_lc_wifi.setTextColor(-9800566);
				}
				break;
				//流量
				case R.id.lib_mobile_data:
					// The icon and label change only when the switch succeeded.
					if(telephonyManager.getDataState()==TelephonyManager.DATA_CONNECTED
							&& setMobileDataEnabled(context, false) == 0) {
						lib_mobile_data.setImageResource(R.drawable.switcher_mobile_data_off);
						tv_lc_data.setTextColor(-9800566);
					}
					if(telephonyManager.getDataState()==TelephonyManager.DATA_DISCONNECTED
							&& setMobileDataEnabled(context, true) == 0){
						lib_mobile_data.setImageResource(R.drawable.switcher_mobile_data_on);
						tv_lc_data.setTextColor(-13409073);
					}
					break;
				//蓝牙
				case R.id.lib_bluetooth:
					
					// Without an adapter the tap only shows a toast and leaves the switch.
					if (mBluetoothAdapter == null) {
						Toast.makeText(context, "This machine is not found bluetooth hardware or drivers！", Toast.LENGTH_SHORT).show();
						break;
					} 
					// The state is read once, so both checks see the same value and a tap switches
					// one way only, even though enable and disable return before the adapter
					// changes state. Turning-on and turning-off states match neither check.
					int state_blue=mBluetoothAdapter.getState();
					if (state_blue==BluetoothAdapter.STATE_OFF) {
							mBluetoothAdapter.enable();
							lib_bluetooth.setImageResource(R.drawable.switcher_bluetooth_on);
							tv_lc_bluetooth.setTextColor(-13409073);
					}if (state_blue==BluetoothAdapter.STATE_ON) {
						mBluetoothAdapter.disable();
						lib_bluetooth.setImageResource(R.drawable.switcher_bluetooth_off);
						tv_lc_bluetooth.setTextColor(-9800566);
					}
					break;
				//亮度
				case R.id.lib_light:
					
					// Brightness cycle, one step per tap: automatic, 64, 127, 255, then automatic
					// again. From 100, for example, the 64 to 126 branch writes 127. Each
					// setProgress is brightness minus 20, and when the progress actually changes,
					// the seek bar listener writes the same value again and sets the icon, which
					// is how the automatic branch gets its 25 percent icon.
					if (getScreenMode(context) ==Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
						setScreenMode(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, context);
						saveScreenBrightness(64, context);
						seekBar.setProgress(44);
						
					}else if (getScreenBrightness(context)>=0 && getScreenBrightness(context) < 64) {
						saveScreenBrightness(64, context);
						seekBar.setProgress(44);
						lib_light.setImageResource(R.drawable.switcher_light_25percent);
						
					} else if (getScreenBrightness(context)>=64 && getScreenBrightness(context) < 127) {
						saveScreenBrightness(127, context);
						seekBar.setProgress(107);
						lib_light.setImageResource(R.drawable.switcher_light_50percent);
						
					} else if(getScreenBrightness(context)>=127 && getScreenBrightness(context) < 255){
						saveScreenBrightness(255, context);
						seekBar.setProgress(235);
						lib_light.setImageResource(R.drawable.switcher_light_100percent);
						
					}else if(getScreenBrightness(context)==255){
						setScreenMode(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC, context);
						lib_light.setImageResource(R.drawable.switcher_light_auto);
					}
					

					break;
					
				case R.id.lib_vibrate:
					
					
				    // From 0, a tap sets the ring to max and moves to 1; the next sets vibrate
				    // mode and moves to 2; a tap at 2 resets to 0 and in the same pass sets the
				    // ring to max and moves to 1. After the first tap, taps alternate between full
				    // ring volume and vibrate.
				    if (vibrateState == 2) {
						vibrateState=0;
					}
					if(vibrateState ==1) {
						lib_vibrate.setImageResource(R.drawable.switcher_vibrate_on);
						tv_lc_shock.setTextColor(-13409073);
						mAudioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);	
						vibrateState=2;
					}
					  if(vibrateState ==0) {
						lib_vibrate.setImageResource(R.drawable.switcher_vibrate_off);
						mAudioManager.setStreamVolume(AudioManager.STREAM_RING, max, 0);
						tv_lc_shock.setTextColor(-9800566);
						vibrateState =1;
					}
					
					break;
				case R.id.lib_timeout:
					// Timeout cycle: 15 s, 30 s, 1 min, 2 min, 5 min, 10 min, then 15 s again. A
					// value outside this list, or the 0 returned when the read fails, matches
					// nothing, and the tap does nothing.
					if (getScreenOffTime(context) ==600000) {
						setScreenOffTime(15000, context);
						lib_timeout.setImageResource(R.drawable.switcher_timeout_15s);
					} else if (getScreenOffTime(context) ==15000) {
						setScreenOffTime(30000, context);
						lib_timeout.setImageResource(R.drawable.switcher_timeout_30s);
					} else if (getScreenOffTime(context) ==30000) {
						setScreenOffTime(60000, context);
						lib_timeout.setImageResource(R.drawable.switcher_timeout_1m);
					} else if (getScreenOffTime(context) ==60000) {
						setScreenOffTime(120000, context);
						lib_timeout.setImageResource(R.drawable.switcher_timeout_2m);
					}else if (getScreenOffTime(context) ==120000) {
						setScreenOffTime(300000, context);
						lib_timeout.setImageResource(R.drawable.switcher_timeout_5m);
					}else if(getScreenOffTime(context) ==300000){
						setScreenOffTime(600000, context);
						lib_timeout.setImageResource(R.drawable.switcher_timeout_10m);
					}

					break;
				case R.id.lib_gps:
					// GPS is left to the location settings screen; the icon is read again only
					// when the view is rebuilt.
					Intent intent = new Intent(
							Settings.ACTION_LOCATION_SOURCE_SETTINGS);
					startActivity(intent);
					
					break;
				case R.id.lib_rotation:
					
					
					// Writes 1 or 0 to ACCELEROMETER_ROTATION, the opposite of what it reads, and
					// sets the icon to match.
					if(Settings.System.getInt(context.getContentResolver(),Settings.System.ACCELEROMETER_ROTATION,0) == 0) {
						Settings.System.putInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
						lib_rotation.setImageResource(R.drawable.switcher_rotation_on);
						tv_lc_auto_rotate.setTextColor(-13409073);
						
					}else{
						Settings.System.putInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
						lib_rotation.setImageResource(R.drawable.switcher_rotation_off);
						tv_lc_auto_rotate.setTextColor(-9800566);
						
						
					}
					break;
				case R.id.lib_airplane_mode:
					// Airplane mode is left to the wireless settings screen; NEW_TASK is added
					// because the screen is started from context.
					Intent intentFly = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
					intentFly.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intentFly);
					break;
				case R.id.lib_flashlight:
					
					// The flash check uses the application's package manager and ends the case
					// with a toast on devices without a flash.
					if (!OBS.getInstance().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
						Toast.makeText(getActivity(), "The current equipment without flash!",
							Toast.LENGTH_LONG).show();
						break;
					}	
			
				try {
					// torchOff true means the torch is off. Turning it on opens the camera and keeps
					// it in camera. Turning it off releases the camera and sets it to null, so
					// onDestroy releases only a camera that is still open. Any exception from the
					// camera is caught and logged, and the icon shows the torch on only once it is.
					if(torchOff){
						camera = Camera.open();
						Camera.Parameters mParameters = camera.getParameters();
						mParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH); 
						camera.setParameters(mParameters);
						lib_flashlight.setImageResource(R.drawable.flashlight_on);
						tv_lc_auto_flashlight.setTextColor(-13409073);
						torchOff=false;
			
					} else {
						lib_flashlight.setImageResource(R.drawable.flashlight_off);
						tv_lc_auto_flashlight.setTextColor(-9800566);
						Camera.Parameters mParameters = camera.getParameters();
						mParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
						camera.setParameters(mParameters);
						camera.release();
						camera=null;
						torchOff=true;
						break;
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			break;
		case R.id.rl_lc_cancel:
			MobclickAgent.onEvent(context, "lockscreen_disable");
			// Stores a time 12 hours ahead, 12 × 3600 × 1000 = 43,200,000 ms, then closes the host
			// activity.
			SharedPreferencesConfig.SetScreenLock(context,System.currentTimeMillis()+12*3600*1000);
			getActivity().finish();
			break;
		case R.id.rl_lc_setting:
			MobclickAgent.onEvent(context, "lockscreen_setting");
			// Opens the settings screen and closes the host activity.
			Intent intentset=new Intent(getActivity(),SettingActivity.class);
			startActivity(intentset);
			getActivity().finish();
			break;

		default:
			break;
		}
		

	}
	
	/**
	 * Current screen-off timeout in ms, or 0 when the setting cannot be read.
	 */
	private int getScreenOffTime(Context context) {
		int screenOffTime = 0;
		try {

			screenOffTime = Settings.System.getInt(context.getContentResolver(),
					Settings.System.SCREEN_OFF_TIMEOUT);
		} catch (Exception e) {
			
		}
		return screenOffTime;
	}

	/**
	 * Writes the timeout; an exception is printed and otherwise ignored, and the caller sets its
	 * icon either way.
	 */
	private void setScreenOffTime(int timeout,Context context) {
		  try {
			    Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, timeout);
			  } catch (Exception e) {
			    e.printStackTrace();
			  }
	   }

	/**
	 * Set in initViewWidgets and read there for the GPS icon.
	 */
	private LocationManager manager ;

	/**
	 * Calls ConnectivityManager's setMobileDataEnabled by reflection. Returns 0 on success and -1
	 * when the method is missing or the call throws.
	 */
	private  int setMobileDataEnabled(Context context, boolean enabled) {  
		
		try {  
			Method method = cm.getClass().getDeclaredMethod("setMobileDataEnabled", boolean.class);
			method.invoke(cm, enabled);
		} catch (Exception e) {  
			e.printStackTrace();
			return -1;  
		}  
		
		return 0;  
	}  
	

	/**
	 * Reads AIRPLANE_MODE_ON from Settings.System before API 17 and from Settings.Global from API
	 * 17 on; a missing value counts as off.
	 */
	@SuppressWarnings("deprecation")
	public boolean isAirplaneModeOn(Context context) {

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
			int on = Settings.System.getInt(context.getContentResolver(),
					Settings.System.AIRPLANE_MODE_ON, 0);
			return on != 0;
		} else {

			int on = Settings.Global.getInt(context.getContentResolver(),
					Settings.Global.AIRPLANE_MODE_ON, 0);
			return on != 0;
		}
	}
	
	/**
	 * Brightness mode, or 0 when it cannot be read; 0 is SCREEN_BRIGHTNESS_MODE_MANUAL, so a
	 * failed read counts as manual.
	 */
	private int getScreenMode(Context context){
		int screenMode=0;
		try{
			screenMode=Settings.System.getInt(context.getContentResolver(),Settings.System.SCREEN_BRIGHTNESS_MODE);
		}catch (Exception e){
		}
		return screenMode;
	}
	/**
	 * Stored brightness from 0 to 255, or 120 when it cannot be read.
	 */
	private int getScreenBrightness(Context context){
		int screenBrightness =120;
		try{
			screenBrightness=Settings.System.getInt(context.getContentResolver(),Settings.System.SCREEN_BRIGHTNESS);
		}catch (Exception e){
		}
		return screenBrightness;
	}
	/**
	 * Both setters print and swallow exceptions, so a refused write leaves the setting as it was
	 * without telling the caller.
	 */
	private void setScreenMode(int mode,Context context){
		try {
			Settings.System.putInt(context.getContentResolver(),Settings.System.SCREEN_BRIGHTNESS_MODE, mode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void saveScreenBrightness(int brightness,Context context) {
		try {
			Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS,brightness);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Finds the header, drawer, ad, clock, battery and gift views, sets the asset font on the
	 * clock and battery labels, and starts the clock thread. The drawer listeners dim the page and
	 * disable the charging items while the drawer is open, and undo both on close.
	 */
	private void initView(View view) {
		pManager = OBS.getInstance().getPackageManager();
		rl_set_main=(RelativeLayout) view.findViewById(R.id.rl_set_main);
		drawer=(SlidingDrawer) view.findViewById(R.id.drawer);
		drawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
			
			@Override
			public void onDrawerOpened() {
				MobclickAgent.onEvent(context, "lockscreen_upview");
				// One second after opening, a short-lived thread sends message 100, which flips
				// the cleaning card on the main thread.
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						} 
						handler.sendEmptyMessage(100);
					}
				}).start();
				fl.setAlpha(0.5f);
				// While the drawer is open the charging items are disabled, so taps on them do
				// nothing.
				rl_kuaisu.setEnabled(false);
				rl_full.setEnabled(false);
				rl_trick.setEnabled(false);
				iv_top.setBackgroundResource(R.drawable.down_down);
				iv_top.clearAnimation();
				// The activity is told through its static setter whether the drawer is open: true
				// here, false on close.
				LockScreenActivity1.setViewPagerListener(true);
				
			}
		});
		drawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
			
			@Override
			public void onDrawerClosed() {
				fl.setAlpha(1f);
				rl_kuaisu.setEnabled(true);
				rl_full.setEnabled(true);
				rl_trick.setEnabled(true);
				iv_top.setBackgroundResource(R.drawable.lc_up);
				iv_top.startAnimation(animation1);
				LockScreenActivity1.setViewPagerListener(false);
				
			}
		});
		// iv_top and animation1 are assigned only after the listeners above; those read them when
		// the drawer moves, which happens after this method returns.
		iv_top=(ImageView) view.findViewById(R.id.iv_top);
		animation1=  AnimationUtils.loadAnimation(getActivity(), R.anim.translate_lockscreen_totopshang);
		iv_top.startAnimation(animation1);
		
		iv_fb=(ImageView) view.findViewById(R.id.iv_fb);
		iv_fb_big=(ImageView) view.findViewById(R.id.im_fb_big1);
		tv_fb_title=(TextView) view.findViewById(R.id.tv_fb_title);
		tv_fb_body=(TextView) view.findViewById(R.id.tv_fb_body);
		ll_fb=(LinearLayout) view.findViewById(R.id.ll_fb);
		rl_fb=(RelativeLayout) view.findViewById(R.id.rl_fb);
		tv_fb_bt=(TextView) view.findViewById(R.id.tv_fb_bt);
		// The wave stays hidden until the first battery reading in onBatteryInfoReceiver makes it
		// visible.
		waveView = (WaveView) view.findViewById(R.id.wave_view);
		waveView.setVisibility(View.INVISIBLE);
		
		tv_time=(TextView) view.findViewById(R.id.tv_time);
		tv_date=(TextView) view.findViewById(R.id.tv_date);
		tv_week=(TextView) view.findViewById(R.id.tv_week);
		// Loaded once from the app's assets and shared by the clock and battery labels.
		fontFace = Typeface.createFromAsset(getActivity().getAssets(),"fonts/Roboto-Light.ttf"); 
		tv_time.setTypeface(fontFace);
		tv_date.setTypeface(fontFace);
		tv_week.setTypeface(fontFace);
		
		tv_dianliang=(TextView) view.findViewById(R.id.tv_dianliang);
		tv_bai=(TextView) view.findViewById(R.id.tv_bai);
		tv_hour=(TextView) view.findViewById(R.id.tv_hour);
		tv_min=(TextView) view.findViewById(R.id.tv_min);
		tv_1=(TextView) view.findViewById(R.id.tv_1);
		tv_2=(TextView) view.findViewById(R.id.tv_2);
		tv_3=(TextView) view.findViewById(R.id.tv_3);
   		 tv_dianliang.setTypeface(fontFace);
   		 tv_bai.setTypeface(fontFace);
   		 tv_hour.setTypeface(fontFace);
   		 tv_min.setTypeface(fontFace);
   		 tv_1.setTypeface(fontFace);
   		 tv_2.setTypeface(fontFace);
   		 tv_3.setTypeface(fontFace);
   		 
   		 iv_kuaisu1= (ImageView) view.findViewById(R.id.iv_kuaisu1);
   		 iv_full1= (ImageView) view.findViewById(R.id.iv_full1);
   		 iv_tick1= (ImageView) view.findViewById(R.id.iv_tick1);
   		 iv_pro11=(ImageView) view.findViewById(R.id.Prb1);
   		 iv_pro21=(ImageView) view.findViewById(R.id.ProgressBar21);
   		 tv_unclock= (TextView) view.findViewById(R.id.tv_unlock);
   		 im_setting=(ImageView) view.findViewById(R.id.im_setting);
   		 im_main=(ImageView) view.findViewById(R.id.im_main);
   		 lb_more=(LImageButton) view.findViewById(R.id.lc_more);
   		 lb_more.setOnClickListener(this);
   		 lc_liwu=(LImageButton) view.findViewById(R.id.lc_liwu);
   		 lc_liwu.setOnClickListener(this);
   		 tv_liwu_count=(TextView) view.findViewById(R.id.tv_liwu_count);
   		 rv_liwu_count=(RelativeLayout) view.findViewById(R.id.rv_liwu_count);
   		 av_loading=(AVLoadingIndicatorView) view.findViewById(R.id.av_loading);
   		 // nextInt(show.length - 1) is nextInt(4), giving indexes 0 to 3, so the badge shows a
   		 // number from 1 to 4.
   		 Random r=new Random();
   		 int[] show={1,2,3,4,5};
   		 int opt=r.nextInt(show.length-1);
   		 String val=String.valueOf(show[opt]);
   		 tv_liwu_count.setText(val);
   		 checkLiwe();
   		 im_setting.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getActivity(),SettingActivity.class);
				startActivity(intent);
				getActivity().finish();
				
			}
		});
   		 im_main.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getActivity(),MainActivity.class);
				startActivity(intent);
				getActivity().finish();
				
			}
		});
			// Started here and interrupted in onDestroyView, so there is one clock thread per
			// created view.
			timeThread = new TimeThread();
			timeThread.start();
	}
	/**
	 * After 3000 ms on the main thread, picks a new badge number the same way as initView, hides
	 * the loading spinner and shows the gift button with its badge. Each call posts its own
	 * runnable, so calls close together each fire.
	 */
	private void checkLiwe() {
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				Random r=new Random();
  		 int[] show={1,2,3,4,5};
  		 int opt=r.nextInt(show.length-1);
  		 String val=String.valueOf(show[opt]);
  		 tv_liwu_count.setText(val);
  		 av_loading.setVisibility(View.GONE);
  		 rv_liwu_count.setVisibility(View.VISIBLE);
  		 tv_liwu_count.setVisibility(View.VISIBLE);
  		 lc_liwu.setVisibility(View.VISIBLE);
			}
		}, 3000);
	}

	

	    @Override
	    public void onDestroyView() {
	        super.onDestroyView();
	        // Ends the clock thread that initView started for this view.
	        timeThread.interrupt();
	    }

	    @Override 
	    public void onDestroy() { 
	        super.onDestroy();  
	        // Releases a camera the flashlight left open, then unregisters the battery receiver
	        // registered in onCreateView.
	        if (camera != null) {
				camera.release(); 
			}
	        getActivity().unregisterReceiver(mBatInfoReceiver);
	        
	    } 
	    
	    /**
	     * Turns each ACTION_BATTERY_CHANGED broadcast into the level display, the three stage
	     * dials, the hour and minute labels and the stage icons. rp_kuaisu gets the raw level, and
	     * the other two dials restart from 0 on each broadcast before later branches raise them.
	     * Only the charging and full states change labels and icons.
	     */
	    private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver()
	    {
	        @Override
	        public void onReceive(Context context, Intent intent) 
	        {
	            String action = intent.getAction();
	            
	            if (Intent.ACTION_BATTERY_CHANGED.equals(action)) 
	            {
                    // Missing extras fall back to unknown status, level 0 and scale 100.
                    int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
	                int intLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
	                int intScale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
	                onBatteryInfoReceiver(intLevel,intScale);
	                rp_kuaisu.setProgress(intLevel);
	        		rp_full.setProgress(0);
	        		rp_trickle.setProgress(0);
	        		// The checks run from battery[48], which is 2, up to battery[0], which is 98,
	        		// and each passing one overwrites the last, so the largest threshold not above
	        		// the level decides. Level 51: thresholds 2 to 50 pass and 52 fails, so
	        		// battery[25] sets 00 and 56. Levels 98 to 100 give 00:02; levels 0 and 1 pass
	        		// none and keep the old text.
	        		if(status == BatteryManager.BATTERY_STATUS_CHARGING){
	        		if(intLevel>=battery[48]){
	        			tv_hour.setText("01");
	        			tv_min.setText("22");
	        		}
	        		if(intLevel>=battery[47]){
	        			tv_hour.setText("01");
	        			tv_min.setText("21");
	        		}
	        		if(intLevel>=battery[46]){
	        			tv_hour.setText("01");
	        			tv_min.setText("20");
	        		}
	        		if(intLevel>=battery[45]){
	        			tv_hour.setText("01");
	        			tv_min.setText("18");
	        		}
	        		if(intLevel>=battery[44]){
	        			tv_hour.setText("01");
	        			tv_min.setText("17");
	        		}
	        		if(intLevel>=battery[43]){
	        			tv_hour.setText("01");
	        			tv_min.setText("16");
	        		}
	        		if(intLevel>=battery[42]){
	        			tv_hour.setText("01");
	        			tv_min.setText("15");
	        		}
	        		if(intLevel>=battery[41]){
	        			tv_hour.setText("01");
	        			tv_min.setText("14");
	        		}
	        		if(intLevel>=battery[40]){
	        			tv_hour.setText("01");
	        			tv_min.setText("13");
	        		}
	        		if(intLevel>=battery[39]){
	        			tv_hour.setText("01");
	        			tv_min.setText("11");
	        		}
	        		if(intLevel>=battery[38]){
	        			tv_hour.setText("01");
	        			tv_min.setText("10");
	        		}
	        		if(intLevel>=battery[37]){
	        			tv_hour.setText("01");
	        			tv_min.setText("09");
	        		}
	        		if(intLevel>=battery[36]){
	        			tv_hour.setText("01");
	        			tv_min.setText("08");
	        		}
	        		if(intLevel>=battery[35]){
	        			tv_hour.setText("01");
	        			tv_min.setText("07");
	        		}
	        		if(intLevel>=battery[34]){
	        			tv_hour.setText("01");
	        			tv_min.setText("06");
	        		}
	        		if(intLevel>=battery[33]){
	        			tv_hour.setText("01");
	        			tv_min.setText("05");
	        		}
	        		if(intLevel>=battery[32]){
	        			tv_hour.setText("01");
	        			tv_min.setText("04");
	        		}
	        		if(intLevel>=battery[31]){
	        			tv_hour.setText("01");
	        			tv_min.setText("03");
	        		}
	        		if(intLevel>=battery[30]){
	        			tv_hour.setText("01");
	        			tv_min.setText("02");
	        		}
	        		if(intLevel>=battery[29]){
	        			tv_hour.setText("01");
	        			tv_min.setText("00");
	        		}
	        		if(intLevel>=battery[28]){
	        			tv_hour.setText("00");
	        			tv_min.setText("59");
	        		}
	        		if(intLevel>=battery[27]){
	        			tv_hour.setText("00");
	        			tv_min.setText("58");
	        		}if(intLevel>=battery[26]){
	        			tv_hour.setText("00");
	        			tv_min.setText("57");
	        		}
	        		if(intLevel>=battery[25]){
	        			tv_hour.setText("00");
	        			tv_min.setText("56");
	        		}
	        		if(intLevel>=battery[24]){
	        			tv_hour.setText("00");
	        			tv_min.setText("55");
	        		}
	        		if(intLevel>=battery[23]){
	        			tv_hour.setText("00");
	        			tv_min.setText("54");
	        		}
	        		if(intLevel>=battery[22]){
	        			tv_hour.setText("00");
	        			tv_min.setText("53");
	        		}
	        		if(intLevel>=battery[21]){
	        			tv_hour.setText("00");
	        			tv_min.setText("52");
	        		}
	        		if(intLevel>=battery[20]){
	        			tv_hour.setText("00");
	        			tv_min.setText("50");
	        		}
	        		if(intLevel>=battery[19]){
	        			tv_hour.setText("00");
	        			tv_min.setText("49");
	        		}
	        		if(intLevel>=battery[18]){
	        			tv_hour.setText("00");
	        			tv_min.setText("47");
	        		}
	        		if(intLevel>=battery[17]){
	        			tv_hour.setText("00");
	        			tv_min.setText("45");
	        		}
	        		if(intLevel>=battery[16]){
	        			tv_hour.setText("00");
	        			tv_min.setText("44");
	        		}
	        		if(intLevel>=battery[15]){
	        			tv_hour.setText("00");
	        			tv_min.setText("42");
	        		}
	        		if(intLevel>=battery[14]){
	        			tv_hour.setText("00");
	        			tv_min.setText("39");
	        		}
	        		if(intLevel>=battery[13]){
	        			tv_hour.setText("00");
	        			tv_min.setText("37");
	        		}
	        		if(intLevel>=battery[12]){
	        			tv_hour.setText("00");
	        			tv_min.setText("35");
	        		}
	        		if(intLevel>=battery[11]){
	        			tv_hour.setText("00");
	        			tv_min.setText("33");
	        		}
	        		if(intLevel>=battery[10]){
	        			tv_hour.setText("00");
	        			tv_min.setText("32");
	        		}
	        	
	        		if(intLevel>=battery[9]){
	        			tv_hour.setText("00");
	        			tv_min.setText("30");
	        		}
	        		if(intLevel>=battery[8]){
	        			tv_hour.setText("00");
	        			tv_min.setText("26");
	        		}
	        		if(intLevel>=battery[7]){
	        			tv_hour.setText("00");
	        			tv_min.setText("24");
	        		}
	        		if(intLevel>=battery[6]){
	        			tv_hour.setText("00");
	        			tv_min.setText("22");
	        		}
	        		if(intLevel>=battery[5]){
	        			tv_hour.setText("00");
	        			tv_min.setText("21");
	        		}
	        		if(intLevel>=battery[4]){
	        			tv_hour.setText("00");
	        			tv_min.setText("19");
	        		}
	        		if(intLevel>=battery[3]){
	        			tv_hour.setText("00");
	        			tv_min.setText("15");
	        		}
	        		if(intLevel>=battery[2]){
	        			tv_hour.setText("00");
	        			tv_min.setText("14");
	        		}
	        		if(intLevel>=battery[1]){
	        			tv_hour.setText("00");
	        			tv_min.setText("05");
	        		}
	        		if(intLevel>=battery[0]){
	        			tv_hour.setText("00");
	        			tv_min.setText("02");
	        		}
	        		// Three bands of stage images: below 80, 80 to 99, and exactly 100, each
	        		// setting all five images.
	        		if(intLevel<80){
	        			 iv_kuaisu1.setBackgroundResource(R.drawable.lc_fasted);
	        			 iv_pro11.setBackgroundResource(R.drawable.lc_tiao);
	        			 iv_pro21.setBackgroundResource(R.drawable.lc_tiao);
	        			 iv_full1.setBackgroundResource(R.drawable.lc_full);
	        			 iv_tick1.setBackgroundResource(R.drawable.lc_trickle);
	        			 }
	        			 if(intLevel>=80&&intLevel<100){
	        			 iv_kuaisu1.setBackgroundResource(R.drawable.lc_fasted);
	        			 iv_pro11.setBackgroundResource(R.drawable.lc_tiao1);
	        			 iv_full1.setBackgroundResource(R.drawable.lc_full);
	        			 iv_tick1.setBackgroundResource(R.drawable.lc_trickle);
	        			 iv_pro21.setBackgroundResource(R.drawable.lc_tiao);
	        				// For levels 81 to 99, rp_full follows (level − 80) × 5: 87 gives 35
	        				// and 99 gives 95. Level 80 keeps the 0 set above.
	        				if (intLevel == 81) {
	        					rp_full.setProgress(0+5);
	        				}
	        				if (intLevel == 82) {
	        					rp_full.setProgress(20/2);
	        				}
	        				if (intLevel == 83) {
	        					rp_full.setProgress(30/2);
	        				}
	        				if (intLevel ==84 ) {
	        					rp_full.setProgress(40/2);
	        				}
	        				if (intLevel == 85) {
	        					rp_full.setProgress(50/2);
	        				}
	        				if (intLevel ==86 ) {
	        					rp_full.setProgress(60/2);
	        				}
	        				if (intLevel == 87) {
	        					rp_full.setProgress(70/2);
	        				}
	        				if (intLevel ==88 ) {
	        					rp_full.setProgress(80/2);
	        				}
	        				if (intLevel == 89) {
	        					rp_full.setProgress(90/2);
	        				}
	        				
	        				if (intLevel ==90 ) {
	        					rp_full.setProgress(50);
	        				}
	        				if (intLevel == 91) {
	        					rp_full.setProgress(55);
	        				}
	        				if (intLevel ==92 ) {
	        					rp_full.setProgress(60);
	        				}
	        				if (intLevel == 93) {
	        					rp_full.setProgress(65);
	        				}
	        				if (intLevel ==94 ) {
	        					rp_full.setProgress(70);
	        				}
	        				if (intLevel == 95) {
	        					rp_full.setProgress(75);
	        				}
	        				if (intLevel ==96 ) {
	        					rp_full.setProgress(80);
	        				}
	        				if (intLevel == 97) {
	        					rp_full.setProgress(85);
	        				}
	        				if (intLevel ==98 ) {
	        					rp_full.setProgress(90);
	        				}
	        				if (intLevel == 99) {
	        					rp_full.setProgress(95);
	        				}
	        			 }
	        			// At 100, both later dials fill.
	        			if(intLevel == 100){
	        				rp_full.setProgress(100);
	        				rp_trickle.setProgress(100);
	        			 iv_kuaisu1.setBackgroundResource(R.drawable.lc_fasted);
	        			 iv_pro11.setBackgroundResource(R.drawable.lc_tiao1);
	        			 iv_full1.setBackgroundResource(R.drawable.lc_fulled);
	        			 iv_tick1.setBackgroundResource(R.drawable.lc_trickled);
	        			 iv_pro21.setBackgroundResource(R.drawable.lc_tiao1);
	        			 } 
	        		}else if (status == BatteryManager.BATTERY_STATUS_FULL) {
	        			// A full status shows tv_charged in place of the charge row; the hour and
	        			// minute labels are left as they were.
	        			tv_charged.setVisibility(View.VISIBLE);
	        			ll_charge.setVisibility(View.GONE);
	        			rp_full.setProgress(100);
	        			rp_trickle.setProgress(100);
		        		 iv_kuaisu1.setBackgroundResource(R.drawable.lc_fasted);
		       			 iv_pro11.setBackgroundResource(R.drawable.lc_tiao1);
		       			 iv_full1.setBackgroundResource(R.drawable.lc_fulled);
		       			 iv_tick1.setBackgroundResource(R.drawable.lc_trickled);
		       			 iv_pro21.setBackgroundResource(R.drawable.lc_tiao1);
					}
	            }
	        }
	    };
	  
	    /**
	     * Percentage is level × 100 / scale with integer division: level 45 of scale 50 gives 90,
	     * and 199 of 1000 gives 19. The text and the wave both take it, and the wave is made
	     * visible here.
	     */
	    @SuppressLint("ResourceAsColor")
		public void onBatteryInfoReceiver(int intLevel,int intScale) {
		  int bp=intLevel*100/intScale;
	        	tv_dianliang.setText(bp + "");
	        	tv_bai.setVisibility(View.VISIBLE);
	        	waveView.setProgress(bp);
	        	waveView.setVisibility(View.VISIBLE);
	    }
	@Override
	public void onAdClicked(Ad ad) {

	}
	/**
	 * Binds a native ad to the ad card: unregisterView detaches it from any view it was bound to
	 * before, the text fields and images are filled, and registerViewForInteraction makes ll_fb
	 * the ad's clickable area. Only then is rl_fb shown.
	 */
	private void facebookad(NativeAd ad) {
		Log.e("qwer", "onAdLoaded_nativeAd");
		ad.unregisterView();
		tv_fb_title.setText(ad.getAdTitle());
		tv_fb_body.setText(ad.getAdBody());
		tv_fb_bt.setText(ad.getAdCallToAction());
		NativeAd.Image adIcon = ad.getAdIcon();
		NativeAd.downloadAndDisplayImage(adIcon, iv_fb);
		NativeAd.Rating adStarRating = ad.getAdStarRating();
		NativeAd.Image image = ad.getAdCoverImage();
		NativeAd.downloadAndDisplayImage(image, iv_fb_big);
		ad.registerViewForInteraction(ll_fb);
		rl_fb.setVisibility(View.VISIBLE);
	}
	@Override
	public void onAdLoaded(Ad ad) {
		if (nativeAd != null && nativeAd != ad) {
		}
		
	}

		
	/**
	 * A failed ad hides the card.
	 */
	@Override
	public void onError(Ad ad, AdError adError) {
	
		rl_fb.setVisibility(View.GONE);
	}

	/**
	 * Scan used up to API 20: takes running processes with importance at least IMPORTANCE_SERVICE,
	 * drops names matching the fixed exclusions or the ignore list in dao, and keeps non-system
	 * apps. The result goes to handler as message 300.
	 */
	private void Async4() {
       
		new Thread() {
			public void run() {
				// Each scan fills a new list, and reads package files through its own pI, so scans
				// that overlap add nothing to each other's and the list the main thread reads is
				// never changed under it.
				List<RuningApp> apps = new ArrayList<RuningApp>();
				PackageInfo pI;
				List<ActivityManager.RunningAppProcessInfo> list = aManager.getRunningAppProcesses();
				for (ActivityManager.RunningAppProcessInfo pi : list) {
					// Names are matched as substrings here; the usage-stats scan compares two of
					// them for equality.
					if(pi.processName.contains("google")
							 ||pi.processName.contains("com.android.vending")
							 ||pi.processName.contains("com.dormera.battery")||
							dao.find(pi.processName)
							){
						  }else { 
					// Larger importance numbers mean less important processes, so foreground and
					// visible ones are skipped.
					if (pi.importance >= ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE) {

						try {
							// A process name that is not a package name, such as one with a ":"
							// suffix, throws NameNotFoundException and is skipped.
							ApplicationInfo appInfo = pManager.getApplicationInfo(pi.processName, 0);
							if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
							}else {
								RuningApp info = new RuningApp();

								info.packname = pi.processName;
								pI = context.getPackageManager()
										.getPackageInfo(pi.processName, 0);
								// memory holds the size of the installed package file, not memory
								// in use; showBoostedToast multiplies it.
								info.memory = new File(pI.applicationInfo.publicSourceDir)
										.length();
								info.icon = pManager.getApplicationIcon(pi.processName);

								apps.add(info);
							}
						} catch (NameNotFoundException e) {

						}

					}
					}
				}
				Message message3=new Message();
				message3.what=300;
				message3.obj=apps;
				handler.sendMessage(message3);
			};
		}.start();
	}
	 
	/**
	 * Scan used from API 21: packages with usage records in the last three days, sorted by
	 * ConsumptionFragment.RecentUseComparator, minus the fixed exclusions, the dao ignore list,
	 * system apps and repeats. If that leaves nothing, every installed non-system app except three
	 * fixed package names is taken. The result goes to handler as message 400.
	 */
	private void AsnycAndroidL() {

		new Thread() {
			public void run() {
				List<RuningApp> apps = new ArrayList<RuningApp>();
				PackageInfo pI;
				final long ts = System.currentTimeMillis();
				ConsumptionFragment.RecentUseComparator mRecentComp =new ConsumptionFragment.RecentUseComparator();
				UsageStatsManager mUsageStatsManager = (UsageStatsManager) OBS
						.getInstance().getSystemService(Context.USAGE_STATS_SERVICE); 
				// The window is the last three days: 1000*60*60*24*3 = 259,200,000 ms. That still
				// fits in an int, so the int product does not overflow before it is subtracted
				// from the long ts. Without usage access granted to the app, the query returns an
				// empty list, and the installed-apps fallback below fills the list.
				List<UsageStats> usageStats = mUsageStatsManager.queryUsageStats(
						UsageStatsManager.INTERVAL_BEST, ts - 1000 * 60 * 60 * 24 * 3, ts);
				
				Collections.sort(usageStats, mRecentComp);
				// The same package can appear in several usage records, which is why isCunZai is
				// checked before each add.
				for (UsageStats pn : usageStats) {
					if(pn.getPackageName().contains("google") ||
							pn.getPackageName().equals("com.android.vending")
							 ||pn.getPackageName().equals("com.dormera.battery")||
							dao.find(pn.getPackageName())){
						  }else { 
							  try {
								  ApplicationInfo appInfo = pManager.getApplicationInfo(pn.getPackageName(), 0);
									if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
									}else if(isCunZai(apps, pn.getPackageName())){
									}else {
										RuningApp info = new RuningApp();
										pI = context.getPackageManager()
												.getPackageInfo(pn.getPackageName(), 0);
										info.memory = new File(pI.applicationInfo.publicSourceDir)
												.length();
										info.packname = pn.getPackageName();
										info.icon = pManager.getApplicationIcon(pn.getPackageName());

						apps.add(info);
						 }
								 }
					
							catch (NameNotFoundException e) {

							}

							
				}}
				
				 

			// The fallback also runs when every usage record was filtered out, not only when the
			// query returned nothing.
			if (apps.size() == 0) {
					List<ApplicationInfo> ai = pManager.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);

					for (int i = 0; i < ai.size(); i++) {

						ApplicationInfo info = ai.get(i);
						if ((ai.get(i).flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
							continue;
						}
						if ("com.evzapp.cleanmaster".equals(ai.get(i)
								.packageName) ||  ("com.aio.downloader")
								.equals(ai.get(i).packageName)||("com.dormera.battery")
								.equals(ai.get(i).packageName)) {
							continue;
						}
						RuningApp info1 = new RuningApp();
						try {
							pI = context.getPackageManager()
									.getPackageInfo(ai.get(i).packageName,
											0);

							info1.memory = new File(
									pI.applicationInfo.publicSourceDir)
									.length();
							info1.packname = ai.get(i).packageName;
										info1.icon = pManager.getApplicationIcon(ai.get(i).packageName);
									
										apps.add(info1);
							 
						} catch (NameNotFoundException e) {

							e.printStackTrace();
						}

					}
				}
						
				Message msa5=new Message();
				msa5.what=400;
				msa5.obj=apps;
				handler.sendMessage(msa5);
			};
		}.start();
	}
	
	/**
	 * True when any entry's packname equals packagename; null or empty gives false. It scans the
	 * whole list each time, so building n apps costs about n²/2 comparisons.
	 */
	private boolean isCunZai(List<RuningApp> list, String packagename) {
		boolean result = false;
		if (list == null ||list.size() == 0 ) {
			return result;
		} else {
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).packname.equals(packagename)) {
					result = true;
				}
			}
			return result;
		}
		
	}
	
	/**
	 * Main-thread handler shared by the scans, the drawer thread and the animation chain: 100
	 * flips the card, 2 to 6 start rings 2 to 6, and 300 and 400 replace data with the posted
	 * list. Other codes, such as 200, fall to default.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 100:
				button1.performClick();
				break;
				case 2:
					iv_ufo_quan2.startAnimation(sA1);
				break;
				case 3:
					iv_ufo_quan3.startAnimation(sA2);
					break;
				case 4:
					iv_ufo_quan4.startAnimation(sA3);
					break;
				case 5:
					iv_ufo_quan5.startAnimation(sA4);
					break;
				case 6:
					iv_ufo_quan6.startAnimation(sA5);
					break;
				case 300:
		     			// Each scan posts the new list it filled, and data takes it in place of the
		     			// last one.
		     			data=(List<RuningApp>) msg.obj;
				
					break;
					
				case 400:
		     			data=(List<RuningApp>) msg.obj;
					break;
				default:
					break;
			}
		}
	};
	/**
	 * Each DownCountSize sends 100 with the size, which handler treats as a flip while ignoring
	 * obj, and 200 with the app, which handler leaves to default.
	 */
	private RuningAppManagerListener appManagerListener = new RuningAppManagerListener() {

		@Override
		public void DownCountSize(long downsize, RuningApp runApp) {
			Message message = new Message();
			message.what = 100;
			message.obj = downsize;
			handler.sendMessage(message);

			Message message1 = new Message();
			message1.what = 200;
			message1.obj = runApp;
			handler.sendMessage(message1);

		}

	};
	private String mPageName="LockRightFragment";
	/**
	 * Each return to the page rescans and restarts the gift loading: the button and badge are
	 * hidden, the spinner is shown, and checkLiwe brings them back after 3 seconds. The INVISIBLE
	 * branch skips the hiding because they are already hidden.
	 */
	@Override
	public void onResume() {
		MobclickAgent.onResume(getActivity());
		MobclickAgent.onPageStart(mPageName);
		super.onResume();
		if(Build.VERSION.SDK_INT>Build.VERSION_CODES.KITKAT_WATCH){
			Log.e("lockright", "onResume");
			AsnycAndroidL();
		}else{
			Async4();
		}
		  if (lc_liwu.getVisibility()==View.INVISIBLE) {
			  av_loading.setVisibility(View.VISIBLE);
			  checkLiwe();
			}
		  if (lc_liwu.getVisibility()==View.VISIBLE) {
			  rv_liwu_count.setVisibility(View.INVISIBLE);
		   		 tv_liwu_count.setVisibility(View.INVISIBLE);
		   		 lc_liwu.setVisibility(View.INVISIBLE);
		   		 av_loading.setVisibility(View.VISIBLE);
				  checkLiwe();
			}
	}
	@Override
	public void onPause() {
		MobclickAgent.onPause(getActivity());
		   MobclickAgent.onPageEnd(mPageName); 
		super.onPause();
		
	};
	 private TipsToast tipsToast;
	 /**
	  * The toast is made once and kept in tipsToast for reuse. With entries, the amount shown is
	  * one random entry's memory times the entry count: 4 apps and a pick of 12 MB read as 48 MB,
	  * formatted by CommonUtil.formatSizeDanwei. With an empty list the text is not set, so the
	  * toast repeats its last text.
	  */
	 private void showBoostedToast(List<RuningApp> apps) {
				if (tipsToast == null) {
					tipsToast = TipsToast.makeText_3(context, R.drawable.iconclean, Toast.LENGTH_SHORT);
			}
				if(apps.size()>0){
				long sum=0;
				Random r=new Random();
				int x=r.nextInt(apps.size());
		
				sum=apps.get(x).memory*apps.size();
				String size=CommonUtil.formatSizeDanwei(sum);
				tipsToast.setText(Html.fromHtml("Optimized ："+"<font color='#4084EF'><b>"+size+"</b></font>"+
						""+"Memory, boosted by " +"<font color='#4084EF'><b>100%</b></font>.")); 
				}
				tipsToast.show();
	 }
	 /**
	  * Shares the toast object with showBoostedToast and replaces its text.
	  */
	 private void showOptimalToast(List<RuningApp> apps) {
			if (tipsToast == null) {
				tipsToast = TipsToast.makeText_3(context, R.drawable.iconclean, Toast.LENGTH_SHORT);
		}
			tipsToast.setText( "Your device is in optimal state."); 
			tipsToast.show();
		 }
	 private TimeThread timeThread;
	 private class TimeThread extends Thread {   
		  @Override   
		  public void run() {   
		   // Posts KEY every 50 ms so the main thread refreshes time, date and weekday, until
		   // onDestroyView interrupts it: the sleep then throws, at once if the interrupt came
		   // between two sleeps.
		   do {   
		    try {   
		     Thread.sleep(50);   
		     Message msg = new Message();   
		     msg.what = KEY;   
		     myHandler.sendMessage(msg);   
		    } catch (InterruptedException e) {   
		     return;
		    }   
		   } while (true);   
		  }   
		 }   
		  
		 /**
		  * Main-thread handler for the clock: each KEY message reads the current time once and
		  * formats it three ways through DateUtils, so time, date and weekday agree.
		  */
		 @SuppressLint({ "SimpleDateFormat", "HandlerLeak" })
		private Handler myHandler = new Handler() {   
		  
		  public void handleMessage(Message msg) {  
		   
		   switch (msg.what) {   
		   case KEY:   
		    Date date = new Date(); // 获取当前时间的Date类型
		    tv_time.setText(DateUtils.getChangeTimeFormat(date));
		    tv_date.setText(DateUtils.getChangeDateFormat(date));
		    tv_week.setText(DateUtils.getChangeWeekFormat(date));
		    break;   
		   default:   
		    break;   
		   }   
		   super.handleMessage(msg);   
		  }   
		};
	
		/**
		 * Forty-nine charge thresholds, 98 down to 2 in steps of 2, so battery[i] is 98 − 2i; the
		 * receiver maps the highest one reached to an hour and minute pair.
		 */
		private int[] battery = {98,96,94,92,90,88,86,84,82,80,78,76,74,72,70,68,66,64,62,60,58,56,54,52,50,48,46,44,42,40,38,36,34,32,30,28,26,24,22,20,18,16,14,12,10,8,6,4,2};
		
}
