/*
 * Starts a flask's per-entry bar animations as a suspend lambda in the Kotlin coroutine form.
 * create copies the captured fields into a fresh instance and stores the receiving scope, and
 * invoke builds that instance and runs its body straight away with Unit. invokeSuspend then
 * launches, for each index, a BarGrowAnimation over offsets and a BarValueAnimation over colors,
 * both in that scope, so they run as its children.
 */
package app.ui.chart;

import app.di.CoroutineLauncher;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import game2.Flask;

import kotlin.ResultKt;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

/**
 * For each of flask.capacity entries, this starts two coroutines in the receiving scope. It returns
 * without waiting for them.
 */
public final class BarAnimationsCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Set only by create; invokeSuspend reads it back as the CoroutineScope to launch in.
     */
    public Object scope;
    public final Flask flask;
    public final ArrayList offsets;
    public final float height;
    public final int animDuration;
    public final ArrayList colors;
    public final Function1 colorOf;
    public BarAnimationsCoroutine(Flask flask, ArrayList offsets, float height, int animDuration, ArrayList colors, Function1 colorOf, Continuation continuation) {
        // Arity 2: the scope receiver and the continuation.
        super(2, continuation);
        this.flask = flask;
        this.offsets = offsets;
        this.height = height;
        this.animDuration = animDuration;
        this.colors = colors;
        this.colorOf = colorOf;
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        // Each call yields a fresh instance, so the same lambda object can be started more than
        // once without its scope field being shared.
        BarAnimationsCoroutine coroutine = new BarAnimationsCoroutine(this.flask, this.offsets, this.height, this.animDuration, this.colors, this.colorOf, continuation);
        coroutine.scope = scope;
        return coroutine;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object scope, Object continuation) {
        return ((BarAnimationsCoroutine)create((CoroutineScope)scope, (Continuation)continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if result carries a failure. The body never suspends.
        ResultKt.throwOnFailure(result);
        CoroutineScope scope = (CoroutineScope)this.scope;
        // A capacity of zero or less launches nothing; a capacity of 4 launches 8 coroutines,
        // indices 0 to 3, two each.
        int count = this.flask.getCapacity();
        int index = 0;
        // Launches a grow and a value animation per entry
        while (index < count) {
            // Copied into a local because Java lambdas capture only effectively final values; each
            // pair of launched lambdas keeps its own index.
            int current = index;
            // Both animations of an entry get the same index and duration, so its grow and its
            // value change run side by side.
            CoroutineLauncher.launch(scope, null, null, (s, c) -> BarGrowAnimationKt.BarGrowAnimation(this.offsets, current, this.flask, this.height, this.animDuration, (Continuation) c), 3);
            CoroutineLauncher.launch(scope, null, null, (s, c) -> BarValueAnimationKt.BarValueAnimation(this.colors, current, this.colorOf, this.animDuration, (Continuation) c), 3);
            index = current + 1;
        }
        return Unit.INSTANCE;
    }
}
