/*
 * Orders PropertyKey constants by their position in a list of names. While comparing, it marks
 * each key visible if its name is present.
 */
package app.chemistry;

import java.util.Comparator;
import java.util.List;

public final class PropertyOrderComparator implements Comparator {
   public final List order;

   public PropertyOrderComparator(List order) {
      this.order = order;
   }

   @Override
   public final int compare(Object lhs, Object rhs) {
      PropertyKey lhsKey = (PropertyKey) lhs;
      PropertyKey rhsKey = (PropertyKey) rhs;
      int oL = this.order.indexOf(lhsKey.name());
      int oR = this.order.indexOf(rhsKey.name());
      // Sorting writes visibility as a side effect, so the flags reflect the last order used.
      lhsKey.visible = oL >= 0;
      rhsKey.visible = oR >= 0;
      // Equal positions occur for the same key, or when both names are absent (-1); declaration
      // order then decides.
      if (oL == oR) {
         return Integer.compare(lhsKey.ordinal(), rhsKey.ordinal());
      } else if (oL == -1) {
         return 1;
      } else {
         return oR == -1 ? -1 :  Integer.compare(oL, oR);
      }
   }
}
