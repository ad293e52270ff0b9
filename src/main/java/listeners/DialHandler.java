/*
 * Bound to the main looper, so messages sent from any thread run the button's click listener on
 * the UI thread.
 */
package listeners;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.misalia.pte.widget.DialButton;

/**
 * Runs a held DialButton's repeated clicks (message 0) on the UI thread.
 */
public final class DialHandler extends Handler {
    public final DialButton button;

    public DialHandler(DialButton button) {
        super(Looper.getMainLooper());
        this.button = button;
    }

    @Override
    public void handleMessage(Message msg) {
        // Other message codes are ignored, and a button without a listener makes the message a
        // no-op.
        if (msg.what == 0 && button.clickListener != null) {
            button.clickListener.onClick(button);
        }
    }
}
