/*
 * Lets the user pick one power mode by name on a scrolling wheel. onCreate first loads the name of
 * every mode from the OptimalMode provider into arry_mode, then builds the wheel with strMode
 * selected; setAddress can set strMode beforehand. Turning the wheel copies the shown name into
 * strMode and enlarges its row. The confirm button passes strMode to the listener from
 * setAddresskListener, and either button dismisses the dialog. A separate helper starts or cancels
 * a mode switch task by id.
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
import java.util.List;

import vn.brilazo.obs.android.provider.OptimalMode;
import vn.brilazo.obs.android.tasks.ModeSwitcherTask;

public class LowPowerDialog extends Dialog implements View.OnClickListener {
	private OnModeCListener onModeCListener;
	private Button btnSure;
	private Button btnCancel;
	private WheelView wl_low;
	private ArrayList<String> arry_mode = new ArrayList<String>();
	private MyAdapter modeAdapter;
	/**
	 * Default selection, and also the fallback name that getModeItem restores when a requested
	 * name is missing.
	 */
	private String strMode = "mode_name_long";
    private List<OptimalMode> list;
	private Context context;
	/**
	 * Holds the switch task started by switchToMode, which clears it again when cancelling.
	 */
	private ModeSwitcherTask mModeSwicherTask;
	
	public LowPowerDialog(Context context) {
		super(context, R.style.ShareDialog);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_myinfo_changebirth);
		// initData must run first, because the adapter and getModeItem read arry_mode.
		initData();
		initView();
	}

	private void initView() {
		btnSure = (Button) findViewById(R.id.btn_myinfo_sure);
		btnCancel = (Button) findViewById(R.id.btn_myinfo_cancel);
		btnSure.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		wl_low = (WheelView) findViewById(R.id.wv_low);
		// This first getModeItem call already applies any fallback to strMode, before the wheel is
		// shown or any listener exists.
		modeAdapter = new MyAdapter(context, arry_mode,
				getModeItem(strMode), MAX_TEXT_SIZE, MIN_TEXT_SIZE);
		wl_low.setVisibleItems(5);
		wl_low.setViewAdapter(modeAdapter);
		// getModeItem may reset strMode to the default when the stored name is not in the
		// list.
		wl_low.setCurrentItem(getModeItem(strMode));
		wl_low.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				String currentText = (String) modeAdapter.getItemText(wheel.getCurrentItem());
				// Keeps strMode in step with the wheel, so confirming reports the item on
				// screen.
				strMode = currentText;
				setTextviewSize(currentText, modeAdapter);
			}
		});
		wl_low.addScrollingListener(new OnWheelScrollListener() {
			public void onScrollingStarted(WheelView wheel) {
			}

			public void onScrollingFinished(WheelView wheel) {
				// Applies the sizes again when scrolling stops, using the item the wheel settled
				// on.
				String currentText = (String) modeAdapter.getItemText(wheel.getCurrentItem());
				setTextviewSize(currentText, modeAdapter);
			}
		});

	}

	private void initData() {
		 // Positions in arry_mode and list match, one name per mode in provider order. An empty
		 // result leaves the wheel with no items.
		 list = OptimalMode.getModes(context.getContentResolver(),null, null);
		    for(int i = 0; i < list.size();i++){
		    	 arry_mode.add(list.get(i).name);
		    }
		}

	/**
	 * 设置点击确定按钮回调接口
	 * */
	public void setAddresskListener(OnModeCListener onModeCListener) {
		this.onModeCListener = onModeCListener;
	}

	/**
	 * 设置点击确定按钮回调接口的接口
	 * */
	public interface OnModeCListener {
		public void onClick(String res);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_myinfo_sure:
			if (onModeCListener != null) {
				onModeCListener.onClick(strMode);
			}
			dismiss();
			break;
		case R.id.btn_myinfo_cancel:
			dismiss();
			break;
		}
	}

	/**
	 * Calls alternate. With no task held, it starts one for modeId. With one held, it ignores
	 * modeId, detaches the task's listener, drops the reference and cancels the task with
	 * interruption. Detaching first keeps a late callback from reaching this dialog.
	 */
	private void switchToMode(long modeId) {
	    if (mModeSwicherTask == null) {
	      mModeSwicherTask = new ModeSwitcherTask();
	      mModeSwicherTask.execute(modeId);
	    } else {
	      mModeSwicherTask.setModeSwitcherListener(null);
	      ModeSwitcherTask t = mModeSwicherTask;
	      mModeSwicherTask = null;
	      t.cancel(true);
	    }
	  }
	private  OptimalMode choose() {
		// Matches by the name shown on the wheel. With duplicate names the first mode in list
		// wins; null means no mode has that name.
		String currentText = (String) modeAdapter.getItemText(wl_low.getCurrentItem());
		for(int i =0 ; i< list.size() ;i ++){
			if(list.get(i).name.equals(currentText)){
				return list.get(i);
			}
		}
		return null;
	}
	
	/**
	 * Sizes in sp, since setTextSize(float) uses scaled pixels; the adapter also receives them as
	 * its size bounds.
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
			return list.size();
		}

		@Override
		protected CharSequence getItemText(int index) {
			// Concatenating with "" turns a null entry into the text "null" instead of failing.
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
		// Every view the adapter holds whose text equals the selected name gets the large size and
		// all others get the small one. With duplicate names, each copy is enlarged.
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
	 * 设置默认选中的模式
	 * 
	 * @param modeName
	 *            模式名称
	 * */
	public void setAddress(String modeName) {
		// Null or empty names are ignored. This takes effect as the initial selection only if
		// called before the dialog is first shown, since onCreate reads strMode.
		if (null != modeName && modeName.length() > 0) {
			this.strMode = modeName;
		}
	}

	/**
	 * 获取模式名称在列表中的位置
	 * 
	 * @param modeName
	 *            模式名称
	 * */
	public int getModeItem(String modeName) {
		// index rises with i, so it always equals the loop position: for names [a, b, c] and the
		// name b, the method returns 1. A null modeName throws NullPointerException as soon as the
		// list is non-empty.
		int index = 0;
		boolean notFound = true;
		int size = arry_mode.size();
		for (int i = 0; i < size; i++) {
			if (modeName.equals(arry_mode.get(i))) {
				notFound = false;
				return index;
			} else {
				index++;
			}
		}
		// With no match, strMode reverts to the default name, and the wheel to its item.
		if (notFound) {
			strMode = "mode_name_long";
			// If the default name is also absent, indexOf gives -1.
			return arry_mode.indexOf(strMode);
		} else {
			return index;
		}
	}
	

}
