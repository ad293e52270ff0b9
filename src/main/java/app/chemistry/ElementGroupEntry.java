/*
 * Holds one element, its symbol and a count; FormulaPart.flatten creates these and sums them.
 */
package app.chemistry;

public final class ElementGroupEntry {
   public ChemicalElement element;
   public int count;
   public String symbol;
}
