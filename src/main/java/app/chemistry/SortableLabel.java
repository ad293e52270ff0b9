/*
 * Orders labels by their text, placing null labels first and using case-sensitive String ordering.
 * subtitle and sortOrder take no part in comparison, and toString returns the label, which may be
 * null.
 */
package app.chemistry;

public final class SortableLabel implements Comparable {
   public String label;
   public String subtitle;
   public Integer sortOrder;

   @Override
   public final int compareTo(Object o) {
      SortableLabel other = (SortableLabel)o;
      if (this.label != null) {
         return other.label == null ? 1 : this.label.compareTo(other.label);
      } else {
         return other.label == null ? 0 : -1;
      }
   }

   @Override
   public final String toString() {
      return this.label;
   }
}
