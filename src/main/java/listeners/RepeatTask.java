/*
 * Called on the Timer's thread, so it touches no views; it only sends message 0 and leaves the
 * click to the handler's thread.
 */
package listeners;

import java.util.TimerTask;

import com.misalia.pte.widget.DialButton;

/**
 * Auto-repeat of a held DialButton: each run asks the button's handler, on the UI thread, for one
 * more click.
 */
public final class RepeatTask extends TimerTask {
    public final DialButton button;

    public RepeatTask(DialButton button) {
        this.button = button;
    }

    @Override
    public void run() {
        button.handler.sendEmptyMessage(0);
    }
}
