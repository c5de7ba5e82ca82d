/*
 * Holds one timed schedule entry: start and end hour and minute as separate strings, the mode for
 * the period and the mode for after it, an id and a selection flag. Nothing here parses the time
 * strings or checks that start comes before end, so callers decide their format and order.
 */
package com.dormera.battery.entity;

import java.io.Serializable;

/***
 * 日程表类
 */
public class Schedule implements Serializable {

	/**时间日程编号*/
	private int id;
	/**开始时间*/
	private String Start_h;
	/**
	 * Hours and minutes are kept as strings and as separate fields, so any arithmetic on a time
	 * must first parse and combine Start_h with Start_m, or End_h with End_m.
	 */
	private String Start_m;
	/**结束时间*/
	private String End_h;
	private String End_m;
	/**时间段内手机模式*/
	private String DurMode;
	/**结束时间后手机模式*/
	private String AfterMode;
	/**是否选中 0默认not，1是点选中*/
	private int isChoose;
	
	public int getIsChoose() {
		return isChoose;
	}
	public void setIsChoose(int isChoose) {
		this.isChoose = isChoose;
	}
	public Schedule() {
		super();
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getStart_h() {
		return Start_h;
	}
	public void setStart_h(String start_h) {
		Start_h = start_h;
	}
	public String getStart_m() {
		return Start_m;
	}
	public void setStart_m(String start_m) {
		Start_m = start_m;
	}
	public String getEnd_h() {
		return End_h;
	}
	public void setEnd_h(String end_h) {
		End_h = end_h;
	}
	public String getEnd_m() {
		return End_m;
	}
	public void setEnd_m(String end_m) {
		End_m = end_m;
	}
	public String getDurMode() {
		return DurMode;
	}
	public void setDurMode(String durMode) {
		DurMode = durMode;
	}
	public String getAfterMode() {
		return AfterMode;
	}
	public void setAfterMode(String afterMode) {
		AfterMode = afterMode;
	}

	
}
