/*
 * Suspension frame keeping owner and source across a suspension of w0_2.c; resuming stores the
 * result, sets label's top bit and re-enters w0_2.c with this frame and null arguments.
 */
package w;

import kotlin.coroutines.Continuation;

public final class CompleteContinuation extends ca.c_2 {
   public p0.q_2 owner;
   public p0.f_2 source;
   public Object result;
   public int label;

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return w0_2.c(null, null, this);
   }

   public CompleteContinuation(Continuation completion) {
      super(completion);
   }
}
