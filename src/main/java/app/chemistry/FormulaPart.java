/*
 * Represents a parsed chemical formula as a tree and reduces it to a count per element. A part of
 * kind 0 is a leaf holding one element and its count. Any other kind is a group whose children are
 * flattened recursively, merged by symbol in order of first appearance, and then multiplied by the
 * group's own count. For example, Ca(OH)2 as a root with children Ca and a group of count 2
 * holding O and H gives Ca 1, O 2, H 2.
 */
package app.chemistry;

import java.util.ArrayList;
import java.util.Iterator;

public final class FormulaPart {
   public ChemicalElement element;
   /**
    * Multiplier for this part: the atom count for a leaf, and the repeat factor for a group.
    */
   public int count = 1;
   /**
    * Only 0 is tested; every other value is treated as a group.
    */
   public final int kind;
   /**
    * Read only for parts that are not leaves; leaf children are ignored by flatten.
    */
   public final ArrayList children;

   public FormulaPart(int partKind) {
      this.children = new ArrayList();
      this.kind = partKind;
   }

   // Sums the element counts of all nested parts, multiplied by this part's count.
   public final ArrayList flatten() {
      // A fresh list on every call, and every entry in it is newly created at the leaf level.
      // Merging and multiplying therefore never change the FormulaPart tree or earlier results.
      ArrayList results = new ArrayList();
      Iterator it = children.iterator();

      while (it.hasNext()) {
         FormulaPart child = (FormulaPart)it.next();
         // A leaf copies its element and count into a new entry, or adds its count to an entry
         // with the same symbol. The symbol match is case-sensitive and searched linearly.
         if (child.kind == 0) {
            String sym = child.element.elementSymbol;
            ElementGroupEntry found = null;

            Iterator fit = results.iterator();
            while (true) {
               if (!fit.hasNext()) {
                  break;
               }

               ElementGroupEntry entry = (ElementGroupEntry)fit.next();
               if (entry.symbol.equals(sym)) {
                  found = entry;
                  break;
               }
            }

            if (found == null) {
               ElementGroupEntry newEntry = new ElementGroupEntry();
               newEntry.element = child.element;
               newEntry.count = child.count;
               newEntry.symbol = child.element.elementSymbol;
               results.add(newEntry);
            } else {
               found.count += child.count;
            }
         } else {
            // A nested group is flattened first, including its own multiplier, and its entries are
            // then merged here. With (OH)2 inside, O 2 and H 2 arrive already multiplied.
            ArrayList subResults = child.flatten();
            Iterator subIt = subResults.iterator();

            while (subIt.hasNext()) {
               ElementGroupEntry sub = (ElementGroupEntry)subIt.next();
               String sym = sub.symbol;
               ElementGroupEntry found = null;

               Iterator fit = results.iterator();
               while (true) {
                  if (!fit.hasNext()) {
                     break;
                  }

                  ElementGroupEntry entry = (ElementGroupEntry)fit.next();
                  if (entry.symbol.equals(sym)) {
                     found = entry;
                     break;
                  }
               }

               if (found == null) {
                  results.add(sub);
               } else {
                  found.count += sub.count;
               }
            }
         }
      }

      // The multiplier is applied once, after all children are merged. For example, counts of O 1
      // and H 1 under a count of 3 become O 3 and H 3.
      if (this.count != 1) {
         it = results.iterator();

         while (it.hasNext()) {
            ElementGroupEntry entry = (ElementGroupEntry)it.next();
            entry.count *= this.count;
         }
      }

      return results;
   }
}
