/*
 * Delegates emptiness checks and iteration to the IndexedList in items, which must be set first or
 * both calls throw NullPointerException.
 */
package vb;

import java.util.Iterator;

public abstract class ListWrapper implements Iterable, ka.a_2 {
   public IndexedList items;

   public final boolean isEmpty() {
      return this.items.size() == 0;
   }

   @Override
   public final Iterator iterator() {
      return this.items.iterator();
   }
}
