/*
 * Image button with press-and-hold repeat: a press starts a timer that runs a RepeatTask after 500
 * ms and then every 70 ms, and release or cancel stops it and clears pending handler messages. The
 * click listener is also kept in a public field.
 */
package com.misalia.pte.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import java.util.Timer;

import listeners.DialHandler;
import listeners.OnTouchEndsListener;
import listeners.RepeatTask;

public class DialButton extends ImageButton {

	public RepeatTask repeatTask;
	public Timer repeatTimer;
	public View.OnClickListener clickListener;

	public final DialHandler handler = new DialHandler(this);

	public DialButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // A timer left from an earlier press is cancelled first, so only one repeat timer
                // runs at a time.
                if (repeatTask != null) {
                    repeatTask.cancel();
                    repeatTimer.cancel();
                    repeatTask = null;
                }
                repeatTask = new RepeatTask(this);
                // First run after 500 ms, then every 70 ms. Each press starts a new Timer, and
                // its thread ends with the press.
                repeatTimer = new Timer();
                repeatTimer.scheduleAtFixedRate(repeatTask, 500, 70);
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                if (repeatTask != null) {
                    repeatTask.cancel();
                    repeatTimer.cancel();
                    repeatTask = null;
                }
                // Drops messages with what 0 still queued on the handler, so none is handled after
                // release.
                handler.removeMessages(0);
                break;
            }
        }
        // super runs for every action, so normal click handling stays in place.
        return super.onTouchEvent(event);
	}

    public void setOnTouchEndsListener(OnTouchEndsListener listener) {
    }

	@Override
	public void setOnClickListener(View.OnClickListener l) {
		this.clickListener = l;
		super.setOnClickListener(l);
	}
}
