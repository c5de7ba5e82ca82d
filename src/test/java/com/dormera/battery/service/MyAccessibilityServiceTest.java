/*
 * Gives MyAccessibilityService hand-built node trees as the active window and sends it
 * window-state events, then checks which nodes it clicks. The App-info screen, the Force-stop
 * confirmation and an already-stopped app are each modelled this way. Clicking a node changes the
 * shadow's active window, as a real screen would. The static INVOKE_TYPE decides whether the
 * service acts and is reset by the service after each run. The IsOn preference follows the
 * service's connection and unbinding.
 */
package com.dormera.battery.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.melvavio.utils.SharedPreferencesConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAccessibilityService;

/** The accessibility service on the Settings App-info screens the optimize runs open. */
@RunWith(RobolectricTestRunner.class)
public class MyAccessibilityServiceTest {

	/** A node of a window as the accessibility framework hands it to the service. */
	private static class Node extends AccessibilityNodeInfo {
		/**
		 * Null on a button's clickable wrapper; the label is held by its child, so the service has
		 * to climb from the matched text node to its parent.
		 */
		private final String text;
		private final boolean enabled;
		private final List<Node> children;
		private Node parent;
		/** Set on buttons, enabled or not, as on a real screen. */
		private Runnable onClick;
		/**
		 * Every performAction call is recorded here, so the test can tell which nodes the service
		 * clicked and with which action.
		 */
		final List<Integer> actions = new ArrayList<Integer>();

		/**
		 * Each child's parent is set here, so getParent works upward from any found node.
		 */
		Node(String text, boolean enabled, Node... children) {
			this.text = text;
			this.enabled = enabled;
			this.children = Arrays.asList(children);
			for (Node child : children) {
				child.parent = this;
			}
		}

		/** Like the framework: every node below whose text contains this, ignoring case. */
		@Override
		public List<AccessibilityNodeInfo> findAccessibilityNodeInfosByText(String search) {
			// The node itself is checked before its children, so results come in depth-first order
			// with parents first.
			List<AccessibilityNodeInfo> found = new ArrayList<AccessibilityNodeInfo>();
			if (text != null && text.toLowerCase().contains(search.toLowerCase())) {
				found.add(this);
			}
			for (Node child : children) {
				found.addAll(child.findAccessibilityNodeInfosByText(search));
			}
			return found;
		}

		@Override
		public CharSequence getText() {
			return text;
		}

		/**
		 * Only nodes given an onClick, that is the wrappers made by button(), report as clickable;
		 * a disabled button still does.
		 */
		@Override
		public boolean isClickable() {
			return onClick != null;
		}

		@Override
		public boolean isEnabled() {
			return enabled;
		}

		@Override
		public AccessibilityNodeInfo getParent() {
			return parent;
		}

		@Override
		public boolean performAction(int action) {
			actions.add(action);
			onClick.run();
			return true;
		}
	}

	/**
	 * The label sits on a non-clickable child and the wrapper takes the click, which matches the
	 * layout of a real button.
	 */
	private static Node button(String text, boolean enabled, Runnable onClick) {
		Node node = new Node(null, enabled, new Node(text, enabled));
		// A missing action becomes a no-op, so clicking a button with no effect does nothing.
		node.onClick = onClick != null ? onClick : () -> { };
		return node;
	}

	private static void event(MyAccessibilityService service) {
		service.onAccessibilityEvent(AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED));
	}

	@Test
	public void forceStopsTheAppsItIsSentToAndKeepsIsOnWhileEnabled() {
		MyAccessibilityService service = Robolectric.buildService(MyAccessibilityService.class).create().get();
		ShadowAccessibilityService shadow = shadowOf(service);
		service.onServiceConnected();
		assertTrue(SharedPreferencesConfig.GetIsOn(service));

		// Clicking OK empties the active window, as the closed dialog would.
		Node ok = button("OK", true, () -> shadow.setRootInActiveWindow(null));
		Node confirm = new Node(null, true, new Node("Force stop?", true), button("Cancel", true, null), ok);
		// Clicking Force stop shows the confirmation as the next active window.
		Node forceStop = button("Force stop", true, () -> shadow.setRootInActiveWindow(confirm));
		Node appInfo = new Node(null, true, new Node("App info", true), button("Uninstall", true, null), forceStop);

		// Opened by someone else, the App-info screen is left alone.
		MyAccessibilityService.INVOKE_TYPE = 0;
		shadow.setRootInActiveWindow(appInfo);
		event(service);
		assertEquals(Collections.emptyList(), forceStop.actions);

		MyAccessibilityService.INVOKE_TYPE = 1;
		// The first event clicks Force stop with ACTION_CLICK; the second event, on the
		// confirmation, clicks OK, then goes back once and sets INVOKE_TYPE back to 0.
		event(service);
		assertEquals(Arrays.asList(AccessibilityNodeInfo.ACTION_CLICK), forceStop.actions);
		event(service);
		assertEquals(Arrays.asList(AccessibilityNodeInfo.ACTION_CLICK), ok.actions);
		assertEquals(Arrays.asList(AccessibilityService.GLOBAL_ACTION_BACK), shadow.getGlobalActionsPerformed());
		assertEquals(0, MyAccessibilityService.INVOKE_TYPE);

		// The next app is stopped already: its button is disabled, so the service only goes back.
		MyAccessibilityService.INVOKE_TYPE = 1;
		// A disabled button is not clicked, but the service still goes back and ends the run.
		Node stopped = button("Force stop", false, null);
		shadow.setRootInActiveWindow(new Node(null, true, new Node("App info", true), stopped));
		event(service);
		assertEquals(Collections.emptyList(), stopped.actions);
		assertEquals(2, shadow.getGlobalActionsPerformed().size());
		assertEquals(0, MyAccessibilityService.INVOKE_TYPE);

		service.onUnbind(null);
		// Unbinding clears the IsOn preference that connecting had set.
		assertFalse(SharedPreferencesConfig.GetIsOn(service));
	}
}
