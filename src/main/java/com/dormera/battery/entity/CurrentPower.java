/*
 * Holds one stored battery sample as plain fields for DbUtils.
 */
package com.dormera.battery.entity;

/**
 * One battery sample of today's chart, stored through DbUtils: the level as text, the hour slot
 * 0 to 24 and the day, "yyyy-MM-dd".
 */
public class CurrentPower {

	/** The row id, which DbUtils sets on save. */
	private int id;
	private String power;
	/**
	 * Nothing here checks the 0 to 24 range; the caller must keep to it.
	 */
	private int time;
	private String dateTime;

	public String getPower() {
		return power;
	}
	public void setPower(String power) {
		this.power = power;
	}
	public int getTime() {
		return time;
	}
	public void setTime(int time) {
		this.time = time;
	}
	public String getDateTime() {
		return dateTime;
	}
	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}
}
