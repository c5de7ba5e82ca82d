/*
 * Holds one charge record as plain fields for DbUtils to save and load.
 */
package com.dormera.battery.entity;

/**
 * One charge, stored through DbUtils: when it started and ended, whether it started below 20 %,
 * ended above 95 % and lasted more than 9 hours.
 */
public class ChargeHistory {

	/** The row id, which DbUtils sets on save. */
	private int id;
	/**
	 * Start and end are stored as given; nothing here checks that end comes after start.
	 */
	private long startTime;
	private long endTime;
	/**
	 * The three flags hold whatever the caller sets; nothing in this class derives them from the
	 * times.
	 */
	private boolean low20;
	private boolean height95;
	private boolean more9hours;

	public long getStartTime() {
		return startTime;
	}
	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}
	public long getEndTime() {
		return endTime;
	}
	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}
	public boolean isLow20() {
		return low20;
	}
	public void setLow20(boolean low20) {
		this.low20 = low20;
	}
	public boolean isHeight95() {
		return height95;
	}
	public void setHeight95(boolean height95) {
		this.height95 = height95;
	}
	public boolean isMore9hours() {
		return more9hours;
	}
	public void setMore9hours(boolean more9hours) {
		this.more9hours = more9hours;
	}
}
