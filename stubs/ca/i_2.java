// Stand-in for kotlin's SuspendLambda under its R8 name: the base of compiled suspend lambdas.
package ca;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public abstract class i_2 extends SuspendLambda {
    public i_2(int arity, Continuation<Object> completion) {
        super(arity, completion);
    }
}
