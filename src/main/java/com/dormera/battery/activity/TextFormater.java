/*
 * Gives the activities a byte-size formatter that hands the work to CommonUtil.formatSizeDanwei.
 */
package com.dormera.battery.activity;

import com.dormera.battery.util.CommonUtil;

public class TextFormater {

	/** A byte count as a readable size, such as "1.2GB". */
	public static String dataSizeFormat(long size) {
		return CommonUtil.formatSizeDanwei(size);
	}
}
