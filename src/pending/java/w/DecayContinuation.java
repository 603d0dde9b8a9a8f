/*
 * Suspension frame for source.r that keeps a long velocity across a suspension; resuming records
 * the result, sets label's top bit and re-enters r with zero arguments and this frame.
 */
package w;

public final class DecayContinuation extends ca.c_2 {
   public long velocity;
   public Object result;
   public int label;
   public final E5.h_2 source;

   public DecayContinuation(E5.h_2 source, ca.c_2 completion) {
      super(completion);
      this.source = source;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.source.r(0L, 0L, this);
   }
}
