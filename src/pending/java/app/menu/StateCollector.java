/*
 * Per-element handler for the screen event flow launched by FlowCollectorScope: create binds each
 * event to a new instance, and invokeSuspend turns that event into a state write.
 */
package app.menu;

import coroutine.SuspendBlock;

import events.DialogRequested;
import events.ModeSelected;
import events.ScreenEvent;

import failures.NoBranchException;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import results.ErrorUtils;

import runtime.StateHolder;

import suspension.SuspendMarker;

public final class StateCollector extends SuspendBlock implements Function2 {
    public Object event;
    public final StateHolder dialogVisible;
    public final StateHolder selectedMode;

    public StateCollector(StateHolder dialogVisible, StateHolder selectedMode, Continuation continuation) {
        super(2, continuation);
        this.dialogVisible = dialogVisible;
        this.selectedMode = selectedMode;
    }

    @Override
    public final Continuation create(Object event, Continuation continuation) {
        StateCollector stateCollector = new StateCollector(this.dialogVisible, this.selectedMode, continuation);
        stateCollector.event = event;
        return stateCollector;
    }

    @Override
    public final Object invoke(Object event, Object continuation) {
        // An argument that is not a ScreenEvent fails here with ClassCastException before any
        // state is touched.
        return ((StateCollector) create((ScreenEvent) event, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        SuspendMarker marker = SuspendMarker.COROUTINE_SUSPENDED;
        ErrorUtils.throwOnFailure(result);
        ScreenEvent screenEvent = (ScreenEvent) this.event;
        // A dialog request only ever sets dialogVisible to true; this class never sets it back to
        // false.
        if (screenEvent instanceof DialogRequested) {
            this.dialogVisible.setValue(Boolean.TRUE);
        } else {
            // Any ScreenEvent other than these two throws NoBranchException, so a new event
            // subtype needs its own branch here.
            if (!(screenEvent instanceof ModeSelected)) {
                throw new NoBranchException(0);
            }
            // The mode carried by the event is stored as is, so a null mode leaves selectedMode
            // null.
            this.selectedMode.setValue(((ModeSelected) screenEvent).mode);
        }
        return Unit.INSTANCE;
    }
}
