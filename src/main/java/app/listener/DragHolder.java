package app.listener;

import app.ui2.MolarMassFragment;

import callbacks.MolarMassKeyCallback;

/**
 * Keyboard role: MolarMassFragment gives this to MolarMassKeyboard.setOnKeyListener, and the
 * keyboard reads the fragment back through MolarMassKeyCallback.
 */
public class DragHolder extends MolarMassKeyCallback {
    public DragHolder(MolarMassFragment fragment) {
        super(fragment);
    }
}
