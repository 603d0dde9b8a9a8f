/*
 * Coroutine body that sets its M_2 owner's c field and then calls owner.f.f(null); it has no
 * suspension point, so it finishes in one pass.
 */
package w;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class ActivateAction extends ca.i_2 implements Function2 {
   public final M_2 owner;

   public ActivateAction(M_2 owner, Continuation completion) {
      super(2, completion);
      this.owner = owner;
   }

   @Override
   public final Continuation create(Object scope, Continuation completion) {
      return new ActivateAction(this.owner, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      // create ignores the scope and binds a fresh copy to the same owner, which then runs at
      // once; a scope that is not a CoroutineScope fails the cast.
      return ((ActivateAction)this.create((CoroutineScope)scope, (Continuation)completion)).invokeSuspend(Unit.a);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      V3.d_2.Q(result);
      M_2 owner = this.owner;
      // The field is written before the call, so anything reached through f.f already sees it
      // true.
      owner.c = true;
      owner.f.f(null);
      return Unit.a;
   }
}
