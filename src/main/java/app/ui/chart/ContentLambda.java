package app.ui.chart;

import androidx.compose.runtime.Composer;

import runtime.ChangedFlags;

import game2.GameState;

import androidx.compose.ui.Modifier;

import androidx.compose.material3.IconButtonColors;

import components.GameIconButton;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Restart lambda for a composable. It captures every argument so the runtime can call
 * GameIconButton.render again with the same values when this scope recomposes.
 */
public final class ContentLambda implements Function2 {
    public final GameState state;
    public final Modifier modifier;
    public final Integer columns;
    public final Boolean enabled;
    public final boolean visible;
    public final IconButtonColors colors;
    public final Function0 onClick;
    public final int changedFlags;
    public final int flags;
    public ContentLambda(GameState pageState, Modifier modifier, Integer columns, Boolean enabled, boolean visible, IconButtonColors colors, Function0 onClick, int changedFlags, int flags) {
        this.state = pageState;
        this.modifier = modifier;
        this.columns = columns;
        this.enabled = enabled;
        this.visible = visible;
        this.colors = colors;
        this.onClick = onClick;
        this.changedFlags = changedFlags;
        this.flags = flags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer)obj;
        ((Number)obj2).intValue();
        // Re-runs the composable with the captured arguments and the force bit set
        int updatedChangedFlags = ChangedFlags.updateChangedFlags(this.changedFlags | 1);
        Modifier modifier = this.modifier;
        Function0 onClick = this.onClick;
        int flags = this.flags;
        // Only changedFlags receives the force bit. flags is passed on exactly as captured, so the
        // first call's second mask is kept.
        GameIconButton.render(this.state, modifier, this.columns, this.enabled, this.visible, this.colors, onClick, composer, updatedChangedFlags, flags);
        return Unit.INSTANCE;
    }
}
