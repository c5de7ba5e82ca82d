/*
 * Automates stopping an app from its App-info screen, one step per accessibility event, and acts
 * only while INVOKE_TYPE is armed. Every event rereads the active window and looks first for an OK
 * button, then for Force stop. So the click on Force stop and the click on the confirmation happen
 * on separate events, and leave() disarms the service and backs out. The connect and unbind
 * callbacks keep the IsOn preference in step with the service's bound state.
 */
package com.dormera.battery.service;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.melvavio.utils.SharedPreferencesConfig;

import java.util.List;

/**
 * Force-stops apps on their App-info screens for the optimize screens. They set INVOKE_TYPE to 1
 * before opening an app's App-info screen; the service then presses "Force stop", confirms with
 * OK and goes back (at once, when the app is already stopped), and sets INVOKE_TYPE to 0. While
 * the service is enabled SharedPreferencesConfig's IsOn is true, the screens' sign that it is.
 */
public class MyAccessibilityService extends AccessibilityService {

	/**
	 * Shared with the screens without any locking. A value of 1 arms the service, and any other
	 * value makes onAccessibilityEvent return at once; only leave() clears it here.
	 */
	public static int INVOKE_TYPE = 0;

	/**
	 * Matched literally against node text, ignoring case, so it only finds a button whose label is
	 * exactly this English text.
	 */
	private static final String FORCE_STOP = "Force stop";

	@Override
	protected void onServiceConnected() {
		super.onServiceConnected();
		// Set once the system has bound the service, not when the object is created.
		SharedPreferencesConfig.SetIsOn(this, true);
	}

	@Override
	public boolean onUnbind(Intent intent) {
		SharedPreferencesConfig.SetIsOn(this, false);
		return super.onUnbind(intent);
	}

	@Override
	public void onAccessibilityEvent(AccessibilityEvent event) {
		if (INVOKE_TYPE != 1) {
			return;
		}
		// Null when no window is active or its content cannot be read; the next event tries again.
		AccessibilityNodeInfo root = getRootInActiveWindow();
		if (root == null) {
			return;
		}
		// The confirmation dialog is the active window once "Force stop" was pressed.
		AccessibilityNodeInfo ok = findClickable(root, getString(android.R.string.ok));
		if (ok != null) {
			ok.performAction(AccessibilityNodeInfo.ACTION_CLICK);
			leave();
			return;
		}
		// Reached only when no OK is found. Clicking an enabled button opens the dialog, and a
		// later event then takes the OK branch above.
		AccessibilityNodeInfo forceStop = findClickable(root, FORCE_STOP);
		if (forceStop != null) {
			if (forceStop.isEnabled()) {
				forceStop.performAction(AccessibilityNodeInfo.ACTION_CLICK);
			} else {
				// A disabled Force stop means there is nothing to stop, so the run ends without
				// any dialog.
				leave();
			}
		}
	}

	/**
	 * The flag is cleared before going back, so the events raised by the back action are ignored.
	 */
	private void leave() {
		INVOKE_TYPE = 0;
		performGlobalAction(GLOBAL_ACTION_BACK);
	}

	/** The clickable node (the node or its nearest clickable parent) whose text is exactly this. */
	private AccessibilityNodeInfo findClickable(AccessibilityNodeInfo root, String text) {
		List<AccessibilityNodeInfo> nodes = root.findAccessibilityNodeInfosByText(text);
		for (AccessibilityNodeInfo node : nodes) {
			// findAccessibilityNodeInfosByText also returns nodes whose text only contains the
			// words, so only an exact case-insensitive match is kept; a label such as "Force stop
			// app" is skipped.
			if (node.getText() == null || !text.equalsIgnoreCase(node.getText().toString())) {
				continue;
			}
			// The text may sit on a label inside a clickable row, so the walk climbs to the first
			// clickable ancestor. If there is none, the next match is tried.
			while (node != null && !node.isClickable()) {
				node = node.getParent();
			}
			if (node != null) {
				return node;
			}
		}
		return null;
	}

	@Override
	public void onInterrupt() {
		// The service gives no spoken or haptic feedback, so there is nothing to stop.
	}
}
