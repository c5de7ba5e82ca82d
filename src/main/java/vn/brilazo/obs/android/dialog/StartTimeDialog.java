/*
 * Lets the user choose a start time on two scrolling wheels, hours 00 to 23 and minutes 00 to 59,
 * held as two-digit strings. onCreate fills both lists, then builds each wheel and selects the
 * values in strHours and strmins. These default to 23 and 00, and setAddress can replace them
 * before the dialog is first shown. Turning a wheel copies its shown text into the matching field
 * and enlarges that row. The confirm button passes both strings to the listener set by
 * setAddresskListener, and either button dismisses the dialog.
 */
package vn.brilazo.obs.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dormera.battery.R;
import com.yaohao.wheelview.OnWheelChangedListener;
import com.yaohao.wheelview.OnWheelScrollListener;
import com.yaohao.wheelview.WheelView;
import com.yaohao.wheelview.adapter.AbstractWheelTextAdapter;

import java.util.ArrayList;

public class StartTimeDialog extends Dialog implements View.OnClickListener {
	private OnTimeCListener onTimeCListener;
	private Button btnSure;
	private Button btnCancel;
	private WheelView wl_hours;
	private WheelView wl_mins;
	private ArrayList<String> arry_hours = new ArrayList<String>();
	private ArrayList<String> arry_mins = new ArrayList<String>();
	private MyAdapter hoursAdapter;
	private MyAdapter minsAdapter;
	/**
	 * These are the hour and minute reported on confirm. setAddress may replace them, and the
	 * lookups reset an unknown value to these defaults.
	 */
	private String strHours = "23";
	private String strmins  = "00";
	private Context context;
	
	public StartTimeDialog(Context context) {
		super(context, R.style.ShareDialog);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_time);
		initData();
		initView();
	}

	private void initView() {
		btnSure = (Button) findViewById(R.id.btn_myinfo_sure);
		btnCancel = (Button) findViewById(R.id.btn_myinfo_cancel);
		btnSure.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		wl_hours = (WheelView) findViewById(R.id.wv_hours);
		wl_mins= (WheelView) findViewById(R.id.wv_mins);
		// Each adapter is built with a lookup result as its current item. The wheel is then set
		// from a second lookup on the field, which the first lookup may already have reset.
		hoursAdapter = new MyAdapter(context, arry_hours,
				getHoursItem(strHours), MAX_TEXT_SIZE, MIN_TEXT_SIZE);
		wl_hours.setVisibleItems(3);
		wl_hours.setViewAdapter(hoursAdapter);
		// Either lookup may reset strHours or strmins to its default when the stored value is
		// not in its list.
		wl_hours.setCurrentItem(getHoursItem(strHours));
		minsAdapter = new MyAdapter(context, arry_mins,
				getMinsItem(strmins), MAX_TEXT_SIZE, MIN_TEXT_SIZE);
		wl_mins.setVisibleItems(3);
		wl_mins.setViewAdapter(minsAdapter);
		wl_mins.setCurrentItem(getMinsItem(strmins));
		// The listeners are added after setCurrentItem, so the initial selection does not pass
		// through onChanged and each field keeps the value its lookup left.
		wl_hours.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				String currentText = (String) hoursAdapter.getItemText(wheel.getCurrentItem());
				strHours = currentText;
				setTextviewSize(currentText, hoursAdapter);
			}
		});
		// When a scroll ends, the size pass runs again for the row the hour wheel settled on.
		wl_hours.addScrollingListener(new OnWheelScrollListener() {
			public void onScrollingStarted(WheelView wheel) {
			}

			public void onScrollingFinished(WheelView wheel) {
				String currentText = (String) hoursAdapter.getItemText(wheel.getCurrentItem());
				setTextviewSize(currentText, hoursAdapter);
			}
		});
		// Mirrors the hour wheel, but writes the shown text into strmins.
		wl_mins.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				String currentText = (String) minsAdapter.getItemText(wheel.getCurrentItem());
				strmins = currentText;
				setTextviewSize(currentText, minsAdapter);
			}
		});
		wl_mins.addScrollingListener(new OnWheelScrollListener() {
			public void onScrollingStarted(WheelView wheel) {
			}

			public void onScrollingFinished(WheelView wheel) {
				String currentText = (String) minsAdapter.getItemText(wheel.getCurrentItem());
				setTextviewSize(currentText, minsAdapter);
			}
		});

	}

	private void initData() {
		// Entries are zero-padded so the list position equals the number: index 7 holds "07". The
		// lookups compare exact text, so "7" does not match.
		arry_hours.add("00");
		arry_hours.add("01");
		arry_hours.add("02");
		arry_hours.add("03");
		arry_hours.add("04");
		arry_hours.add("05");
		arry_hours.add("06");
		arry_hours.add("07");
		arry_hours.add("08");
		arry_hours.add("09");
		arry_hours.add("10");
		arry_hours.add("11");
		arry_hours.add("12");
		arry_hours.add("13");
		arry_hours.add("14");
		arry_hours.add("15");
		arry_hours.add("16");
		arry_hours.add("17");
		arry_hours.add("18");
		arry_hours.add("19");
		arry_hours.add("20");
		arry_hours.add("21");
		arry_hours.add("22");
		arry_hours.add("23");
		// Sixty minute entries, 00 to 59, in the same padded form, so index 45 holds "45".
		arry_mins.add("00");
		arry_mins.add("01");
		arry_mins.add("02");
		arry_mins.add("03");
		arry_mins.add("04");
		arry_mins.add("05");
		arry_mins.add("06");
		arry_mins.add("07");
		arry_mins.add("08");
		arry_mins.add("09");
		arry_mins.add("10");
		arry_mins.add("11");
		arry_mins.add("12");
		arry_mins.add("13");
		arry_mins.add("14");
		arry_mins.add("15");
		arry_mins.add("16");
		arry_mins.add("17");
		arry_mins.add("18");
		arry_mins.add("19");
		arry_mins.add("20");
		arry_mins.add("21");
		arry_mins.add("22");
		arry_mins.add("23");
		arry_mins.add("24");
		arry_mins.add("25");
		arry_mins.add("26");
		arry_mins.add("27");
		arry_mins.add("28");
		arry_mins.add("29");
		arry_mins.add("30");
		arry_mins.add("31");
		arry_mins.add("32");
		arry_mins.add("33");
		arry_mins.add("34");
		arry_mins.add("35");
		arry_mins.add("36");
		arry_mins.add("37");
		arry_mins.add("38");
		arry_mins.add("39");
		arry_mins.add("40");
		arry_mins.add("41");
		arry_mins.add("42");
		arry_mins.add("43");
		arry_mins.add("44");
		arry_mins.add("45");
		arry_mins.add("46");
		arry_mins.add("47");
		arry_mins.add("48");
		arry_mins.add("49");
		arry_mins.add("50");
		arry_mins.add("51");
		arry_mins.add("52");
		arry_mins.add("53");
		arry_mins.add("54");
		arry_mins.add("55");
		arry_mins.add("56");
		arry_mins.add("57");
		arry_mins.add("58");
		arry_mins.add("59");
		}

	/**
	 * 设置点击确定按钮回调接口
	 * */
	public void setAddresskListener(OnTimeCListener onTimeCListener) {
		// Replaces any earlier listener. Without a listener, confirm only dismisses.
		this.onTimeCListener = onTimeCListener;
	}

	/**
	 * 设置点击确定按钮回调接口的接口
	 * */
	public interface OnTimeCListener {
		public void onClick(String res,String res1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_myinfo_sure:
			if (onTimeCListener != null) {
				// Passes the strings as selected, for example "08" and "30", not as numbers.
				onTimeCListener.onClick(strHours,strmins);
			}
			dismiss();
			break;
		case R.id.btn_myinfo_cancel:
			dismiss();
			break;
		}
	}

	/**
	 * Sizes in sp, since setTextSize(float) uses scaled pixels; the adapters also get them as
	 * their size bounds.
	 */
	private static final int MAX_TEXT_SIZE = 24;
	private static final int MIN_TEXT_SIZE = 14;

	private class MyAdapter extends AbstractWheelTextAdapter {
		ArrayList<String> list;

		protected MyAdapter(Context context, ArrayList<String> list,
				int currentItem, int maxsize, int minsize) {
			super(context, R.layout.item_birth_year, 0, currentItem, maxsize,
					minsize);
			this.list = list;
			setItemTextResource(R.id.tempValue);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			return super.getItem(index, cachedView, parent);
		}

		@Override
		public int getItemsCount() {
			// The item count follows the backing list: 24 for hours and 60 for minutes.
			return list.size();
		}

		@Override
		protected CharSequence getItemText(int index) {
			return list.get(index) + "";
		}
	}

	/**
	 * 设置字体大小
	 * 
	 * @param currentItemText
	 *            当前的item文本值
	 * @param adapter
	 *            当前的wheelview适配器
	 * */
	public void setTextviewSize(String currentItemText,
			MyAdapter adapter) {
		// Compares by text, so only rows showing exactly the selected value become large; every
		// other held row drops to the small size.
		ArrayList<View> arrayList = adapter
				.getTestViews();
		int size = arrayList.size();
		String currentText;
		for (int i = 0; i < size; i++) {
			TextView textView = (TextView) arrayList.get(i);
			currentText = textView.getText().toString();
			if (currentItemText.equals(currentText)) {
				textView.setTextSize(MAX_TEXT_SIZE);
			} else {
				textView.setTextSize(MIN_TEXT_SIZE);
			}
		}
	}

	/**
	 * 设置默认选中的时间
	 * 
	 * @param hours
	 *            小时字符串
	 * @param mins
	 *            分钟字符串
	 * */
	public void setAddress(String hours,String mins) {
		// A null or empty argument keeps the current value. Other values are not checked here, so
		// "7" or "99" are stored and then reset by the lookups in onCreate.
		if (null != hours && hours.length() > 0) {
			this.strHours = hours;
		}
		if (null != mins && mins.length() > 0) {
			this.strmins = mins;
		}
	}

	/**
	 * 获取小时在列表中的位置
	 * 
	 * @param hours
	 *            小时字符串
	 * */
	public int getHoursItem(String hours) {
		// The position equals the hour, so "08" returns 8. A null hours throws
		// NullPointerException.
		int index = 0;
		boolean notFound = true;
		int size = arry_hours.size();
		for (int i = 0; i < size; i++) {
			if (hours.equals(arry_hours.get(i))) {
				notFound = false;
				return index;
			} else {
				index++;
			}
		}
		// With no match, strHours reverts to "23".
		if (notFound) {
			strHours = "23";
			return 1;
		} else {
			return index;
		}
	}
	/**
	 * 获取分钟在列表中的位置
	 * 
	 * @param mins
	 *            分钟字符串
	 * */
	public int getMinsItem(String mins) {
		// The same scan for minutes: "45" returns 45. Any value not in the list, such as "60" or
		// "5", resets strmins to "00" and selects row 0.
		int index = 0;
		boolean notFound = true;
		int size = arry_mins.size();
		for (int i = 0; i < size; i++) {
			if (mins.equals(arry_mins.get(i))) {
				return index;
			} else {
				index++;
			}
		}
		if (notFound) {
			strmins = "00";
			return 0;
		} else {
			return index;
		}
	}
	

}
