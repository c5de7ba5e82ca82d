// Stands in for the wheel library's adapter type: what the small WheelView replacement asks of it.
package com.yaohao.wheelview.adapter;

import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies the wheel's items.
 */
public interface WheelViewAdapter {

	int getItemsCount();

	/**
	 * The view of item index; convertView is an earlier view of this adapter to reuse, or null.
	 */
	View getItem(int index, View convertView, ViewGroup parent);
}
