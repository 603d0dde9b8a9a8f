/*
 * O0.b_2 implementation whose getDensity and R both return 1.
 */
package w;

public final class UnitDensity implements O0.b_2 {
   @Override
   public final float R() {
      return 1.0F;
   }

   @Override
   public final float getDensity() {
      return 1.0F;
   }
}
