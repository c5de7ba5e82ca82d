/*
 * Runs a one-shot cleaning animation launched from a home-screen shortcut, placed beside the
 * shortcut's on-screen bounds. A background thread collects other apps, from usage stats or from
 * running processes, into list and posts message 100 to the handler. The handler then kills those
 * apps' background processes off the main thread and, a second later, ends the rotation. It then
 * grows the back image, shows a result text derived from the app count, shrinks the image back and
 * closes. Each animation step is a handler message that posts the next one; tapping the shortcut
 * instead opens MainActivity.
 */
package com.dormera.battery.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormera.battery.MainActivity;
import com.dormera.battery.R;
import com.dormera.battery.dao.IgnoreListDBDao;
import com.dormera.battery.entity.Info;
import com.dormera.battery.util.PhoneVersion;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AnimationActivity1 extends Activity implements View.OnClickListener {
	private static final String TAG = "AnimationActivity";
	/**
	 * Screen bounds of the view that launched this activity; without them there is nowhere to
	 * place the widget, so onCreate finishes.
	 */
	private Rect rect;
	private RelativeLayout mRelativeLayout;
	private RelativeLayout mShortcut;
	private ImageView backImageView;
	private ImageView rotateImageView;
	private TextView textView;
	// ActivityManager
	private ActivityManager aManager;
	private IgnoreListDBDao dao;

	// PackageManager
	private PackageManager pManager;
	/**
	 * Filled by a background thread and read on the main thread only after message 100 arrives.
	 */
	private List<Info> list = new ArrayList<Info>();
	// Activity Widget Direction
	private Direction direction;
	// Handler message
	private static final int MESSAGE_ROTATE_FINISHED = 0;
	private static final int MESSAGE_UPDATE_WIDTH = 1;
	private static final int MESSAGE_SHRINK_WIDTH = 2;
	// Initial width of the back image
	private int mWidth;
	// list size
	private int size;
	private ActivityManager am;
	/**
	 * Created while the activity is constructed on the main thread, so every message, and each
	 * grow or shrink step, runs there.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_ROTATE_FINISHED:
				// The width at the moment rotation ends becomes the baseline that growth is
				// measured from and shrinking returns to.
				mWidth = backImageView.getWidth();
				Log.d(TAG, "mWidth = " + mWidth);
				updateWidth();
				rotateImageView.clearAnimation();
				rotateImageView.setVisibility(View.INVISIBLE);
				break;
			case MESSAGE_UPDATE_WIDTH:
				updateWidth();
				break;

			case MESSAGE_SHRINK_WIDTH:
				textView.setVisibility(View.GONE);
				shrinkWidth();
				break;

			// Message 100 is posted once by whichever collector ran; size fixes the count used for
			// the result text.
			case 100:
				size = list.size();
				if (list != null) {
					new AsyncTask<Void, Void, Void>() {

						@Override
						protected Void doInBackground(Void... params) {
							if (list.size() != 0) {
								for (Info task : list) {
									String packName = task.getPackagename();
									// Kills the background processes of each collected package,
									// off the main thread.
									am.killBackgroundProcesses(packName);
								}
							}
							return null;
						}

						protected void onPostExecute(Void result) {

							// The one-second delay keeps the rotation running before the width
							// animation starts.
							mHandler.sendEmptyMessageDelayed(
									MESSAGE_ROTATE_FINISHED, 1000);

						};
					}.execute();
				}
				break;

			default:
				break;
			}
		};
	};
	private String mPageName = "AnimationActivity1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_animation1);
		// Counts each launch from the shortcut as an analytics event.
		MobclickAgent.onEvent(this, "shortcuts_click");

		am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);

		// Initialize ActivityManager and PackageManager
		aManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		pManager = this.getPackageManager();
		dao = new IgnoreListDBDao(this);
		// Get the default Intent source Bounds
		Intent intent = getIntent();
		if (intent == null) {
			finish();
		} else {
			rect = intent.getSourceBounds();
			if (rect != null) {
				Log.d(TAG, rect.toShortString());

				// Create a container for widget
				mRelativeLayout = (RelativeLayout) findViewById(R.id.framelayout);
				mShortcut = (RelativeLayout) findViewById(R.id.rl_shortcut);
				mShortcut.setOnClickListener(this);

				backImageView = (ImageView) findViewById(R.id.clean_back);
				rotateImageView = (ImageView) findViewById(R.id.clean_rotate);
				textView = (TextView) findViewById(R.id.text);

				// Get the Screen width and height
				int width = this.getWindowManager().getDefaultDisplay()
						.getWidth();
				int height = this.getWindowManager().getDefaultDisplay()
						.getHeight();
				Log.d(TAG, "width = " + width);
				Log.d(TAG, "height = " + height);

				// Set the container item's position by rect
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mShortcut
						.getLayoutParams();

				// Default set the container's vertical to the top.
				layoutParams.topMargin = rect.top - (rect.bottom - rect.top)
						/ 4;

				// Horizontal margin
				if (rect.left < width / 2) { // Set to left
					direction = Direction.RIGHT;
					layoutParams.leftMargin = rect.left;
				} else { // Set to right
					direction = Direction.LEFT;
					layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					layoutParams.rightMargin = width - rect.right;
					Log.d(TAG, "rightMargin = " + (width - rect.right));
				}
				// The top margin lifts the widget by a quarter of the shortcut's height, e.g.
				// bounds top 400 and bottom 560 give 400 - 160/4 = 360. Horizontally, a shortcut
				// on the left half (left < width/2) keeps its left edge; otherwise the widget is
				// pinned to the right, e.g. screen width 1080 and bounds right 1000 give
				// rightMargin 80.
				mRelativeLayout.updateViewLayout(mShortcut, layoutParams);
				// Collect the apps to clean, using usage stats on versions 5 and 6 once usage access
				// is granted, and running processes otherwise
				if (!"5".equals(PhoneVersion.GetVersion())
						&& !"6".equals(PhoneVersion.GetVersion())) {
					setData();
				} else {
					try {
						// When usage access is still needed the running-process list is used
						// instead, and any exception while checking falls back the same way.
						if (!PhoneVersion.needPermissionForBlocking(this)) {

							AsnycDataTwo();
						} else {
							setData();
						}
					} catch (Exception e) {
						setData();
					}
				}

			} else {
				finish();
			}
		}

	}

	private void AsnycDataTwo() {
		new Thread() {
			public void run() {
				long ts = System.currentTimeMillis();
				RecentUseComparator mRecentComp = new RecentUseComparator();
				UsageStatsManager mUsageStatsManager = (UsageStatsManager) getSystemService(USAGE_STATS_SERVICE);
				// The queried window covers the last three days, 1000*60*60*24*3 ms before now.
				List<UsageStats> usageStats = mUsageStatsManager.queryUsageStats(
						UsageStatsManager.INTERVAL_BEST, ts-1000*60*60*24*3, ts);
				// Sorting newest first means the set below keeps each package's most recent entry
				// and drops older ones.
				Collections.sort(usageStats, mRecentComp);
				Set<String> taken = new HashSet<String>();
				for (UsageStats stat : usageStats) {
					// Skips names containing "google", the Play Store, this app, anything on the
					// ignore list and a package already taken from a newer bucket. Packages
					// without an icon are dropped silently.
					if (!stat.getPackageName().contains("google")
							&& !stat.getPackageName().equals("com.android.vending")
							&& !stat.getPackageName().equals("com.dormera.battery")
							&& !dao.find(stat.getPackageName())
							&& taken.add(stat.getPackageName())) {
						try {
							Info info1 = new Info();
							info1.setPackagename(stat.getPackageName());
							// A package whose icon cannot be found throws NameNotFoundException
							// and is left out of list.
							info1.setIcon(pManager.getApplicationIcon(stat.getPackageName()));
							list.add(info1);
						} catch (PackageManager.NameNotFoundException e) {
						}
					}
				}
				// Sent even when nothing was collected, so the animation still runs with a count
				// of 0.
				mHandler.sendEmptyMessage(100);
			};
		}.start();
	}

	private void setData() {
		new Thread() {
			public void run() {
//				判断是否存在耗电的应用
				List<ActivityManager.RunningAppProcessInfo> list1 = aManager
						.getRunningAppProcesses();
				for (ActivityManager.RunningAppProcessInfo unit : list1) {
					// Only processes at service importance or lower priority are taken;
					// getApplicationInfo then drops any process name that is not an installed
					// package.
					if (!unit.processName.contains("google")
							&& !unit.processName.contains("com.android.vending")
							&& !unit.processName.contains("com.dormera.battery")
							&& !dao.find(unit.processName)
							&& unit.importance >= ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE) {
						try {
//							判断是否有这个应用
							pManager.getApplicationInfo(unit.processName, 0);
							Info info1 = new Info();
							info1.setPackagename(unit.processName);
							info1.setIcon(pManager.getApplicationIcon(unit.processName));
							list.add(info1);
						} catch (PackageManager.NameNotFoundException e) {
						}

					}
				}
				mHandler.sendEmptyMessage(100);
			};
		}.start();
	}

	/**
	 * Grows the back image 10 px per message while its width is at most three times mWidth, e.g.
	 * with mWidth 60 it grows while at most 180 wide. After that it shows the result text and
	 * schedules shrinking 1.5 s later.
	 */
	private void updateWidth() {
		if (backImageView.getWidth() <= 3 * mWidth) {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) backImageView
					.getLayoutParams();
			layoutParams.width = backImageView.getWidth() + 10;
			mShortcut.updateViewLayout(backImageView, layoutParams);
			mHandler.sendEmptyMessage(MESSAGE_UPDATE_WIDTH);
		} else {

			// The text comes from the app count, e.g. 12 apps give 0 h and 46 m, shown as
			// "Extended by 0h 46m!"; m is 0 only for a count of 0, which shows "Have to save!".
			int h = getH(size);
			int m = getM(size);
			if (m == 0) {
				textView.setText("Have to save!");
			} else {
				textView.setText("Extended by " + h + "h " + m + "m!");
			}
			textView.setVisibility(View.VISIBLE);
			mHandler.sendEmptyMessageDelayed(MESSAGE_SHRINK_WIDTH, 1500);
		}
	}

	/**
	 * Takes 10 px off per message until the width is back at mWidth or below, then closes the
	 * activity.
	 */
	private void shrinkWidth() {
		if (backImageView.getWidth() > mWidth) {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) backImageView
					.getLayoutParams();
			layoutParams.width = backImageView.getWidth() - 10;
			mShortcut.updateViewLayout(backImageView, layoutParams);
			mHandler.sendEmptyMessage(MESSAGE_SHRINK_WIDTH);
		} else {
			finish();
		}
	}

	/**
	 * The rotation starts once the window is attached and is cleared when MESSAGE_ROTATE_FINISHED
	 * is handled.
	 */
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		Animation anim = AnimationUtils.loadAnimation(this,
				R.anim.rotate_anim);
		rotateImageView.startAnimation(anim);
	}

	private enum Direction {
		RIGHT, LEFT
	}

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
		// Leaving the screen in any way ends the activity instead of keeping it for a later
		// return.
		mRelativeLayout.setVisibility(View.GONE);
		finish();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.rl_shortcut:
			Intent intent1 = new Intent(this, MainActivity.class);
			startActivity(intent1);
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Maps the app count to minutes by thresholds: 0 gives 0, 1 to 4 give 18, 5 to 9 give 21, 10
	 * to 14 give 46, 15 to 19 give 3, and 20 or more give 14.
	 */
	private int getM(int i) {

		int j = 0;
		if (i > 0) {
			j = 18;
		}
		if (i >= 5) {
			j = 21;
		}
		if (i >= 10) {
			j = 46;
		}
		if (i >= 15) {
			j = 3;
		}
		if (i >= 20) {
			j = 14;
		}

		return j;
	}

	/**
	 * Maps the app count to hours: below 15 gives 0, and 15 or more gives 1.
	 */
	private int getH(int i) {
		int j = 0;
		if (i >= 0) {
			j = 0;
		}
		if (i >= 5) {
			j = 0;
		}
		if (i >= 10) {
			j = 0;
		}
		if (i >= 15) {
			j = 1;
		}
		if (i >= 20) {
			j = 1;
		}
		return j;
	}

	/**
	 * Orders by last use, newest first; equal times compare as 0.
	 */
	public static class RecentUseComparator implements Comparator<UsageStats> {
		@Override
		public int compare(UsageStats lhs, UsageStats rhs) {
			return (lhs.getLastTimeUsed() > rhs.getLastTimeUsed()) ? -1 : (lhs.getLastTimeUsed() == rhs.getLastTimeUsed()) ? 0 : 1;
		}
	}

}
