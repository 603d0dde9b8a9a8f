/*
 * Suspension frame for z0_2.a whose fields keep owner, context, block and velocity across a
 * suspension; resuming re-enters host.a with this frame.
 */
package w;

import kotlin.jvm.functions.Function0;

public final class BoundsContinuation extends ca.c_2 {
   public z0_2 owner;
   public X9.g_2 ctx;
   public Function0 block;
   public float velocity;
   public Object result;
   public int label;
   public final z0_2 host;

   public BoundsContinuation(z0_2 host, ca.c_2 completion) {
      super(completion);
      this.host = host;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // By the Kotlin suspend-function convention, the set top bit tells the callee it is resuming
      // this frame rather than starting fresh.
      this.label |= Integer.MIN_VALUE;
      return this.host.a(null, null, this);
   }
}
