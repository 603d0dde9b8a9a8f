/*
 * Coroutine block used as the per-element action on the errors flow in FlowCollectorScope; as in
 * StateCollector, create builds a new instance that shares errorState and is bound to one element.
 */
package app.menu;

import checks.NothingCasts;

import coroutine.SuspendBlock;

import failures.NoBranchException;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import results.ErrorUtils;

import runtime.StateHolder;

import suspension.SuspendMarker;

public final class ErrorCollector extends SuspendBlock implements Function2 {
    public Object value;
    public final StateHolder errorState;

    public ErrorCollector(StateHolder errorState, Continuation continuation) {
        super(2, continuation);
        this.errorState = errorState;
    }

    @Override
    public final Continuation create(Object element, Continuation continuation) {
        ErrorCollector errorCollector = new ErrorCollector(this.errorState, continuation);
        errorCollector.value = element;
        return errorCollector;
    }

    @Override
    public final Object invoke(Object element, Object continuation) {
        // The element goes through NothingCasts.cast before any copy is made.
        NothingCasts.cast(element);
        return ((ErrorCollector) create(null, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        SuspendMarker marker = SuspendMarker.COROUTINE_SUSPENDED;
        ErrorUtils.throwOnFailure(result);
        NothingCasts.cast(this.value);
        // After the result check and the cast, the block throws NoBranchException, so it has no
        // normal return path.
        throw new NoBranchException(0);
    }
}
