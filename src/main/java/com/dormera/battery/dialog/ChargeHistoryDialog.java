/*
 * Shows past charging sessions in a dialog, with the session count above the list and one confirm
 * button wired to the caller's listener. onCreate inflates the layout and calls init, which fills
 * in the count and attaches MyAdapter to the list given to the constructor. For each row the
 * adapter sorts the session into a state with getStatus and shows the matching label. It formats
 * start and end times through DateUtils and splits the duration into whole hours and minutes.
 */
package com.dormera.battery.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.dormera.battery.R;
import com.dormera.battery.entity.ChargeHistory;
import com.dormera.battery.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

//自定义对话框
public class ChargeHistoryDialog extends Dialog {
	private View.OnClickListener listener;
	private Context context;
	private ListView listview;
	private TextView tv_count;
	private Button gotit;
	/**
	 * The constructor replaces this empty list with the caller's list, so that argument must not
	 * be null, since init calls size on it.
	 */
	private List<ChargeHistory> list =new ArrayList<ChargeHistory>();
	private MyAdapter adapter;
	public ChargeHistoryDialog(Context context, int customdialog,
			android.view.View.OnClickListener listener,List<ChargeHistory> list) {
		super(context, customdialog);
		this.listener=listener;
		this.list=list;
		this.context=context;
	}

	/* 
	 * 得到充电状态信息
	 */
	public int getStatus(ChargeHistory charge){
		// isMore9hours is tested first and gives 2 whatever the other flags say; 1 needs isLow20
		// and isHeight95 both true; any other mix stays 0. For example, isMore9hours false,
		// isLow20 true, isHeight95 false gives 0.
		int status=0; // 0：正常   1充满   2过充  
		if(charge.isMore9hours()){
			status=2;
		}else if(charge.isLow20()&&charge.isHeight95()&&!charge.isMore9hours()){
			status=1;
		}
		return status;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.charge_history_dialog);
		gotit = (Button) this.findViewById(R.id.bt_ok);
		gotit.setOnClickListener(listener);
		init();
		
	}

	private void init() {
		tv_count=(TextView) this.findViewById(R.id.tv_count);
		tv_count.setText(String.valueOf(list.size()));
		listview=(ListView) this.findViewById(R.id.lv_charge_history);
		adapter=new MyAdapter();
		listview.setAdapter(adapter);
	}
	
	/**
	 * Reads the dialog's list field directly, so row count and items follow that list, and each
	 * row's position doubles as its id.
	 */
	class MyAdapter extends BaseAdapter{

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
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A row is inflated and its five text views cached in a ViewHolder tag only when no
			// recycled row is offered. Recycled rows reuse the cached views, which is why every
			// view is set again below for the new position.
			if(convertView==null){
				holder=new ViewHolder();
				convertView=LayoutInflater.from(context).inflate(R.layout.charge_history_item, null);
				holder.tv_charge_status=(TextView) convertView.findViewById(R.id.tv_charge_status);
				holder.tv_total_h=(TextView) convertView.findViewById(R.id.tv_total_h);
				holder.tv_total_m=(TextView) convertView.findViewById(R.id.tv_total_m);
				holder.tv_start_time=(TextView) convertView.findViewById(R.id.tv_start_time);
				holder.tv_end_time=(TextView) convertView.findViewById(R.id.tv_end_time);
				convertView.setTag(holder);
			}else{
				holder=(ViewHolder) convertView.getTag();
			}
			
			ChargeHistory charge=list.get(position);
			
			// getStatus returns only 0, 1 or 2, so the default branch is never taken.
			switch (getStatus(charge)) {
			case 0: //0：其它状态 如：放电 ，充电中（未充满）
				holder.tv_charge_status.setText(context.getResources().getString(R.string.normal));
				break;
			case 1://1：充满
				holder.tv_charge_status.setText(context.getResources().getString(R.string.full1));
				break;
				
			case 2://2：过充
				holder.tv_charge_status.setText(context.getResources().getString(R.string.overcharge));
				break;

			default:
				break;
			}
			
			// Start and end times are read as epoch milliseconds by the Date constructor.
			Date startDate=new Date(charge.getStartTime());
			Date endDate=new Date(charge.getEndTime());
			
			String chStartTime = DateUtils.getChangeTimeFormat(startDate);
			String endTime=DateUtils.getChangeTimeFormat(endDate);
			holder.tv_start_time.setText(chStartTime);
			holder.tv_end_time.setText(endTime);

			// Worked example: a duration of 5,400,000 ms gives h = 1 and m = (5,400,000 −
			// 3,600,000) / 60,000 = 30. Leftover seconds are dropped by integer division.
			long duration=charge.getEndTime()-charge.getStartTime();
			long h=duration/(60*60*1000);
			long m=(duration-h*60*60*1000)/(60*1000);
			holder.tv_total_h.setText(String.valueOf(h));
			holder.tv_total_m.setText(String.valueOf(m));
			return convertView;
		}
		
	}
	
	/**
	 * Holds one row's text views so getView finds them once per inflated row rather than on every
	 * bind.
	 */
	class ViewHolder{
		TextView tv_total_h;
		TextView tv_total_m;
		TextView tv_start_time;
		TextView tv_end_time;
		TextView tv_charge_status;
	}
}
