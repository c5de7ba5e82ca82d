// Stands in for the wheel library's scroll listener, used by the small WheelView replacement.
package com.yaohao.wheelview;

/**
 * Told when the wheel starts moving and when it has come to rest on an item.
 */
public interface OnWheelScrollListener {

	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
