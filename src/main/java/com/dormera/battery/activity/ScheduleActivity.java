/*
 * Lists Schedule rows stored through xUtils DbUtils and lets the user arm or disarm each one. A
 * tap on a disarmed row sets two daily RTC_WAKEUP alarms, broadcasting "Alarm" at the start time
 * and "AlarmEnd" at the end time, both using the schedule's id as request code, then stores
 * isChoose as 1. A tap on an armed row cancels both and stores 0. A long press opens a popup that
 * deletes the row or opens AddScheduleActivity to edit it. An "AddSchedule" broadcast, which the
 * tap handler also sends, makes the receiver reload the whole table into the adapter.
 */
package com.dormera.battery.activity;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormera.battery.R;
import com.dormera.battery.adapter.ScheduleAdapter;
import com.dormera.battery.entity.Schedule;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.garnorio.material.widget.LImageButton;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ScheduleActivity extends Activity implements OnClickListener, OnItemClickListener, OnItemLongClickListener {
	private LImageButton backButton;
	private ListView listview;
	private RelativeLayout rlSchedule;
	/**
	 * Replaced, not edited, on every reload; it stays an empty list if the first query throws.
	 */
	private List<Schedule> list = new ArrayList<Schedule>();
	private ScheduleAdapter adapter;
	private AddScheduleBroadcastReceiver broadcastReceiver;
	/**
	 * Created once in initView and reused by the delete button and the receiver.
	 */
	private DbUtils dbUtils;
	private PopupWindow mWindow;
	private AlarmManager alarms;
	
	private String mPageName = "ScheduleActivity";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_schedule);
		initView();
		
		// Registered after initView, because onReceive needs dbUtils and adapter, and unregistered
		// in onDestroy to match the activity's lifetime.
		broadcastReceiver = new AddScheduleBroadcastReceiver();
		IntentFilter filter=new IntentFilter("AddSchedule");
		registerReceiver(broadcastReceiver, filter);
		
		alarms = (AlarmManager) getSystemService(ALARM_SERVICE);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(broadcastReceiver);
	}
	
	private void initView() {
		backButton = (LImageButton) this.findViewById(R.id.header_left_schedule);
		backButton.setOnClickListener(this);
		
		listview = (ListView) this.findViewById(R.id.schedule_list);
		//创建 获取dbUtils
		try {
			dbUtils = DbUtils.create(this);
			list = dbUtils.findAll(Schedule.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
		adapter = new ScheduleAdapter(list, this);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(this);
		listview.setOnItemLongClickListener(this);
		
		// Plays the fade and slide the first time the rows are laid out.
		listview.setLayoutAnimation(getListAnim());
		
		rlSchedule = (RelativeLayout) findViewById(R.id.rl_addschedule);
		rlSchedule.setOnClickListener(this);
	} 
	
	private LayoutAnimationController getListAnim() {
		// Passing true makes the fade and the slide share one interpolator; the fade lasts 300 ms
		// and the slide 500 ms.
		AnimationSet set = new AnimationSet(true);
		//ListView的布局动画
		Animation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(300);
		set.addAnimation(animation);
		
		//从下方滑入的效果
		animation = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
		// The slide starts each row one own height below its place and moves it up into it.
		animation.setDuration(500);
		set.addAnimation(animation);
		
		//建立包含动画集合的LayoutAnimationController
		LayoutAnimationController controller = new LayoutAnimationController(set, 0.5f);
		return controller;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_left_schedule:
			finish();
			break;
		case R.id.rl_addschedule:
			Intent intent = new Intent(this, AddScheduleActivity.class);
			startActivity(intent);
			
			
			break;
		}
	}

	/**
	 * 短点击---设置定时启动
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Schedule schedule = (Schedule) adapter.getItem(position);
		// isChoose 0 means disarmed and 1 means armed; any other value leaves the row untouched.
		if (schedule.getIsChoose() == 0) {
			Intent intent = new Intent("Alarm");
			intent.putExtra("schedule", schedule);
			// Start and end share the schedule id as request code, and their different actions
			// keep the two PendingIntents apart. FLAG_UPDATE_CURRENT swaps in this schedule's
			// extras if a matching one exists.
			PendingIntent alarmIntent = PendingIntent.getBroadcast(this, schedule.getId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
			Intent intentend = new Intent("AlarmEnd");
			intentend.putExtra("schedule", schedule);
			PendingIntent alarmIntentend = PendingIntent.getBroadcast(this, schedule.getId(), intentend, PendingIntent.FLAG_UPDATE_CURRENT);
	        // Repeats every day from the first trigger; getTime and getEndTime each pick today or
	        // tomorrow independently.
	        alarms.setRepeating(AlarmManager.RTC_WAKEUP, getTime(schedule), AlarmManager.INTERVAL_DAY, alarmIntent);
	        alarms.setRepeating(AlarmManager.RTC_WAKEUP, getEndTime(schedule), AlarmManager.INTERVAL_DAY, alarmIntentend);
			schedule.setIsChoose(1);
			DbUtils dbUtils = DbUtils.create(this);
			try {
				// Sending "AddSchedule" after saving makes this activity's own receiver reload the
				// list, so the row shows its new state.
				dbUtils.update(schedule, null);
				
				Intent intent11 = new Intent();
				intent11.setAction("AddSchedule");
				sendBroadcast(intent11);
				
			} catch (DbException e) {
				e.printStackTrace();
			}
			
		} else if (schedule.getIsChoose() == 1) {
			Intent intent = new Intent("Alarm");
			intent.putExtra("schedule", schedule);
			// Flag 0 returns the PendingIntent created when arming, since matching ignores extras;
			// cancelling it stops the repeat.
			PendingIntent alarmIntent = PendingIntent.getBroadcast(this, schedule.getId(), intent, 0);
			alarms.cancel(alarmIntent);
			
			Intent intentend = new Intent("AlarmEnd");
			intentend.putExtra("schedule", schedule);
			PendingIntent alarmIntentend = PendingIntent.getBroadcast(this, schedule.getId(), intentend, 0);
			alarms.cancel(alarmIntentend);
			
			schedule.setIsChoose(0);
			DbUtils dbUtils = DbUtils.create(this);
			try {
				dbUtils.update(schedule, null);
				
				Intent intent11 = new Intent();
				intent11.setAction("AddSchedule");
				sendBroadcast(intent11);
				
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 计算启动时间
	 */
	private long getTime(Schedule schedule) {
		// The hour and minute are stored as strings, so a non-numeric value throws
		// NumberFormatException here.
		int hour = Integer.valueOf(schedule.getStart_h());
		int minute = Integer.valueOf(schedule.getStart_m());
		
		
        Calendar c_cur = Calendar.getInstance();
        Calendar c_set = Calendar.getInstance();
        c_set.set(
                c_set.get(Calendar.YEAR), 
                c_set.get(Calendar.MONTH), 
                c_set.get(Calendar.DATE), 
                hour, 
                minute);
        // 如果当天时间已经过了，执行明天的
        if(c_cur.getTimeInMillis() > c_set.getTimeInMillis()) {
            // Calendar is lenient by default, so adding a day on the last day of the year rolls
            // into January.
            c_set.set(Calendar.DAY_OF_YEAR, c_set.get(Calendar.DAY_OF_YEAR) + 1);
        }
        return c_set.getTimeInMillis();
        
	}
	
	/**
	 * Same calculation on the end fields. For a 23:00 to 06:00 schedule checked at 22:00, the
	 * start falls today and the end tomorrow morning.
	 */
	private long getEndTime(Schedule schedule) {
		int hour = Integer.valueOf(schedule.getEnd_h());
		int minute = Integer.valueOf(schedule.getEnd_m());
		
		
        Calendar c_cur = Calendar.getInstance();
        Calendar c_set = Calendar.getInstance();
        c_set.set(
                c_set.get(Calendar.YEAR), 
                c_set.get(Calendar.MONTH), 
                c_set.get(Calendar.DATE), 
                hour, 
                minute);
        // 如果当天时间已经过了，执行明天的
        if(c_cur.getTimeInMillis() > c_set.getTimeInMillis()) {
            c_set.set(Calendar.DAY_OF_YEAR, c_set.get(Calendar.DAY_OF_YEAR) + 1);
        }
        return c_set.getTimeInMillis();
        
	}

	/**
	 * 长点击---弹出修改、删除
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		Schedule schedule = (Schedule) adapter.getItem(position);
		showPopuWindow(schedule);
		// The popup is rebuilt for each long press and centred in the window holding the pressed
		// row.
		mWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
		
		// Returning true consumes the long press, so onItemClick does not also toggle the row.
		return true;
	}
	
	private void showPopuWindow(final Schedule schedule) {
		// Inflated with no parent, so the WRAP_CONTENT width and height set below decide the
		// popup's size.
		View view = LayoutInflater.from(this).inflate(R.layout.schedule_popupwindow, null);
		TextView starth = (TextView) view.findViewById(R.id.tv_starttime_hh);
		TextView startm = (TextView) view.findViewById(R.id.tv_starttime_mm);
		TextView endh = (TextView) view.findViewById(R.id.tv_endtime_hh);
		TextView endm = (TextView) view.findViewById(R.id.tv_endtime_mm);
		
		starth.setText(schedule.getStart_h());
		startm.setText(schedule.getStart_m());
		endh.setText(schedule.getEnd_h());
		endm.setText(schedule.getEnd_m());
		
		Button btnDelete = (Button) view.findViewById(R.id.btn_schedule_delete);
		Button btnEdit = (Button) view.findViewById(R.id.btn_schedule_edit);
		btnDelete.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					// After a delete the whole table is reloaded, so the adapter mirrors the
					// database. Its alarms, if armed, go with it.
					alarms.cancel(PendingIntent.getBroadcast(ScheduleActivity.this, schedule.getId(), new Intent("Alarm"), 0));
					alarms.cancel(PendingIntent.getBroadcast(ScheduleActivity.this, schedule.getId(), new Intent("AlarmEnd"), 0));
					dbUtils.delete(schedule);
					list = dbUtils.findAll(Schedule.class);
					adapter.updateData(list);
					
				} catch (DbException e) {
					e.printStackTrace();
				}
				mWindow.dismiss();	
			}
		});
		btnEdit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ScheduleActivity.this, AddScheduleActivity.class);
				// The row goes to AddScheduleActivity as an extra, so Schedule must be
				// Serializable or Parcelable.
				intent.putExtra("schedule", schedule);
				startActivity(intent);
				
				mWindow.dismiss();				
			}
		});
		mWindow = new PopupWindow(view);
		mWindow.setWidth(LayoutParams.WRAP_CONTENT);
		mWindow.setHeight(LayoutParams.WRAP_CONTENT);
		// Focusable so the popup takes key and touch input. Together with the transparent
		// background set below, taps outside it and the back key dismiss it.
		mWindow.setFocusable(true);
		//设置一个透明背景
		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
		mWindow.setBackgroundDrawable(dw);
	}

	/**
	 * Reloads the full table on the main thread for every "AddSchedule" broadcast, whatever sent
	 * it.
	 */
	private class AddScheduleBroadcastReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
	
				try {
					list = dbUtils.findAll(Schedule.class);
					adapter.updateData(list);
				} catch (DbException e) {
					e.printStackTrace();
				}
				
		}
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Analytics page timing, paired with onPageEnd in onPause.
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
