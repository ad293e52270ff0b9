/*
 * Inflates the keyboard layout into this view, gathers every Button in it and turns button clicks
 * into characters appended to the formula input of the fragment reached through the key listener.
 * The shift key's activated state drives both the caps display of letter keys and the case of the
 * character keyChar returns, so display and typed text agree. setValidChars limits which keys are
 * enabled and picks the shift state from the case of the first allowed character.
 */
package com.misalia.pte.Views;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.misalia.pte.R;

import app.ui2.MolarMassFragment;

import callbacks.MolarMassKeyCallback;
import app.core.AccentMatcher;
import listeners.KeyClickListener;
import listeners.KeyListener2;

public class MolarMassKeyboard extends FrameLayout
        implements View.OnClickListener
{
    public static final int DEFAULT_FLAG = 0;

    /**
     * Filled once by collectButtons in the constructor; later read to toggle caps and to enable or
     * disable keys.
     */
    public final ArrayList keyButtons = new ArrayList();

    public final View shiftKey;

    public KeyListener2 keyListener;
    public List validChars;

    public MolarMassKeyboard(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup container = (ViewGroup)inflater.inflate(R.layout.molar_mass_keyboard, this, true);
        collectButtons(container, keyButtons);


        // Attached after collectButtons, so for keys that are Buttons this KeyClickListener
        // replaces the listener collectButtons set; codes 0 and 1 tell delete and shift apart.
        View deleteKey = container.findViewById(R.id.keyDelete);
        deleteKey.setOnClickListener(new KeyClickListener(this, 0));

        shiftKey = container.findViewById(R.id.keyShift);
        shiftKey.setOnClickListener(new KeyClickListener(this, 1));

        setShiftActivated(true);
    }

    public final void updateEnabledKeys()
    {
        if (validChars != null)
        {
            // Compares the character as keyChar reports it, so case follows shift: with shift off
            // the 'a' key yields 'a' and stays disabled when the list holds only 'A'.
            for (Button btn : (ArrayList<Button>)keyButtons)
            {
                char ch = keyChar(btn);
                btn.setEnabled(validChars.contains(ch));
            }
        }
    }

    /**
     * Returns a space for any view that is not a TextView; a TextView with empty text makes
     * charAt(0) throw.
     */
    public final char keyChar(View view)
    {
        char ascii = ' ';
        if (view instanceof TextView)
        {
            TextView btn = (TextView)view;
            ascii = btn.getText().charAt(0);
            if (AccentMatcher.isAsciiLetter(ascii) && shiftKey.isActivated()) {
                ascii = Character.toUpperCase(ascii);
            }
        }
        return ascii;
    }

    public final void collectButtons(ViewGroup parent, ArrayList holder)
    {
        for (int i = 0; i < parent.getChildCount(); i++)
        {
            View child = parent.getChildAt(i);
            if ((child instanceof Button))
            {
                holder.add(child);
                child.setOnClickListener(this);
            }
            else if ((child instanceof ViewGroup)) {
                collectButtons((ViewGroup)child, holder);
            }
        }
    }

    @Override
    public final void onClick(View view)
    {
        KeyListener2 listener = keyListener;
        if (listener != null)
        {
            char ascii = keyChar(view);
            // Assumes the listener is a MolarMassKeyCallback whose fragment is a
            // MolarMassFragment; any other listener type makes these casts throw.
            MolarMassFragment fragment = (MolarMassFragment) ((MolarMassKeyCallback) listener).fragment;
            Editable text = fragment.formulaInput.getText();
            if (ascii == '=') {
                fragment.updateButtons();
            } else {
                text.append(ascii);
                // Moves the cursor to the end so the next key appends after the character just
                // added.
                Selection.setSelection(text, text.length());
                fragment.refreshSuggestions();
            }
        }
    }

    public void setOnKeyListener(KeyListener2 listener) {
        this.keyListener = listener;
    }

    public void setShiftActivated(boolean activated) {
        shiftKey.setActivated(activated);
        for (Button btn : (ArrayList<Button>)keyButtons)
        {
            char ascii = btn.getText().charAt(0);
            if (AccentMatcher.isAsciiLetter(ascii)) {
                btn.setAllCaps(activated);
            }
        }
    }

    public void setValidChars(List<Character> chars)
    {
        validChars = chars;

        // A null list leaves every key's enabled state as it was; an empty list keeps shift
        // unchanged but disables every key, since contains is then false.
        if (validChars != null)
        {
            if (validChars.size() > 0) {
                char firstChar = ((Character)validChars.get(0)).charValue();
                // For example, a first allowed character 'H' turns shift on, while 'a' turns it
                // off.
                setShiftActivated((firstChar >= 'A') && (firstChar <= 'Z'));
            }
            updateEnabledKeys();
        }
    }
}
