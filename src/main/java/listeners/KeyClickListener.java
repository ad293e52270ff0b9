/*
 * Routes a click on the formula keyboard by action. Action 0 reuses the calculator's
 * CalcButtonListener with action 1, built for the fragment that the keyboard's key callback holds.
 * Any other value flips the shift key's activated state and then refreshes the enabled keys.
 */
package listeners;

import android.view.View;

import app.ui2.CalcButtonListener;
import app.ui2.MolarMassFragment;

import callbacks.MolarMassKeyCallback;

import com.misalia.pte.Views.MolarMassKeyboard;

/**
 * Action 0 is the keyboard's delete key: it removes the last character of the formula. Action 1
 * is the shift key: it toggles the letter case and re-checks which keys are allowed.
 */
public final class KeyClickListener implements View.OnClickListener {
    public final MolarMassKeyboard keyboard;
    public final int action;

    public KeyClickListener(MolarMassKeyboard keyboard, int action) {
        this.keyboard = keyboard;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                // Without a key listener there is no fragment to reach, so the click does nothing.
                if (this.keyboard.keyListener != null) {
                    MolarMassFragment fragment = (MolarMassFragment) ((MolarMassKeyCallback) this.keyboard.keyListener).fragment;
                    new CalcButtonListener(fragment, 1).onClick(view);
                }
                return;
            default:
                this.keyboard.setShiftActivated(!this.keyboard.shiftKey.isActivated());
                // This must follow the shift change, since which keys are allowed depends on the
                // letter case.
                this.keyboard.updateEnabledKeys();
                return;
        }
    }
}
