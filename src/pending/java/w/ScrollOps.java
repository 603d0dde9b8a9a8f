/*
 * Contract for suspendable scrolling with a mode and an m0_2 action, plus activity reporting and
 * delta dispatch; fling and stop are allowed unless an implementer overrides them.
 */
package w;

public interface ScrollOps {
   Object scroll(int mode, m0_2 action, ca.c_2 completion);

   boolean isScrolling();

   default boolean canFling() {
      return true;
   }

   default boolean canStop() {
      return true;
   }

   float dispatch(float delta);
}
