package app.core;

import android.os.Handler;

import com.misalia.pte.MainPSEActivity;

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
			// haveMinElapsed starts at 0, so the first call always posts. A call 4 s after the
			// last post is dropped, not deferred.
			if (currentTime - haveMinElapsed > 10000L) {
				haveMinElapsed = currentTime;
				// Clearing first leaves at most one check queued. The handler must be set before
				// enabled becomes true.
				this.handler.removeCallbacksAndMessages(null);
				this.handler.postDelayed(new androidx.activity.b(8, this), this.delayMillis);
			}
		}
	}
}
