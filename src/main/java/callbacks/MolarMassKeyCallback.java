/*
 * fragment is typed as Object, so a wrong object is only caught when the keyboard casts it.
 */
package callbacks;

import listeners.KeyListener2;

/**
 * Carries the fragment the MolarMassKeyboard types into; the keyboard casts fragment to
 * MolarMassFragment.
 */
public class MolarMassKeyCallback implements KeyListener2 {
    public final Object fragment;

    public MolarMassKeyCallback(Object fragment) {
        this.fragment = fragment;
    }
}
