// Stands in for the wheel library's change listener, used by the small WheelView replacement.
package com.yaohao.wheelview;

/**
 * Told each time the wheel's current item changes.
 */
public interface OnWheelChangedListener {

	void onChanged(WheelView wheel, int oldValue, int newValue);
}
