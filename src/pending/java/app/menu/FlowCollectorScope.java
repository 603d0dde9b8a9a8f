/*
 * Coroutine body that, given a CoroutineScope, starts three flow collections in it: the menu view
 * model's uiState feeds MenuStateCollector, which gets the primary and secondary menu holders; the
 * event view model's events feed StateCollector, which writes dialogVisible and selectedMode; and
 * the error view model's errors feed ErrorCollector with errorState. Each collector is built with
 * a null continuation, and its own create method yields element-bound copies sharing the same
 * state holders.
 */
package app.menu;

import coroutine.SuspendBlock;

import errors.ErrorViewModel;

import events.EventViewModel;

import flows.EachFlow;
import flows.FlowLaunch;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import model.MenuViewModel;

import results.ErrorUtils;

import runtime.StateHolder;

import suspension.SuspendMarker;

public final class FlowCollectorScope extends SuspendBlock implements Function2 {
    /**
     * Set only by create, never by the constructor, so it stays null until a copy is made for a
     * scope.
     */
    public Object scope;
    public final MenuViewModel menuViewModel;
    public final EventViewModel eventViewModel;
    public final ErrorViewModel errorViewModel;
    public final StateHolder primaryMenuState;
    public final StateHolder secondaryMenuState;
    public final StateHolder dialogVisible;
    public final StateHolder selectedMode;
    public final StateHolder errorState;

    public FlowCollectorScope(MenuViewModel menuViewModel, EventViewModel eventViewModel, ErrorViewModel errorViewModel, StateHolder primaryMenuState, StateHolder secondaryMenuState, StateHolder dialogVisible, StateHolder selectedMode, StateHolder errorState, Continuation continuation) {
        super(2, continuation);
        this.menuViewModel = menuViewModel;
        this.eventViewModel = eventViewModel;
        this.errorViewModel = errorViewModel;
        this.primaryMenuState = primaryMenuState;
        this.secondaryMenuState = secondaryMenuState;
        this.dialogVisible = dialogVisible;
        this.selectedMode = selectedMode;
        this.errorState = errorState;
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        FlowCollectorScope flowCollectorScope = new FlowCollectorScope(this.menuViewModel, this.eventViewModel, this.errorViewModel, this.primaryMenuState, this.secondaryMenuState, this.dialogVisible, this.selectedMode, this.errorState, continuation);
        flowCollectorScope.scope = scope;
        return flowCollectorScope;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Casts the argument to CoroutineScope and runs the body on a fresh copy, leaving this
        // instance's scope field untouched.
        return ((FlowCollectorScope) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        SuspendMarker marker = SuspendMarker.COROUTINE_SUSPENDED;
        ErrorUtils.throwOnFailure(result);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        // Launch order follows the view models: menu state first, then events, then errors, all in
        // the same scope.
        FlowLaunch.launchIn(new EachFlow(this.menuViewModel.uiState, new MenuStateCollector(this.primaryMenuState, this.secondaryMenuState, null)), coroutineScope);
        FlowLaunch.launchIn(new EachFlow(this.eventViewModel.events, new StateCollector(this.dialogVisible, this.selectedMode, null)), coroutineScope);
        FlowLaunch.launchIn(new EachFlow(this.errorViewModel.errors, new ErrorCollector(this.errorState, null)), coroutineScope);
        return Unit.INSTANCE;
    }
}
