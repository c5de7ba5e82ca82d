/*
 * Shows the packages stored in the ignore list, in the reverse of the order the dao returns, each
 * with a Remove button. initData reads the dao on a worker thread and hands the result to the
 * main-thread handler, which swaps the list and refreshes the views. Rows resolve their icon and
 * label through PackageManager at bind time. A receiver registered in initView and unregistered in
 * onDestroy reloads the list whenever IgnoreAddListActivity adds an app. A removal also reloads
 * from the dao instead of editing the list locally.
 */
package com.dormera.battery.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormera.battery.R;
import com.dormera.battery.dao.IgnoreListDBDao;
import com.garnorio.material.widget.LImageButton;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IgnoreListActivity extends Activity implements OnClickListener {
	private LImageButton iv_back, iv_add;
	private IgnoreListDBDao dao;
	private PackageManager pManager;
	/**
	 * Package names in display order, where index i is row i; it starts empty until the first load
	 * message arrives.
	 */
	private List<String> ignorelists = new ArrayList<String>();
	/**
	 * Created by the handler on the first load and only refreshed after that.
	 */
	protected MyAdapter adapter;
	private ListView listView;
	private TextView count;
	/**
	 * Message 970 comes from initData once loading finishes, with the loaded list. It runs on the
	 * main thread, switches between the empty-state text and the list, and updates the count.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 970:
				ignorelists = (List<String>) msg.obj;
				if (ignorelists.size() == 0) {
					listLayout.setVisibility(View.GONE);
					emptyText.setVisibility(View.VISIBLE);
				} else {
					listLayout.setVisibility(View.VISIBLE);
					emptyText.setVisibility(View.GONE);
				}
				count.setText(String.valueOf(ignorelists.size()));
				if (adapter == null) {
					adapter = new MyAdapter();
					listView.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}

				break;
			}
		}
	};
	/**
	 * Each matching broadcast starts a fresh load. The lock is held only while the thread starts,
	 * not while the dao is read.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			synchronized (IgnoreListActivity.this) {
				initData();
			}
		}
	};
	private TextView emptyText;
	private RelativeLayout listLayout;
	private String mPageName = "IgnoreListActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉界面的标题
		setContentView(R.layout.activity_ignore_list);
		initView();
		// initView must come first because it creates the dao and finds the views that the handler
		// updates.
		initData();
	}

	private void initData() {

		new Thread() {
			@Override
			public void run() {
				// The field is replaced, not mutated, and only on the main thread when the handler
				// notifies; the adapter reads it through the field.
				List<String> found = dao.findAll();
				// Reverses the dao's order in place; for example, [a, b, c] is shown as c, b, a.
				Collections.reverse(found);
				// The Handler was built on the main thread when this activity was constructed, so
				// handleMessage runs there and may touch the views.
				handler.obtainMessage(970, found).sendToTarget();
			}
		}.start();

	}

	private void initView() {
		pManager = getPackageManager();
		iv_back = (LImageButton) findViewById(R.id.iv_ignore_back);
		iv_add = (LImageButton) findViewById(R.id.iv_add_ignore_list);
		listView = (ListView) findViewById(R.id.lv_ignore_list);
		count = (TextView) findViewById(R.id.tv_ignore_list_count);
		emptyText = (TextView) findViewById(R.id.tv_info);
		listLayout = (RelativeLayout) findViewById(R.id.rl_list);
		dao = new IgnoreListDBDao(this);
		iv_back.setOnClickListener(this);
		iv_add.setOnClickListener(this);
		// This registration is paired with unregisterReceiver in onDestroy; unregistering a
		// receiver that is not registered throws.
		registerReceiver(mReceiver, new IntentFilter("com.dormera.yaohao.ignore"));

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_ignore_back:
			finish();
			break;
		case R.id.iv_add_ignore_list:
			// No reload is needed on return, because every add sends the broadcast that reloads
			// this list.
			startActivity(new Intent(this, IgnoreAddListActivity.class));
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

	@Override
	protected void onDestroy() {
		// After this, no broadcast can start another load for the finishing activity.
		unregisterReceiver(mReceiver);
		super.onDestroy();
	}

	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return ignorelists.size();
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
			// A reused row keeps its ViewHolder in its tag, so the lookups below run only for
			// newly inflated rows.
			if (convertView != null && convertView instanceof RelativeLayout) {// 检查listview以前是否有别的布局
																				// 方便优化listview
				view = convertView;
				holder = (ViewHolder) view.getTag();
			} else {
				view = View.inflate(IgnoreListActivity.this,
						R.layout.ignore_list_item, null);
				holder = new ViewHolder();
				holder.iv_app_icon = (ImageView) view
						.findViewById(R.id.im_ignore_item);
				holder.tv_app_name = (TextView) view
						.findViewById(R.id.tv_ignore_item);
				holder.bton = (Button) view.findViewById(R.id.bt_ignore_item);

				view.setTag(holder);
			}
			// set on every bind so a recycled row removes its current item
			holder.bton.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// position was captured at bind time, and a reload may have shortened the list
					// since then. For example, a second quick tap on the last row after a removal
					// is skipped instead of indexing past the end.
					if (ignorelists.size() > position) {
						dao.delete(ignorelists.get(position));
						synchronized (IgnoreListActivity.this) {
							// The row disappears only when the reload's message arrives, not at
							// once.
							initData();
						}
					}
				}
			});

			if (position < ignorelists.size()) {
				// For a package that is no longer installed, the lookup throws
				// NameNotFoundException. The row then shows the package name and the default
				// icon, not those of the app it showed before, and still gets its Remove button.
				try {
					holder.iv_app_icon.setImageDrawable(pManager
							.getApplicationIcon(ignorelists.get(position)));
					ApplicationInfo appinfo = pManager.getApplicationInfo(
							ignorelists.get(position), 0);
					holder.tv_app_name.setText(pManager
							.getApplicationLabel(appinfo));
				} catch (NameNotFoundException e) {
					e.printStackTrace();
					holder.iv_app_icon.setImageDrawable(pManager.getDefaultActivityIcon());
					holder.tv_app_name.setText(ignorelists.get(position));
				}
				holder.bton.setText(getResources().getString(R.string.remove)); // 设置
				// 14 is in scaled pixels, the default unit of setTextSize(float).
				holder.bton.setTextSize(14);
			}
			return view;
		}
	}

	/**
	 * Views of one row, cached in the row's tag.
	 */
	static class ViewHolder {
		ImageView iv_app_icon;
		TextView tv_app_name;
		Button bton;
	}
}
