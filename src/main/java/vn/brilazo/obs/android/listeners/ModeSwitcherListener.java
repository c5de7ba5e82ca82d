/*
 * The callback pair through which a mode switch reports either success or a failure message.
 */
package vn.brilazo.obs.android.listeners;

/** Told on the main thread how a ModeSwitcherTask ended. */
public interface ModeSwitcherListener {

	void switchComplete();

	void switchError(String message);
}
