/*
 * Iterator that yields exactly one element and then reports exhaustion, with hasPending as its
 * only mutable state. With kind 0 the stored value is cast to p_2 and its b field is yielded; any
 * other kind yields the value itself. Removal is refused for every kind.
 */
package vb;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class SingleIterator implements Iterator, ka.a_2 {
   public final int kind;
   public final Object value;
   public boolean hasPending;

   public SingleIterator(Object value, int kind) {
      this.kind = kind;
      this.value = value;
      this.hasPending = true;
   }

   @Override
   public final boolean hasNext() {
      switch (this.kind) {
         case 0:
            return this.hasPending;
         default:
            return this.hasPending;
      }
   }

   /**
    * Example: new SingleIterator(x, 1) gives hasNext true, next returns x, then hasNext is false
    * and a second next throws NoSuchElementException.
    */
   @Override
   public final Object next() {
      switch (this.kind) {
         case 0:
            if (!this.hasPending) {
               throw new NoSuchElementException();
            }
            // The flag is cleared before the cast, so a value that is not a p_2 throws
            // ClassCastException and still leaves the iterator exhausted.
            this.hasPending = false;
            // kind 0 wraps a holder and yields its content
            return ((p_2) this.value).b;
         default:
            if (!this.hasPending) {
               throw new NoSuchElementException();
            }
            this.hasPending = false;
            return this.value;
      }
   }

   @Override
   public final void remove() {
      switch (this.kind) {
         case 0:
            throw new UnsupportedOperationException("Operation is not supported for read-only collection");
         default:
            throw new UnsupportedOperationException();
      }
   }
}
