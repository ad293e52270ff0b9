/*
 * Compares by designation with String.compareTo, which goes by UTF-16 code units, so capitals sort
 * before lowercase and accented letters after plain ones.
 */
package util;

import app.chemistry.ChemicalElement;

import java.util.Comparator;

/**
 * Orders elements for a list. Mode 1: by name (designation), the row's main text.
 */
public final class ElementComparator implements Comparator<ChemicalElement> {
    public final int mode;

    public ElementComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public int compare(ChemicalElement a, ChemicalElement b) {
        return a.designation.compareTo(b.designation);
    }
}
