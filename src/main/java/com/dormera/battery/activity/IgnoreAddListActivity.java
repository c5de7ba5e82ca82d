/*
 * Lists the installed user apps that are not yet in the ignore list, so the user can add them.
 * fillData loads and filters the apps on a worker thread. Only after userAppInfos is assigned does
 * it create the adapter on the main thread, so getCount never runs before the list exists. Tapping
 * Add stores the package through the dao and broadcasts, then swaps the row's button for its
 * "added" label in place. The list is not reloaded, so added apps stay visible until the screen is
 * reopened.
 */
package com.dormera.battery.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormera.battery.R;
import com.dormera.battery.dao.IgnoreListDBDao;
import com.dormera.battery.entity.AppInfo;
import com.dormera.battery.util.AppInfoProvider;
import com.dormera.battery.util.PhoneVersion;
import com.garnorio.material.widget.LImageButton;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists installed user apps that are not yet in the ignore list. Tapping Add stores the package
 * through the dao and broadcasts "com.dormera.yaohao.ignore", so an open IgnoreListActivity
 * reloads.
 */
public class IgnoreAddListActivity extends Activity implements
		OnClickListener {
	/**
	 * Filtered rows, assigned once by the worker thread before the adapter exists; index i is list
	 * row i.
	 */
	protected ArrayList<AppInfo> userAppInfos;
	private IgnoreListDBDao dao;
	private LImageButton iv_back;
	private ListView listView;
	private MyAdapter adapter;
	protected List<AppInfo> appInfos;
	/**
	 * Overwritten by each Add tap with the app of the row that was tapped.
	 */
	private AppInfo appInfo;
	/**
	 * Name passed to the analytics page start and end calls in onResume and onPause.
	 */
	private String mPageName = "IgnoreAddListActivity";
	private LinearLayout ll_proBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉界面的标题
		setContentView(R.layout.activity_add_ignore_list);
		// initView must run first because it creates the dao that the worker thread in fillData
		// queries, and it finds ll_proBar and listView, which are used when loading ends.
		initView();
		fillData();
	}

	private void fillData() {
		new Thread() {
			@Override
			public void run() {
				// Reading every installed app can be slow, so it runs off the main thread; views
				// are touched only inside the runOnUiThread block below.
				appInfos = AppInfoProvider
						.getAppInfos(IgnoreAddListActivity.this);
				userAppInfos = new ArrayList<AppInfo>();
				for (AppInfo info : appInfos) {
					if (info.isUserApp()) {
						// Makes one dao lookup per user app. For example, with three user apps of
						// which one is already stored, two rows are shown.
						if (!dao.find(info.getPackName()))// 黑名单列表找不到该应用信息时

							userAppInfos.add(info);
					}
				}
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						ll_proBar.setVisibility(View.INVISIBLE);// 取消圆形进度条
						// The first load creates and sets the adapter; a later call of fillData
						// would only refresh it.
						if (adapter == null) {
							adapter = new MyAdapter();
							listView.setAdapter(adapter);
						} else {
							adapter.notifyDataSetChanged();
						}

					}
				});
			}

		}.start();
	}

	private void initView() {
		dao = new IgnoreListDBDao(this);
		iv_back = (LImageButton) findViewById(R.id.iv_add_ignore_back);
		listView = (ListView) findViewById(R.id.lv_add_ignore_list);
		ll_proBar = (LinearLayout) findViewById(R.id.ll_probar);
		iv_back.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_add_ignore_back:
			finish();
			break;

		default:
			break;
		}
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
	}

	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return userAppInfos.size();
		}

		@Override
		public Object getItem(int position) {

			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View view;
			ViewHolder holder;
			// A reused row already has its ViewHolder in its tag, so the findViewById lookups run
			// only once, when a row is inflated.
			if (convertView != null && convertView instanceof RelativeLayout) {// 检查listview以前是否有别的布局
																				// 方便优化listview
				view = convertView;
				holder = (ViewHolder) view.getTag();
			} else {
				view = View.inflate(IgnoreAddListActivity.this,
						R.layout.ignore_list_item, null);
				holder = new ViewHolder();
				holder.iv_app_icon = (ImageView) view
						.findViewById(R.id.im_ignore_item);
				holder.tv_app_name = (TextView) view
						.findViewById(R.id.tv_ignore_item);
				holder.bton = (Button) view.findViewById(R.id.bt_ignore_item);
				holder.tv_added = (TextView) view
						.findViewById(R.id.tv_ignore_item_added);

				view.setTag(holder);
			}

			// A position past the end of the list leaves the row unbound and returns it as it is.
			if (position < userAppInfos.size()) {
				holder.iv_app_icon.setImageDrawable(userAppInfos.get(position)
						.getAppIcon());
				holder.tv_app_name.setText(userAppInfos.get(position).getName());
				// A new listener is set on every bind and captures this position and holder, so a
				// recycled row acts on the app it currently shows.
				holder.bton.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						// needPermissionForBlocking is checked only when PhoneVersion.GetVersion()
						// returns "5" or "6". If it returns true, the usage access settings screen
						// opens and nothing is stored, so the user must tap Add again afterwards.
						if ("5".equals(PhoneVersion.GetVersion())
								|| "6".equals(PhoneVersion.GetVersion())) {
							try {
								if (PhoneVersion
										.needPermissionForBlocking(getApplicationContext())) {
									Intent intent = new Intent(
											android.provider.Settings.ACTION_USAGE_ACCESS_SETTINGS);
									startActivity(intent);
								} else {
									appInfo = userAppInfos.get(position);
									dao.add(appInfo.getPackName());
									sendBroadcast(new Intent(
											"com.dormera.yaohao.ignore"));
									// The row is not removed from the list; only its button is
									// hidden and the added label is shown.
									holder.bton.setVisibility(View.GONE);
									holder.tv_added.setVisibility(View.VISIBLE);
								}
							} catch (Exception e) {
								appInfo = userAppInfos.get(position);
								dao.add(appInfo.getPackName());
								sendBroadcast(new Intent(
										"com.dormera.yaohao.ignore"));
								holder.bton.setVisibility(View.GONE);
								holder.tv_added.setVisibility(View.VISIBLE);
							}
						} else {
							appInfo = userAppInfos.get(position);
							dao.add(appInfo.getPackName());
							sendBroadcast(new Intent("com.dormera.yaohao.ignore"));
							holder.bton.setVisibility(View.GONE);
							holder.tv_added.setVisibility(View.VISIBLE);

						}

					}
				});
				// The state is recomputed from the dao on each bind. For example, after Add on row
				// 2, scrolling away and back makes find return true, so the button stays hidden.
				if (dao.find(userAppInfos.get(position).getPackName())) {
					holder.bton.setVisibility(View.GONE);
					holder.tv_added.setVisibility(View.VISIBLE);
				} else {
					holder.bton.setVisibility(View.VISIBLE);
					holder.tv_added.setVisibility(View.GONE);
					holder.bton
							.setText(getResources().getString(R.string.add));
				}
			}
			return view;
		}
	}

	/**
	 * Views of one row, looked up once and kept in the row's tag.
	 */
	static class ViewHolder {
		ImageView iv_app_icon;
		TextView tv_app_name;
		Button bton;
		TextView tv_added;
	}
}
