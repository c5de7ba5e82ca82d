/*
 * Backs a ranked list of apps. Each row shows an icon, a shortened name, a percentage rounded to
 * one decimal with a matching progress bar, and a button that opens system app settings. addData
 * appends rows and deleteData empties them, but neither calls notifyDataSetChanged. Row views are
 * recycled through a ViewHolder kept in each view's tag.
 */
package com.dormera.battery.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dormera.battery.R;
import com.dormera.battery.entity.Bean;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class RankListAdapter extends BaseAdapter {
	List<Bean> list = new ArrayList<Bean>();
	LayoutInflater inflater;
	Context context;

	public RankListAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Appends to the rows already held; duplicates are kept.
	 */
	public void addData(List<Bean> data) {
		list.addAll(data);
	}

	public void deleteData() {
		// Removing the list's own elements from itself empties it, the same as clear().
		list.removeAll(list);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it does not follow an app after deleteData and addData.
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertview, ViewGroup parent) {
		View view = convertview;
		if (view == null) {
			view = inflater.inflate(R.layout.rank_item, null);
			ViewHolder holder = new ViewHolder();
			holder.imageView = (ImageView) view.findViewById(R.id.im_rank_item);
			holder.textView = (TextView) view.findViewById(R.id.tv_rank_item);
			holder.button = (Button) view.findViewById(R.id.bt_rank_item);
			holder.textBai = (TextView) view.findViewById(R.id.tv_baifenbi);
			holder.bar = (ProgressBar) view.findViewById(R.id.proBar);
			view.setTag(holder);
		}
		Bean bean = list.get(position);
		ViewHolder holder = (ViewHolder) view.getTag();
		// Set visible on every bind because a recycled row may still be hidden from an earlier
		// system app.
		holder.button.setVisibility(View.VISIBLE);
		String appname = bean.getAppname();
		StringBuffer buffer = new StringBuffer();
		// Names of 25 or more characters are cut to their first 15 plus "...", so a 30-character
		// name shows as 18 characters, while a 24-character name is shown whole.
		if (appname.length() >= 25) {
			buffer.append(appname.substring(0, 15));
			buffer.append("...");
			holder.textView.setText(buffer);
		} else {
			holder.textView.setText(appname);
		}
		// A null appId also hides the button; the name checks are case-sensitive substring
		// matches, so any name containing "android" hides it.
		String appId = bean.getAppId();
		// System apps get no details button
		if (appId == null || appname.contains("android")
				|| appname.contains("com.android")
				|| appname.contains("Search") || appname.contains("System UI")) {
			holder.button.setVisibility(View.INVISIBLE);
		}
		holder.imageView.setImageDrawable(bean.getDrawable());
		// Dividing by 1.0 at scale 1 with HALF_UP rounds to one decimal: 12.345 becomes 12.3 and
		// 12.35 becomes 12.4.
		BigDecimal bigDecimal = BigDecimal.valueOf(bean.getPercent())
				.divide(BigDecimal.valueOf(1.0), 1, BigDecimal.ROUND_HALF_UP);
		double percent = bigDecimal.doubleValue();
		holder.textBai.setText(new StringBuilder(String.valueOf(percent))
				.append("%").toString());
		// The int cast truncates, so 12.4 gives a bar value of 12.
		holder.bar.setProgress((int) percent);
		// A new listener is set on each bind, so a recycled row's button acts on its current
		// position.
		holder.button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Exactly one branch runs: a named package other than the excluded one opens
					// that app's details page, while the excluded package or a null name opens the
					// all-applications list.
					if (list.get(position).getPackagebname() != null
							&& !list.get(position).getPackagebname().equals("vn.brilazo.obs.android")) {
						Uri packageURI = Uri.parse("package:"
								+ list.get(position).getPackagebname());

						Intent intent = new Intent(
								Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
								packageURI);
						// NEW_TASK is required when the context passed in is not an Activity.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
					if ("vn.brilazo.obs.android".equals(list.get(position)
							.getPackagebname())) {
						Intent intent = new Intent(
								Settings.ACTION_MANAGE_ALL_APPLICATIONS_SETTINGS);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);

					}
					if (list.get(position).getPackagebname() == null) {
						Intent intent = new Intent(
								Settings.ACTION_MANAGE_ALL_APPLICATIONS_SETTINGS);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);

					}
				} catch (Exception e) {
					// A failure to start settings, such as no matching activity, is only printed,
					// so the click does nothing.
					e.printStackTrace();
				}
			}
		});
		return view;
	}
	/**
	 * Holds the row's subviews, found once at inflation, so that recycled rows skip findViewById.
	 */
	class ViewHolder {
		ImageView imageView;
		TextView textView;
		Button button;
		TextView textBai;
		ProgressBar bar;
	}
}
