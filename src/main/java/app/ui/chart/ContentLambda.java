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
    public final Integer count;
    public final Boolean enabled;
    public final boolean active;
    public final IconButtonColors colors;
    public final Function0 onClick;
    public final int changedFlags;
    public final int flags;
    public ContentLambda(GameState state, Modifier modifier, Integer count, Boolean enabled, boolean active, IconButtonColors colors, Function0 onClick, int changedFlags, int flags) {
        this.state = state;
        this.modifier = modifier;
        this.count = count;
        this.enabled = enabled;
        this.active = active;
        this.colors = colors;
        this.onClick = onClick;
        this.changedFlags = changedFlags;
        this.flags = flags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changed) {
        Composer composer = (Composer)composerArg;
        ((Number)changed).intValue();
        // Re-runs the composable with the captured arguments and the force bit set
        int updatedChangedFlags = ChangedFlags.updateChangedFlags(this.changedFlags | 1);
        Modifier modifier = this.modifier;
        Function0 onClick = this.onClick;
        int flags = this.flags;
        // Only changedFlags receives the force bit. flags is passed on exactly as captured, so the
        // first call's second mask is kept.
        GameIconButton.render(this.state, modifier, this.count, this.enabled, this.active, this.colors, onClick, composer, updatedChangedFlags, flags);
        return Unit.INSTANCE;
    }
}
