/*
 * Feeds the background-app grid: setList points the adapter at a caller's list, and getView draws
 * each entry's icon into a reused or newly inflated cell.
 */
package com.dormera.battery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dormera.battery.R;
import com.dormera.battery.entity.Info;

import java.util.ArrayList;
import java.util.List;

/** The grid of background apps: one cell with the app's icon per Info. */
public class HouTaiProgressAdapter extends BaseAdapter {

	private final LayoutInflater mInflater;
	/**
	 * Starts empty, so the grid can be shown with zero cells before setList is called.
	 */
	private List<Info> mList = new ArrayList<>();

	public HouTaiProgressAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	/** Shows this list itself (not a copy); call notifyDataSetChanged after it changes. */
	public void setList(List<Info> list) {
		mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell already holds houtai_icon, so only the image changes; inflating against
		// parent with attachToRoot false gives the cell the grid's layout params.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_houtai, parent, false);
		}
		ImageView icon = (ImageView) convertView.findViewById(R.id.houtai_icon);
		icon.setImageDrawable(mList.get(position).getIcon());
		return convertView;
	}
}
