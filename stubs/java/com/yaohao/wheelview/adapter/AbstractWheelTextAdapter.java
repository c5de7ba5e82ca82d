// Small working replacement for the wheel library's text adapter: items inflated from the
// caller's layout, with the text put in the caller's TextView.
package com.yaohao.wheelview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A wheel adapter whose items show text. Each item is inflated from itemResource; its text goes to
 * the TextView itemTextResource (or the layout's root when that id is 0). When a text view is first
 * made it gets maxTextSize (sp) for the item currentItem and minTextSize for the others.
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

	private final LayoutInflater inflater;
	private final int itemResource;
	private int itemTextResource;
	private final int currentItem;
	private final int maxTextSize;
	private final int minTextSize;
	/** Every text view made so far, so that callers can resize them as the wheel moves. */
	private final ArrayList<View> testViews = new ArrayList<View>();

	protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource,
			int currentItem, int maxTextSize, int minTextSize) {
		this.inflater = LayoutInflater.from(context);
		this.itemResource = itemResource;
		this.itemTextResource = itemTextResource;
		this.currentItem = currentItem;
		this.maxTextSize = maxTextSize;
		this.minTextSize = minTextSize;
	}

	public void setItemTextResource(int itemTextResource) {
		this.itemTextResource = itemTextResource;
	}

	/**
	 * The text of item index.
	 */
	protected abstract CharSequence getItemText(int index);

	/**
	 * The text views of all items made so far.
	 */
	public ArrayList<View> getTestViews() {
		return testViews;
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		// Nothing here checks that index lies between 0 and getItemsCount() - 1, unlike the wheel
		// library's text adapter, which returns null for an index outside that range.
		View view = convertView;
		if (view == null) {
			view = inflater.inflate(itemResource, parent, false);
			TextView text = textViewOf(view);
			text.setTextSize(index == currentItem ? maxTextSize : minTextSize);
			testViews.add(text);
		}
		textViewOf(view).setText(getItemText(index));
		return view;
	}

	private TextView textViewOf(View item) {
		return (TextView) (itemTextResource == 0 ? item : item.findViewById(itemTextResource));
	}
}
