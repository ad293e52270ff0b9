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
      PropertyKey lhs2 = (PropertyKey) lhs;
      PropertyKey rhs2 = (PropertyKey) rhs;
      int oL = this.order.indexOf(lhs2.name());
      int oR = this.order.indexOf(rhs2.name());
      lhs2.visible = oL >= 0;
      rhs2.visible = oR >= 0;
      if (oL == oR) {
         return Integer.compare(lhs2.ordinal(), rhs2.ordinal());
      } else if (oL == -1) {
         return 1;
      } else {
         return oR == -1 ? -1 :  Integer.compare(oL, oR);
      }
   }
}
