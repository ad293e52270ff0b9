/*
 * After delayMillis, shows a dialog that counts down ten seconds and then sends the activity home.
 * Dismissing that dialog calls postDelayedCheck again through DismissListener, so the cycle
 * repeats. Nothing is posted while enabled is false, and handler must be set once enabled is true.
 */
package app.core;

import android.app.AlertDialog;
import android.os.Handler;

import com.misalia.pte.MainPSEActivity;
import com.misalia.pte.R;

public final class RetryScheduler {
	
	public boolean enabled = false;
	public final MainPSEActivity activity;
	public Handler handler;
	public long haveMinElapsed = 0L;
	public long delayMillis;

	public RetryScheduler(final MainPSEActivity activity) {
		this.activity = activity;
	}

	// Re-posts the delayed task at most once every ten seconds.
	public final void postDelayedCheck() {
		if (this.enabled) {
			final long currentTime = System.currentTimeMillis();
			// haveMinElapsed holds the time of the last accepted post.
			if (currentTime - haveMinElapsed > 10000L) {
				haveMinElapsed = currentTime;
				// Clearing the handler first leaves at most one pending task.
				this.handler.removeCallbacksAndMessages(null);
				this.handler.postDelayed(() -> {
					final AlertDialog dialog = new AlertDialog.Builder(activity)
							.setMessage(activity.getString(R.string.dialog_closingInSeconds, 10L)).create();
					final DismissCountdown countdown = new DismissCountdown(this, dialog);
					dialog.setOnDismissListener(new DismissListener(this, countdown));
					dialog.show();
					countdown.start();
				}, this.delayMillis);
			}
		}
	}
}
