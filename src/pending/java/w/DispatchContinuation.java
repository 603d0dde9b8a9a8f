/*
 * Suspension frame for w0_2.a that keeps owner, source and a boolean flag across a suspension;
 * resuming stores the result, sets label's top bit and re-enters w0_2.a with this frame.
 */
package w;

import kotlin.coroutines.Continuation;

public final class DispatchContinuation extends ca.c_2 {
   public p0.q_2 owner;
   public p0.f_2 source;
   public boolean flag;
   public Object result;
   public int label;

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return w0_2.a(null, false, null, this);
   }

   public DispatchContinuation(Continuation completion) {
      super(completion);
   }
}
