/*
 * Coroutine body that takes a ScrollHandle as its state and calls n0_2.a on the handle's engine
 * with the engine's h value, the stored long and mode 1, completing without suspending.
 */
package w;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public final class ResetAction extends ca.i_2 implements Function2 {
   public Object state;
   public final long value;

   public ResetAction(long value, Continuation completion) {
      super(2, completion);
      this.value = value;
   }

   @Override
   public final Continuation create(Object state, Continuation completion) {
      // invokeSuspend reads the state from the new instance, so it is copied there.
      ResetAction action = new ResetAction(this.value, completion);
      action.state = state;
      return action;
   }

   @Override
   public final Object invoke(Object state, Object completion) {
      // A state that is not a ScrollHandle throws ClassCastException here, before n0_2.a is
      // reached.
      return ((ResetAction) this.create((ScrollHandle) state, (Continuation) completion)).invokeSuspend(Unit.a);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      V3.d_2.Q(result);
      n0_2 owner = ((ScrollHandle) this.state).owner;
      n0_2.a(owner, owner.h, this.value, 1);
      return Unit.a;
   }
}
