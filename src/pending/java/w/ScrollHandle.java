/*
 * Wraps an n0_2 engine, so ClearAction, ResetAction and ScrollMapper can reach it as their state.
 */
package w;

public final class ScrollHandle {
   public final n0_2 owner;

   public ScrollHandle(n0_2 owner) {
      this.owner = owner;
   }
}
