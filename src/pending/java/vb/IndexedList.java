/*
 * Abstract iterable container: subclasses supply size, positional set of ob.i_2 items, positional
 * get and iteration.
 */
package vb;

import java.util.Iterator;

public abstract class IndexedList implements Iterable, ka.a_2 {
   public abstract int size();
   public abstract void set(int index, ob.i_2 item);
   public abstract Object get(int index);
   @Override
   public abstract Iterator iterator();
}
