/*
 * Plain holder filled elsewhere: elements keeps table order, and symbolIndex finds an element by
 * its exact symbol, as FormulaParser does for each symbol it reads.
 */
package app.data;

import java.util.HashMap;

import app.chemistry.ChemicalElement;
import app.core.Language;

/**
 * The element data of one language: the element slots in table order and the elements by symbol.
 */
public class ElementDatabase {
    /** The language the data was built for. */
    public Language language;
    public ChemicalElement[] elements;
    public HashMap<String, ChemicalElement> symbolIndex;
}
