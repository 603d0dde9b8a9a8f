/*
 * Suspension frame for a.a_2.t that keeps a p0.q_2 state across a suspension; resuming stores the
 * result, sets label's top bit and re-enters t with this frame.
 */
package w;

import kotlin.coroutines.Continuation;

public final class RunContinuation extends ca.c_2 {
   public p0.q_2 state;
   public Object result;
   public int label;

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return a.a_2.t(null, this);
   }

   public RunContinuation(Continuation completion) {
      super(completion);
   }
}
