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

/**
 * Collector for an error flow whose element type has no values, so any call ends in a throw.
 */
public final class ErrorCollector extends SuspendBlock implements Function2 {
    public Object value;
    public final StateHolder errorState;

    public ErrorCollector(StateHolder errorState, Continuation continuation) {
        super(2, continuation);
        this.errorState = errorState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        ErrorCollector errorCollector = new ErrorCollector(this.errorState, continuation);
        errorCollector.value = obj;
        return errorCollector;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        NothingCasts.cast(obj);
        // null is passed because the preceding cast never returns normally.
        return ((ErrorCollector) create(null, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        SuspendMarker marker = SuspendMarker.COROUTINE_SUSPENDED;
        ErrorUtils.throwOnFailure(obj);
        NothingCasts.cast(this.value);
        // Reached only if the value cast returns, which it never does for a valid element.
        throw new NoBranchException(0);
    }
}
