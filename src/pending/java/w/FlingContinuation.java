/*
 * Suspension frame for M_2.a: the owner field carries the M_2 across a suspension, and resuming
 * stores the result, sets label's top bit and calls source.a with this frame.
 */
package w;

public final class FlingContinuation extends ca.c_2 {
   public M_2 owner;
   public Object result;
   public int label;
   public final M_2 source;

   public FlingContinuation(M_2 source, ca.c_2 completion) {
      super(completion);
      this.source = source;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.source.a(this);
   }
}
