/*
 * Lists saved schedules. Each row shows the start and end hour and minute, a mode text, a radio
 * button checked for the chosen schedule, and an edit button that opens AddScheduleActivity with
 * that schedule as an extra. updateData swaps in a whole new list and refreshes the view. Rows
 * reuse a ViewHolder stored in the view tag.
 */
package com.dormera.battery.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dormera.battery.R;
import com.dormera.battery.activity.AddScheduleActivity;
import com.dormera.battery.entity.Schedule;

import java.util.ArrayList;
import java.util.List;

public class ScheduleAdapter extends BaseAdapter {
	private List<Schedule> list;
	private LayoutInflater inflater;

	private Context context;

	/**
	 * Keeps the caller's list object itself, so later changes made through that reference appear
	 * on the next refresh; a null argument leaves the current data and view untouched.
	 */
	public void updateData(List<Schedule> list) {
		if (list != null) {
			this.list = list;
			notifyDataSetChanged();
		}
	}

	public ScheduleAdapter(List<Schedule> list, Context context) {
		// A null list becomes an empty one, so getCount starts at zero instead of failing.
		if (list != null) {
			this.list = list;
		} else {
			this.list = new ArrayList<Schedule>();
		}
		inflater = LayoutInflater.from(context);
		this.context = context;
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
		return position;
	}

	@Override
	public View getView(final int position, View convertview, ViewGroup parent) {
		View view = convertview;
		if (view == null) {
			view = inflater.inflate(R.layout.list_schedule_item, null);
			ViewHolder holder = new ViewHolder();
			holder.rb = (RadioButton) view.findViewById(R.id.rb_schedule);
			holder.start_h = (TextView) view
					.findViewById(R.id.tv_starttime_h);
			holder.start_m = (TextView) view
					.findViewById(R.id.tv_starttime_m);
			holder.end_h = (TextView) view.findViewById(R.id.tv_endtime_h);
			holder.end_m = (TextView) view.findViewById(R.id.tv_endtime_m);
			holder.currentMode = (TextView) view
					.findViewById(R.id.currentMode);
			holder.imageButton = (ImageButton) view
					.findViewById(R.id.im_edit_schedule);
			view.setTag(holder);
		}
		ViewHolder holder = (ViewHolder) view.getTag();
		if (list != null) {
			final Schedule schedule = list.get(position);
			holder.start_h.setText(schedule.getStart_h());
			holder.start_m.setText(schedule.getStart_m());
			holder.end_h.setText(schedule.getEnd_h());
			holder.end_m.setText(schedule.getEnd_m());
			holder.currentMode.setText(schedule.getDurMode());
			// The listener is replaced on each bind, so a recycled row's edit button opens the
			// schedule now at its position.
			holder.imageButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,
							AddScheduleActivity.class);
					// putExtra only takes an object through its Serializable or Parcelable
					// overload, so Schedule must be one of those.
					intent.putExtra("schedule", schedule);
					context.startActivity(intent);
				}
			});
			// Only isChoose equal to 1 counts as chosen; both branches set the state because a
			// recycled row may still carry the previous check.
			if (schedule.getIsChoose() == 1) {
				holder.rb.setChecked(true);
			} else {
				holder.rb.setChecked(false);
			}
		} else {
			view = null;
		}
		return view;
	}

	class ViewHolder {
		RadioButton rb;
		TextView start_h;
		TextView start_m;
		TextView end_h;
		TextView end_m;
		TextView currentMode;
		TextView afterMode;
		ImageButton imageButton;
	}
}
