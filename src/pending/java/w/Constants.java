/*
 * Exposes the constant DEFAULT_ZERO; loading the class also runs the ScopedAction constructor for
 * kinds 0 and 1.
 */
package w;

public abstract class Constants {
   public static final int DEFAULT_ZERO;

   static {
      DEFAULT_ZERO = 0;
      new ScopedAction(3, null, 0);
      new ScopedAction(3, null, 1);
   }
}
