/*
 * Mutable holder of filter settings as public fields, with no behavior of its own.
 */
package app.chemistry;

public final class ElementFilter {
   public int count;
   public int limit;
   public int mode;
   public ChemicalElement element;
   public String text;
}
