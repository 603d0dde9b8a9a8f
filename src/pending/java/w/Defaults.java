/*
 * Shared singleton holding zeroSpec, which MotionModel.animationSpec returns by default, plus a
 * b_2 instance.
 */
package w;

public final class Defaults {
   public static final Defaults INSTANCE = new Defaults();
   public static final ui.callbacks.G_2 zeroSpec = u.d_2.g(0.0F, 7, null);
   public static final b_2 bounds = new b_2();
}
