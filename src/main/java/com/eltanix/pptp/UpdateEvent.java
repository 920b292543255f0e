/*
 * Carries only whether a run stored its feed; because the post is sticky, screens opened later
 * still get the last result.
 */
package com.eltanix.pptp;

/**
 * Posted sticky on the EventBus by UpdateService when an update ends.
 */
public class UpdateEvent {

	private boolean successful;

	public UpdateEvent(boolean successful) {
		this.successful = successful;
	}

	public boolean wasSuccessful() {
		return successful;
	}
}
