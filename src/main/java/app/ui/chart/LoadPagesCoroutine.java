package app.ui.chart;

import app.di.CoroutineLauncher;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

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
 * For each of spec.capacity entries, this starts two coroutines in the receiving scope. It returns
 * without waiting for them.
 */
public final class LoadPagesCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object scope;
    public final Flask spec;
    public final ArrayList titles;
    public final float scale;
    public final int mode;
    public final ArrayList images;
    public final Function1 callback;
    /**
     * rows is stored as titles, sizeDelta as mode and prevCounts as images. The animations receive
     * the fields under those names.
     */
    public LoadPagesCoroutine(Flask items, ArrayList rows, float scale, int sizeDelta, ArrayList prevCounts, Function1 callback, Continuation continuation) {
        super(2, continuation);
        this.spec = items;
        this.titles = rows;
        this.scale = scale;
        this.mode = sizeDelta;
        this.images = prevCounts;
        this.callback = callback;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        ArrayList images = this.images;
        ArrayList titles = this.titles;
        float scale = this.scale;
        int mode = this.mode;
        LoadPagesCoroutine coroutine = new LoadPagesCoroutine(this.spec, titles, scale, mode, images, this.callback, continuation);
        // The scope comes in as the first argument of invoke. It is kept here for invokeSuspend,
        // which casts it to CoroutineScope.
        coroutine.scope = obj;
        return coroutine;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((LoadPagesCoroutine)create((CoroutineScope)obj, (Continuation)obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if obj carries a failure result. The body never suspends.
        ResultKt.throwOnFailure(obj);
        CoroutineScope scope = (CoroutineScope)this.scope;
        // A capacity of 0 launches nothing.
        int count = this.spec.getCapacity();
        int index = 0;
        // Launches a grow and a value animation per entry
        while (index < count) {
            // Each launched pair receives its own copy of the index.
            int current = index;
            ArrayList titles = this.titles;
            float scale = this.scale;
            int mode = this.mode;
            ArrayList images = this.images;
            Function1 callback = this.callback;
            CoroutineLauncher.launch(scope, null, null, (s, c) -> BarGrowAnimationKt.BarGrowAnimation(titles, current, this.spec, scale, mode, (Continuation) c), 3);
            CoroutineLauncher.launch(scope, null, null, (s, c) -> BarValueAnimationKt.BarValueAnimation(images, current, callback, mode, (Continuation) c), 3);
            index = current + 1;
        }
        // Returns at once. The launched animations go on running in the scope.
        return Unit.INSTANCE;
    }
}
