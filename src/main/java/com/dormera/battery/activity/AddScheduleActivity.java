/*
 * Lets the user create a new schedule or edit an existing one, made of a start time, an end time
 * and two mode labels. onCreate wires the views, then reads an optional "schedule" extra: without
 * one the form starts empty for a new entry, with one the form is filled from it and locked when
 * its isChoose flag is non-zero. Time and mode rows open pickers that write their choice back into
 * the labels, and saving copies the labels into a Schedule. That Schedule is inserted or updated
 * through DbUtils, followed by an "AddSchedule" broadcast and closing the screen.
 */
package com.dormera.battery.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dormera.battery.R;
import com.dormera.battery.entity.Schedule;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.garnorio.material.widget.LImageButton;
import com.umeng.analytics.MobclickAgent;

import vn.brilazo.obs.android.dialog.LowPowerDialog;
import vn.brilazo.obs.android.dialog.StartTimeDialog;

//添加和修改日程的界面
public class AddScheduleActivity extends Activity implements View.OnClickListener {

	private LImageButton backButton;
	private TextView tvStart_h, tvStart_m;
	private TextView tvEnd_h, tvEnd_m;
	private TextView tvDur;
	private TextView tvAfter;
	private Button cancelbtn, savebtn;
	/**
	 * Set only by initData from the schedule being edited; the values saved later are read from
	 * tvDur and tvAfter instead.
	 */
	private String currentMode;
	private String afterMode;
	private RelativeLayout rlStart, rlEnd, rlCurrent, rlHuifu, rl_top;
	private Intent intent;
	/**
	 * Null means a new entry is being created; non-null selects the update path on save and the
	 * lock check in onCreate.
	 */
	private Schedule editedSchedule;
	/**
	 * Page name reported to the analytics agent, paired between onResume and onPause.
	 */
	private String mPageName = "AddScheduleActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is set, so this precedes
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addschedule);
		// initView must run first because setClicked, initData and setUnClicked all dereference
		// the views it looks up.
		initView();
		setClicked();
		intent = getIntent();
		editedSchedule = (Schedule) intent.getSerializableExtra("schedule");
		//判断是否是点击的新增日程还是修改一条日程
		//如果get获取的是null，说明是点击了新增日程
		if (editedSchedule != null) {
			initData(editedSchedule);
			// Only 0 leaves the form editable; any other value, for example 1, dims and disables
			// every row and both buttons.
			int isChoose = editedSchedule.getIsChoose();
			if (isChoose==0) {
				setClicked();
			}else {
				setUnClicked();
			}
		}
	}

	//这是一段不可点击的代码
	private void setUnClicked() {
		// Disabled views deliver no clicks, so onClick never sees these rows or buttons while the
		// schedule is locked; the 0.5 alpha shows that state.
		cancelbtn.setEnabled(false);
		savebtn.setEnabled(false);
		rlStart.setEnabled(false);
		rlEnd.setEnabled(false);
		rlCurrent.setEnabled(false);
		rlHuifu.setEnabled(false);
		cancelbtn.setAlpha(0.5f);
		savebtn.setAlpha(0.5f);
		rlStart.setAlpha(0.5f);
		rlEnd.setAlpha(0.5f);
		rlCurrent.setAlpha(0.5f);
		rlHuifu.setAlpha(0.5f);
		// rl_top gets no listener in initView, so tapping it only does something in the locked
		// state, where it shows the notedit message.
		rl_top.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Toast.makeText(AddScheduleActivity.this, getResources().getString(R.string.notedit), Toast.LENGTH_SHORT).show();
			}
		});
	}
	//设置可点击的方法
	private void setClicked() {
		cancelbtn.setEnabled(true);
		savebtn.setEnabled(true);
		rlStart.setEnabled(true);
		rlEnd.setEnabled(true);
		rlCurrent.setEnabled(true);
		rlHuifu.setEnabled(true);
		cancelbtn.setAlpha(1.0f);
		savebtn.setAlpha(1.0f);
		rlStart.setAlpha(1.0f);
		rlEnd.setAlpha(1.0f);
		rlCurrent.setAlpha(1.0f);
		rlHuifu.setAlpha(1.0f);
	}
		
//点击修改日程的时候，把日程所需要展示的内容填上对应的选项
	private void initData(Schedule schedule) {
		// Copies every stored field into its label; times are kept as strings, so they are shown
		// exactly as saved.
		currentMode = schedule.getDurMode();
		afterMode = schedule.getAfterMode();
		tvDur.setText(schedule.getDurMode());
		tvAfter.setText(schedule.getAfterMode());
		tvStart_h.setText(schedule.getStart_h());
		tvStart_m.setText(schedule.getStart_m());
		tvEnd_h.setText(schedule.getEnd_h());
		tvEnd_m.setText(schedule.getEnd_m());
	}
//这里写的是界面元素之间的判定点击关系
	private void initView() {
		rl_top = (RelativeLayout) findViewById(R.id.rl_top);
		tvStart_h = (TextView) findViewById(R.id.tv_start_time_h);
		tvStart_m = (TextView) findViewById(R.id.tv_start_time_m);
		tvEnd_h = (TextView) findViewById(R.id.tv_end_time_h);
		tvEnd_m = (TextView) findViewById(R.id.tv_end_time_m);
		tvDur = (TextView) findViewById(R.id.tv_during);
		tvAfter = (TextView) findViewById(R.id.tv_after);
		backButton = (LImageButton) findViewById(R.id.iv_addschedule);
		backButton.setOnClickListener(this);

		cancelbtn = (Button) findViewById(R.id.btn_cancel);
		savebtn = (Button) findViewById(R.id.btn_save);
		cancelbtn.setOnClickListener(this);
		savebtn.setOnClickListener(this);

		rlStart = (RelativeLayout) findViewById(R.id.rl_start);
		rlStart.setOnClickListener(this);

		rlEnd = (RelativeLayout) findViewById(R.id.rl_end);
		rlEnd.setOnClickListener(this);

		rlCurrent = (RelativeLayout) findViewById(R.id.rl_current_time);
		rlCurrent.setOnClickListener(this);
		rlHuifu = (RelativeLayout) findViewById(R.id.rl_huifu_time);
		rlHuifu.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.iv_addschedule:
			finish();
			break;

		case R.id.rl_start:
			// The dialog is seeded with the currently shown hour and minute, and the listener
			// writes the picked values back to the labels only; nothing reaches the database until
			// btn_save.
			StartTimeDialog startTimeDialog = new StartTimeDialog(this);
			startTimeDialog.setAddress(tvStart_h.getText().toString(),
					tvStart_m.getText().toString());
			startTimeDialog.show();
			startTimeDialog
					.setAddresskListener(new StartTimeDialog.OnTimeCListener() {
						@Override
						public void onClick(String hour, String mins) {
							tvStart_h.setText(hour);
							tvStart_m.setText(mins);
						}
					});
			break;

		case R.id.rl_end:
			StartTimeDialog startTimeDialog1 = new StartTimeDialog(this);
			startTimeDialog1.setAddress(tvEnd_h.getText().toString(), tvEnd_m
					.getText().toString());
			startTimeDialog1.show();
			startTimeDialog1
					.setAddresskListener(new StartTimeDialog.OnTimeCListener() {
						@Override
						public void onClick(String hour, String mins) {
							tvEnd_h.setText(hour);
							tvEnd_m.setText(mins);
						}
					});
			break;

		case R.id.rl_current_time:
			// Same pattern for the mode labels: seeded with the current text, and the chosen mode
			// replaces the label.
			LowPowerDialog dialog_w_mode = new LowPowerDialog(this);
			dialog_w_mode.setAddress(tvDur.getText().toString());
			dialog_w_mode.show();
			dialog_w_mode
					.setAddresskListener(new LowPowerDialog.OnModeCListener() {
						@Override
						public void onClick(String mode) {
							tvDur.setText(mode);
						}
					});
			break;

		case R.id.rl_huifu_time:
			LowPowerDialog dialog2 = new LowPowerDialog(this);
			dialog2.setAddress(tvAfter.getText().toString());
			dialog2.show();
			dialog2.setAddresskListener(new LowPowerDialog.OnModeCListener() {
				@Override
				public void onClick(String mode) {
					tvAfter.setText(mode);
				}
			});
			break;

		case R.id.btn_cancel:
			//finish用来暂停当前的界面，也就是按压取消按钮，就不会保存到数据库
			finish();
			break;

		case R.id.btn_save:
			// Chooses insert or update from whether a schedule was passed in at launch.
			if (editedSchedule == null) {
				//将添加日程的信息存储到数据库中，一旦在表格中出现了数据，就相当于创建了一个表格
				// 这是用于存储每个时间段所展示的内容到数据库中
				Schedule schedule = new Schedule();
				schedule.setStart_h(tvStart_h.getText().toString());
				schedule.setStart_m(tvStart_m.getText().toString());
				schedule.setEnd_h(tvEnd_h.getText().toString());
				schedule.setEnd_m(tvEnd_m.getText().toString());
				schedule.setDurMode(tvDur.getText().toString());
				schedule.setAfterMode(tvAfter.getText().toString());
				// New schedules start with isChoose 0, which onCreate treats as editable when the
				// entry is opened again.
				schedule.setIsChoose(0);
				DbUtils dbUtils = DbUtils.create(this);
				try {
					// The broadcast is sent only after the write succeeds; on DbException the
					// trace is printed and the screen still closes below.
					dbUtils.save(schedule);
					Intent intent = new Intent();
					//发送日程确认广播
					intent.setAction("AddSchedule");
					sendBroadcast(intent);
				} catch (DbException e) {
					e.printStackTrace();
				}
			} else {
				//这时候点击的是保存修改日程的按键所以更新表格的数据
				editedSchedule.setStart_h(tvStart_h.getText().toString());
				editedSchedule.setStart_m(tvStart_m.getText().toString());
				editedSchedule.setEnd_h(tvEnd_h.getText().toString());
				editedSchedule.setEnd_m(tvEnd_m.getText().toString());
				editedSchedule.setDurMode(tvDur.getText().toString());
				// isChoose is left as it was on the edited schedule; only the times and modes are
				// overwritten from the labels.
				editedSchedule.setAfterMode(tvAfter.getText().toString());
				DbUtils dbUtils = DbUtils.create(this);
				try {
					dbUtils.update(editedSchedule, null);
					Intent intent = new Intent();
					//发送日程确认广播
					intent.setAction("AddSchedule");
					sendBroadcast(intent);
				} catch (DbException e) {
					e.printStackTrace();
				}
			}
			// Runs after either branch, whether or not the database write succeeded.
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page start here and page end in onPause must stay paired under the same mPageName.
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
