/*
 * Transformer that returns its input unchanged; for example, 2.5 gives 2.5.
 */
package w;

public final class IdentityTransformer implements Transformer {
   @Override
   public final float transform(float value) {
      return value;
   }
}
