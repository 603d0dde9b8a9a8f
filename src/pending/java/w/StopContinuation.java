/*
 * Suspension frame for M_2.c that keeps owner across a suspension; resuming stores the result,
 * sets label's top bit and calls source.c with this frame.
 */
package w;

public final class StopContinuation extends ca.c_2 {
   public M_2 owner;
   public Object result;
   public int label;
   public final M_2 source;

   public StopContinuation(M_2 source, ca.c_2 completion) {
      super(completion);
      this.source = source;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.source.c(this);
   }
}
