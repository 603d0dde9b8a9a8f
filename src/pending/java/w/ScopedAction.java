/*
 * Coroutine body whose argument types depend on kind. invoke casts the arguments for that kind,
 * then builds a fresh instance of the same kind with arity 3 and runs it at once. invokeSuspend
 * takes the same steps for every kind and finishes without suspending.
 */
package w;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function3;

import kotlinx.coroutines.CoroutineScope;

public final class ScopedAction extends ca.i_2 implements Function3 {
   public final int kind;

   public ScopedAction(int arity, Continuation completion, int kind) {
      super(arity, completion);
      this.kind = kind;
   }

   @Override
   public final Object invoke(Object receiver, Object value, Object completion) {
      switch (this.kind) {
         case 0: {
            // Kind 0 expects a CoroutineScope receiver and a c0.b_2 value; a wrong type throws
            // ClassCastException before anything runs.
            CoroutineScope scope = (CoroutineScope) receiver;
            long position = ((c0.b_2) value).a;
            Continuation continuation = (Continuation) completion;
            // invoke never changes this instance; the new one gets the caller's continuation as
            // its completion.
            return new ScopedAction(3, continuation, 0).invokeSuspend(Unit.a);
         }
         case 1: {
            // Kind 1 expects a CoroutineScope receiver and any Number value.
            CoroutineScope scope = (CoroutineScope) receiver;
            ((Number) value).floatValue();
            Continuation continuation = (Continuation) completion;
            return new ScopedAction(3, continuation, 1).invokeSuspend(Unit.a);
         }
         default: {
            // Every kind other than 0 and 1 expects an M_2 receiver and a c0.b_2 value.
            M_2 animator = (M_2) receiver;
            long position = ((c0.b_2) value).a;
            Continuation continuation = (Continuation) completion;
            return new ScopedAction(3, continuation, 2).invokeSuspend(Unit.a);
         }
      }
   }

   @Override
   public final Object invokeSuspend(Object result) {
      switch (this.kind) {
         case 0: {
            V3.d_2.Q(result);
            return Unit.a;
         }
         case 1: {
            V3.d_2.Q(result);
            return Unit.a;
         }
         default: {
            V3.d_2.Q(result);
            return Unit.a;
         }
      }
   }
}
