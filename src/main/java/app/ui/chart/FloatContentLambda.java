/*
 * Replays a FlaskView.render call when its recompose scope restarts. The constructor stores every
 * argument, and invoke rebuilds the call from them. In invoke, the composer comes from the first
 * argument, the second argument is unboxed and ignored, and bit 0 is ORed into the stored flags
 * before the call.
 */
package app.ui.chart;

import androidx.compose.runtime.Composer;

import runtime.ChangedFlags;

import game2.GameState;

import game2.Flask;

import androidx.compose.foundation.layout.PaddingValues;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import controls.FlaskView;

/**
 * Restart lambda for FlaskView.render. It holds the captured arguments and replays them on
 * recomposition.
 */
public final class FloatContentLambda implements Function2 {
    public final GameState state;
    public final Flask items;
    public final float spacing;
    public final float radius;
    public final PaddingValues padding;
    public final int index;
    public final Function1 onChange;
    public final float value;
    /**
     * The only flag word captured; invoke ORs 1 into it before passing it on, so the stored value
     * itself is never changed.
     */
    public final int flags;
    public FloatContentLambda(GameState state, Flask items, float spacing, float radius, PaddingValues padding, int index, Function1 onChange, float value, int flags) {
        this.state = state;
        this.items = items;
        this.spacing = spacing;
        this.radius = radius;
        this.padding = padding;
        this.index = index;
        this.onChange = onChange;
        this.value = value;
        this.flags = flags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changed) {
        Composer composer = (Composer)composerArg;
        ((Number)changed).intValue();
        // Re-runs the composable with the captured arguments and the force bit set
        int updatedChangedFlags = ChangedFlags.updateChangedFlags(this.flags | 1);
        Function1 onChange = this.onChange;
        float value = this.value;
        // The same captured objects are passed on every restart, so render sees identical
        // references each time.
        FlaskView.render(this.state, this.items, this.spacing, this.radius, this.padding, this.index, onChange, value, composer, updatedChangedFlags);
        return Unit.INSTANCE;
    }
}
