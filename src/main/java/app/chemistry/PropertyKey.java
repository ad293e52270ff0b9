/*
 * Defines the element properties that can appear as list columns, each with two integer ids and a
 * visibility flag. parseOrder turns a comma-separated list of constant names into an ordered list
 * of keys. PropertyOrderComparator sets each key's visible flag while it sorts.
 */
package app.chemistry;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public enum PropertyKey {
   symbol(2131492943, 2131099767),
   atomicNumber(2131492931, 2131099767),
   designation(2131492936, 2131099769),
   relativeAtomicMass(2131492930, 2131099766),
   density(2131492934, 2131099766),
   meltingPoint(2131492939, 2131099766),
   boilingPoint(2131492932, 2131099766),
   electronegativityAllredRochow(2131492937, 2131099769),
   electronegativityPauling(2131492938, 2131099769),
   percentageMass(2131492941, 2131099769),
   positionMass(2131492942, 2131099770),
   yearOfDiscovery(2131492944, 2131099766);

   public final int titleResId;
   public final int detailResId;
   /**
    * Enum constants exist once per process, so this flag is shared state. It is changed by sorting
    * in parseOrder and reset to true when no order is given.
    */
   public boolean visible = true;

   private PropertyKey(int titleResId, int detailResId) {
      this.titleResId = titleResId;
      this.detailResId = detailResId;
   }

   /**
    * Names must match the constant names exactly, and unknown names are ignored. Listed keys come
    * first in the listed order, and the rest follow in declaration order. For example,
    * "density,meltingPoint" puts density and meltingPoint first, then the remaining keys.
    */
   public static ArrayList parseOrder(String order) {
      ArrayList<PropertyKey> keys = new ArrayList(Arrays.asList(values()));
      if (!TextUtils.isEmpty(order)) {
         List<String> names = Arrays.asList(TextUtils.split(order, ","));
         Collections.sort(keys, new PropertyOrderComparator(names));
      } else {
         Iterator it = keys.iterator();

         while (it.hasNext()) {
            PropertyKey k = (PropertyKey)it.next();
            k.visible = true;
         }
      }

      // symbol is dropped from the result whatever the order string says, so at most eleven keys
      // are returned.
      keys.remove(symbol);
      return keys;
   }
}
