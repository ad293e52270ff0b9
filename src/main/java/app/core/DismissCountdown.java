/*
 * Counts down ten seconds in one-second ticks and rewrites the dialog message on each tick. When
 * it finishes, it dismisses the dialog and sends the owner's activity home.
 */
package app.core;

import android.app.AlertDialog;
import android.os.CountDownTimer;

import com.misalia.pte.R;

import java.util.concurrent.TimeUnit;

public final class DismissCountdown extends CountDownTimer {
	
	public final RetryScheduler owner;
	public final AlertDialog dialog;

	public DismissCountdown(final RetryScheduler owner, final AlertDialog dialog) {
		super(10000L, 1000L);
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public final void onFinish() {
		this.dialog.dismiss();
		this.owner.activity.clearAndNavigateHome();
	}

	@Override
	public final void onTick(final long remainingMillis) {
		// The +1 rounds partial seconds up. For example, 9400 ms left shows 10, so the first tick
		// reads 10 rather than 9.
		final String secondsFormatted = this.owner.activity.getString(R.string.dialog_closingInSeconds,
				TimeUnit.MILLISECONDS.toSeconds(remainingMillis) + 1L);
		this.dialog.setMessage(secondsFormatted);
	}
}
