/*
 * Holds the parsed notice as plain strings; each field stays null until its setter runs, so
 * readers must allow for missing values.
 */
package com.dormera.battery.entity;

/** The update and promotion notice MainActivity reads from the server's answer. */
public class GameInfosVersionModel {

	/**
	 * The fields are independent, so updatePath may be set without any of the notice fields, and
	 * the other way round.
	 */
	private String updatePath;
	private String ntTitle;
	private String ntMsg;
	private String picPath;
	private String ntPath;
	private String ntId;

	public String getUpdatePath() {
		return updatePath;
	}
	public void setUpdatePath(String updatePath) {
		this.updatePath = updatePath;
	}
	public String getNtTitle() {
		return ntTitle;
	}
	public void setNtTitle(String ntTitle) {
		this.ntTitle = ntTitle;
	}
	public String getNtMsg() {
		return ntMsg;
	}
	public void setNtMsg(String ntMsg) {
		this.ntMsg = ntMsg;
	}
	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}
	public String getNtPath() {
		return ntPath;
	}
	public void setNtPath(String ntPath) {
		this.ntPath = ntPath;
	}
	public String getNtId() {
		return ntId;
	}
	public void setNtId(String ntId) {
		this.ntId = ntId;
	}
}
