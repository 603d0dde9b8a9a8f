/*
 * W.k subclass whose c() always returns the shared EMPTY a_2 and which carries a mutable dirty
 * flag.
 */
package w;

public final class ScrollState extends W.k implements v0.q0_2 {
   public static final a_2 EMPTY = new a_2();
   public boolean dirty;

   @Override
   public final Object c() {
      return EMPTY;
   }
}
