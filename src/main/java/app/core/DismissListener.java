/*
 * When the countdown dialog closes, by timeout or by the user, this stops the countdown and asks
 * the scheduler to post its delayed check again.
 */
package app.core;

import android.content.DialogInterface;

public final class DismissListener implements DialogInterface.OnDismissListener {
	
	public final RetryScheduler owner;
	public final DismissCountdown countdown;

	public DismissListener(final RetryScheduler owner, final DismissCountdown countdown) {
		this.owner = owner;
		this.countdown = countdown;
	}

	@Override
	public final void onDismiss(final DialogInterface dialog) {
		final RetryScheduler scheduler = this.owner;
		scheduler.getClass();
		// Cancelling stops a user-dismissed dialog's countdown from reaching onFinish and
		// navigating home later.
		this.countdown.cancel();
		scheduler.postDelayedCheck();
	}
}
