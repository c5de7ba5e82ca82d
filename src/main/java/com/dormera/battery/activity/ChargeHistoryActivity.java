/*
 * Shows a month calendar of charging sessions read from a local database, plus monthly counts of
 * normal, full and over-long charges. A shared month offset, index, moves with the arrow buttons
 * and returns to zero when the month label is tapped. Each move builds a new grid adapter and
 * recounts the month. The adapter lays out whole Sunday-to-Saturday weeks around the chosen month
 * and marks each day by the status of its sessions. Tapping a marked day reloads that day's
 * sessions into a detail dialog.
 */
package com.dormera.battery.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dormera.battery.R;
import com.dormera.battery.chargehistory.DateUtil;
import com.dormera.battery.dialog.ChargeHistoryDialog;
import com.dormera.battery.entity.ChargeHistory;
import com.dormera.battery.util.DateUtils;
import com.dormera.battery.util.DensityUtil;
import com.dormera.battery.view.ToastFull;
import com.dormera.battery.view.ToastNormal;
import com.dormera.battery.view.ToastOver;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.garnorio.material.widget.LImageButton;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class ChargeHistoryActivity extends Activity implements OnClickListener {

	private LImageButton imv_left, imv_right, lb_back;
	private TextView tv_full, tv_normal, tv_overcharge, tv_date;
	private LinearLayout ll_full_charge, ll_normal_charge, ll_over_charge;
	private GridView gridView;

	private ChargeHistoryDialog charge_history_dialog;
	/**
	 * Month offset from today's month: 0 is this month, -1 the month before, +1 the month after;
	 * only onClick changes it.
	 */
	private int index = 0;

	private DbUtils db;
	/**
	 * Scratch list shared by every getView call: each cell clears it and refills it with its own
	 * day's sessions before getStatus reads it, so it holds one day at a time.
	 */
	private List<ChargeHistory> chargelist = new ArrayList<ChargeHistory>();

	private DateSelectorAdapter mAdapter;
	
	private String mPageName = ChargeHistoryActivity.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView adds content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_charge_history);

		imv_left = (LImageButton) findViewById(R.id.left_img);
		imv_right = (LImageButton) findViewById(R.id.right_img);
		imv_left.setOnClickListener(this);
		imv_right.setOnClickListener(this);

		tv_full = (TextView) findViewById(R.id.tv_full);
		tv_normal = (TextView) findViewById(R.id.tv_normal);
		tv_overcharge = (TextView) findViewById(R.id.tv_overcharge);
		gridView = (GridView) findViewById(R.id.gridview);
		tv_date = (TextView) findViewById(R.id.tv_month);
		tv_date.setOnClickListener(this);
		tv_date.setText(DateUtil.getMonth(index));

		lb_back = (LImageButton) findViewById(R.id.iv_charge_history_back);
		lb_back.setOnClickListener(this);

		ll_full_charge = (LinearLayout) findViewById(R.id.ll_full_charge);
		ll_normal_charge = (LinearLayout) findViewById(R.id.ll_normal_charge);
		ll_over_charge = (LinearLayout) findViewById(R.id.ll_over_charge);
		ll_full_charge.setOnClickListener(this);
		ll_normal_charge.setOnClickListener(this);
		ll_over_charge.setOnClickListener(this);

		// The adapter is built before db exists, which works because getView, the only part that
		// reads db, runs later when the grid is laid out.
		mAdapter = new DateSelectorAdapter(this.getApplicationContext(), index);
		gridView.setAdapter(mAdapter);

		db = DbUtils.create(this);

		getTotalCount(DateUtil.getMonth(index));
	}

	/**
	 * 装载数据
	 * 
	 * @param month
	 */
	private void getTotalCount(final String month) {
		// The month text is read as year-month, and its month number is compared directly with the
		// second field of the DateUtils start-date string, so both must use the same numbering.
		String[] date = month.split("-");
		int intYear = Integer.parseInt(date[0]);
		int intMonth = Integer.parseInt(date[1]);
		// getChargeMonthCount also writes the full and overcharge labels as a side effect, so only
		// the normal count is set here.
		int count = getChargeMonthCount(intYear, intMonth);
		tv_normal.setText(String.valueOf(count));

	}

	/**
	 * 显示当日充电详细信息
	 * 
	 * @param dayCharges
	 */
	private void showDayChargeDetail(List<ChargeHistory> dayCharges) {
		charge_history_dialog = new ChargeHistoryDialog(this, R.style.CustomDialog4, new OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.bt_ok:
					charge_history_dialog.dismiss();
					break;
				default:
					break;
				}
			}
		}, dayCharges);
		charge_history_dialog.show();
	}

	/**
	 * Scans every stored record and keeps those starting on the given day; intMonth uses the
	 * DateUtils numbering, which is why the grid passes its zero-based month plus one. An empty
	 * table or a failed query gives an empty list.
	 */
	private List<ChargeHistory> getDayCharges(int intYear, int intMonth, int intDay) {
		List<ChargeHistory> dayData = new ArrayList<ChargeHistory>();
		try {
			List<ChargeHistory> list = db.findAll(ChargeHistory.class);
			if (null != list && list.size() != 0) {
				for (int i = 0; i < list.size(); i++) {
					// startTime is held as text and parsed as epoch milliseconds; text that is not
					// a number throws NumberFormatException, which the DbException catch does not
					// handle.
					long start = Long.valueOf(list.get(i).getStartTime());
					String starttime = DateUtils.getChangeDateFormat(new Date(start));
					// The formatted start time must split on dashes into at least year, month and
					// day, since three fields are read.
					String[] startDate = starttime.split("-");
					int startYear = Integer.parseInt(startDate[0]);
					int startMonth = Integer.parseInt(startDate[1]);
					int startDay = Integer.parseInt(startDate[2]);
					if (startYear == intYear && startMonth == intMonth && intDay == startDay) {
						dayData.add(list.get(i));
					}
				}

			}
		} catch (DbException e) {
			e.printStackTrace();
		}

		return dayData;
	}

	/**
	 * 获取某一月的一般充电次数，并显示满电、过充次数
	 * 
	 * @param intYear
	 * @param intMonth
	 * @return 一般充电次数
	 */
	private int getChargeMonthCount(int intYear, int intMonth) {
		// Each record in the month lands in exactly one counter: over nine hours counts only as
		// overcharge; otherwise it is full when both isLow20 and isHeight95 hold, and normal when
		// either is false. Example: isLow20 true, isHeight95 false, under nine hours gives count +
		// 1.
		int count = 0;
		int full_count = 0;
		int over_count = 0;

		try {
			List<ChargeHistory> list = db.findAll(ChargeHistory.class);
			if (null != list && list.size() != 0) {
				for (int i = 0; i < list.size(); i++) {
					long start = Long.valueOf(list.get(i).getStartTime());
					String starttime = DateUtils.getChangeDateFormat(new Date(start));
					String[] startDate = starttime.split("-");
					int startYear = Integer.parseInt(startDate[0]);
					int startMonth = Integer.parseInt(startDate[1]);

					if (startYear == intYear && startMonth == intMonth) {
						if (!list.get(i).isMore9hours()) {
							if (!list.get(i).isLow20() || !list.get(i).isHeight95()) {
								// 一般充电
								count++;
							}
						}
						// 过充
						if (startYear == intYear && startMonth == intMonth && list.get(i).isMore9hours()) {
							over_count++;
						}
						// 满电
						if (startYear == intYear && startMonth == intMonth && list.get(i).isLow20() && list.get(i).isHeight95() && !list.get(i).isMore9hours()) {
							full_count++;
						}
					}
				}

			}
		} catch (DbException e) {
			e.printStackTrace();
		}

		// Labels are set even after a failed query, so they then show 0.
		tv_full.setText(String.valueOf(full_count));
		tv_overcharge.setText(String.valueOf(over_count));

		return count;

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_charge_history_back:
			finish();
			break;
		case R.id.left_img:
			// Left and right shift the offset by one month and rebuild the label, grid and counts
			// from it; there is no bound on how far the offset can go.
			index--;
			tv_date.setText(DateUtil.getMonth(index));
			gridView.setAdapter(new DateSelectorAdapter(this.getApplicationContext(), index));
			getTotalCount(DateUtil.getMonth(index));
			break;
		case R.id.tv_month:
			// Tapping the month label jumps straight back to the current month.
			index = 0;
			tv_date.setText(DateUtil.getMonth(0));
			gridView.setAdapter(new DateSelectorAdapter(this.getApplicationContext(), 0));
			getTotalCount(DateUtil.getMonth(0));

			break;
		case R.id.right_img:
			index++;
			tv_date.setText(DateUtil.getMonth(index));
			gridView.setAdapter(new DateSelectorAdapter(this.getApplicationContext(), index));
			getTotalCount(DateUtil.getMonth(index));
			break;

		case R.id.ll_full_charge:
			// Each legend row opens its own custom toast class; the text argument is passed empty.
			ToastFull toastFull = ToastFull.makeText_2(ChargeHistoryActivity.this, "", Toast.LENGTH_SHORT);
			toastFull.show();
			break;
		case R.id.ll_normal_charge:
			ToastNormal toastNormal = ToastNormal.makeText_2(ChargeHistoryActivity.this, "", Toast.LENGTH_SHORT);
			toastNormal.show();
			break;
		case R.id.ll_over_charge:
			ToastOver toastOver = ToastOver.makeText_2(ChargeHistoryActivity.this, "", Toast.LENGTH_SHORT);
			toastOver.show();
			break;
		default:
			break;
		}
	}

	/**
	 * 根据充电记录判断状态：0 一般充电，1 满电，2 过充
	 * 
	 * @param chargelist
	 * @return
	 */
	public int getStatus(List<ChargeHistory> chargelist) {
		// Returns 2 as soon as any session is over nine hours, else 1 if any session has both
		// isLow20 and isHeight95, else 0; an empty list gives 0. Example: [full, over] gives 2
		// whatever the order, because the loop breaks on the over-long one and a later full can
		// never lower the result.
		int result = 0;
		for (int i = 0; i < chargelist.size(); i++) {
			// 低于20%开始充电并充到95%以上的历史记录标记为满电历史记录
			if (chargelist.get(i).isLow20() && chargelist.get(i).isHeight95()) {
				result = 1;
			}
			// 充电超过9小时标记为过充
			if (chargelist.get(i).isMore9hours()) {
				result = 2;
				break;
			}
		}
		return result;
	}

	/**
	 * 显示日历的适配器
	 */
	class DateSelectorAdapter extends BaseAdapter {

		/**
		 * Cell strings of the form year-month-day, with the month zero-based as Calendar.MONTH
		 * gives it; data is a copy of content that the adapter methods read.
		 */
		private String content[];
		private String data[];
		private Context context = null;
		/**
		 * year and month are the displayed month; the current fields hold today's date only when
		 * index is 0 and stay 0 otherwise, which no real cell matches, so no day is highlighted.
		 */
		private int year = 0;
		private int month = 0;
		private int currentyear = 0;
		private int currentmonth = 0;
		private int currentday = 0;
		private Resources r;

		public DateSelectorAdapter(Context context, int index) {
			this.context = context;
			r = context.getResources();
			monthChanged(index);
		}

		public void monthChanged(int index) {
			Calendar now = new GregorianCalendar();
			year = now.get(Calendar.YEAR);
			month = now.get(Calendar.MONTH);

			if (index == 0) {
				currentyear = year;
				currentmonth = month;
				currentday = now.get(Calendar.DAY_OF_MONTH);
			}

			// Wraps the offset month into 0 to 11 while adjusting the year. Example: month 1 with
			// index -14 gives -13; the loop runs twice, ending at month 11 and two years back.
			int newMonth = month + index;
			if (newMonth < 0) {
				for (int tempMonth = newMonth; tempMonth < 0; tempMonth += 12) {
					month = tempMonth + 12;
					year--;
				}
			} else if (newMonth >= 12) {
				for (int tempMonth = newMonth; tempMonth >= 12; tempMonth -= 12) {
					month = tempMonth - 12;
					year++;
				}
			} else {
				month = newMonth;
			}
			int contentlength = getContentLength();
			content = new String[contentlength];
			bindCalendar();
		}

		/**
		 * Counts the cells needed to pad the month out to whole Sunday-first weeks. Example: 30
		 * days starting on Wednesday (DAY_OF_WEEK 4) gives 3 leading cells, ends on Thursday (5)
		 * giving 2 trailing cells, 35 in total.
		 */
		private int getContentLength() {
			Calendar calendar = new GregorianCalendar(year, month, 1);
			int dayOfMonth = calendar.getActualMaximum(Calendar.DATE);// , 计算得到当前月有多少天
			int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);// , 计算这个月第一天从周几开始
			int beforelength = dayOfWeek - 1;// , 计算之前补齐了多长一段
			calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);// , 定位到这个月的最后一天
			dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);// , 计算这个月最后一天到周几
			int afterlength = 7 - dayOfWeek;// , 计算之后补齐了多长一段
			return dayOfMonth + beforelength + afterlength;
		}

		/**
		 * 将日历数据绑定启动
		 */
		private void bindCalendar() {
			Calendar calendar = new GregorianCalendar(year, month, 1);
			int dayofweek = calendar.get(Calendar.DAY_OF_WEEK);
			// Steps back to the Sunday that opens the first row, matching the leading padding
			// counted above.
			calendar.add(Calendar.DAY_OF_MONTH, -(dayofweek - 1));

			int i = 0;
			// The first loop fills from that Sunday to the month's last day; the second fills the
			// trailing days up to Saturday, stopping when the weekday passes SATURDAY or reaches
			// SUNDAY, so the total matches getContentLength.
			while (calendar.get(Calendar.YEAR) < year || calendar.get(Calendar.YEAR) == year && calendar.get(Calendar.MONTH) <= month) {
				content[i] = calendar.get(Calendar.YEAR) + "-" + calendar.get(Calendar.MONTH) + "-" + calendar.get(Calendar.DATE);
				calendar.add(Calendar.DATE, 1);
				i++;
			}

			dayofweek = calendar.get(Calendar.DAY_OF_WEEK);
			while (dayofweek != Calendar.SUNDAY && dayofweek <= Calendar.SATURDAY) {
				content[i] = calendar.get(Calendar.YEAR) + "-" + calendar.get(Calendar.MONTH) + "-" + calendar.get(Calendar.DATE);
				calendar.add(Calendar.DATE, 1);
				dayofweek++;
				i++;
			}

			data = new String[content.length];
			System.arraycopy(content, 0, data, 0, content.length);
		}

		@Override
		public int getCount() {
			return data.length;
		}

		@Override
		public Object getItem(int position) {
			return data != null ? data[position] : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("ResourceAsColor")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// No view reuse: each call inflates a fresh cell and queries the whole table again.
			LayoutInflater li = LayoutInflater.from(context);
			RelativeLayout ll = (RelativeLayout) li.inflate(R.layout.grid_view_item, null);
			// Fixes every cell at 40 dp, converted to pixels for the screen density.
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 40f));
			ll.setLayoutParams(lp);
			TextView tv = (TextView) ll.findViewById(R.id.grid_item_tv);
			TextView tv_tip = (TextView) ll.findViewById(R.id.grid_item_tip);
			TextView tv_tip_blue = (TextView) ll.findViewById(R.id.grid_item_tip_blue);
			TextView tv_tip_red = (TextView) ll.findViewById(R.id.grid_item_tip_red);
			tv.setVisibility(View.VISIBLE);
			tv_tip.setVisibility(View.GONE);

			String date = data[position];
			String[] monthday = date.split("-");
			if (monthday.length == 3) {
				final int intYear = Integer.parseInt(monthday[0]);
				final int intMonth = Integer.parseInt(monthday[1]);
				final int intDay = Integer.parseInt(monthday[2]);

				try {
					final List<ChargeHistory> list = db.findAll(ChargeHistory.class);

					if (chargelist.size() != 0) {
						// Clears the shared list so this cell's status reflects only its own day.
						chargelist.removeAll(chargelist);
					}
					if (null != list && list.size() != 0) {

						for (int i = 0; i < list.size(); i++) {

							long start = Long.valueOf(list.get(i).getStartTime());
							String starttime = DateUtils.getChangeDateFormat(new Date(start));
							String[] startDate = starttime.split("-");
							int startYear = Integer.parseInt(startDate[0]);
							int startMonth = Integer.parseInt(startDate[1]);
							int startDay = Integer.parseInt(startDate[2]);

							// Cell months are zero-based, so one is added to compare with the
							// DateUtils month; only days with at least one session get a click
							// listener.
							if (intYear == startYear && intMonth + 1 == startMonth && intDay == startDay) {
								chargelist.add(list.get(i));

								ll.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View arg0) {

										// Reloads the day's sessions on tap instead of using
										// chargelist, because later getView calls overwrite that
										// list.
										showDayChargeDetail(getDayCharges(intYear, intMonth + 1, intDay));
									}
								});
							}
						}
					}

				} catch (DbException e) {
					e.printStackTrace();
				}

				// Padding cells from the months before and after hide their day number and never
				// reach the status markers.
				if ((intYear < year) || (intYear == year && intMonth < month)) {
					tv.setText(String.valueOf(intDay));
					tv.setTextColor(0xFF808080);
					tv.setClickable(false);
					tv.setVisibility(View.GONE);
					tv_tip.setVisibility(View.GONE);
				}
				/** 大于当前 */
				else if ((intYear > year) || (intYear == year && intMonth > month)) {
					tv.setText(String.valueOf(intDay));
					tv.setTextColor(0xFF808080);
					tv.setClickable(false);
					tv.setVisibility(View.GONE);
					tv_tip.setVisibility(View.GONE);
				}

				else {
					// Today's date is drawn in red.
					if (intYear == currentyear && intMonth == currentmonth && intDay == currentday) {
						tv.setText(String.valueOf(intDay));

						tv.setTextColor(context.getResources().getColor(R.color.red));

					} else {
						tv.setText(String.valueOf(intDay));

					}

					if (chargelist != null && chargelist.size() != 0) {

						// Status selects the marker: 0 shows the plain tip, 1 the blue one, 2 the
						// red one.
						int status = getStatus(chargelist);
						if (status == 0) {

							tv_tip.setVisibility(View.VISIBLE);
						}
						if (status == 1) {
							// 充满电
							tv_tip_blue.setVisibility(View.VISIBLE);
						}
						if (status == 2) {
							tv_tip_red.setVisibility(View.VISIBLE);
						}
					}
				}

			}
			return ll;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Analytics session and page timing start here and are paired with the end calls in
		// onPause.
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart(mPageName);
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd(mPageName);
	}
}
