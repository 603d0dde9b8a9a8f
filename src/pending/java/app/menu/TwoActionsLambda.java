/*
 * Replays an ActionPair.render call with a stored primary and secondary action, passing the
 * composer given to invoke and the stored change flags.
 */
package app.menu;

import actions.ActionPair;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import runtime.ChangedFlags;
import runtime.ComposeContext;

public final class TwoActionsLambda implements Function2 {
    /**
     * Passed first to ActionPair.render, ahead of secondaryAction; the constructor takes them in
     * that same order.
     */
    public final Function0 primaryAction;
    public final Function0 secondaryAction;
    public final int changed;

    public TwoActionsLambda(Function0 primaryAction, Function0 secondaryAction, int changed) {
        this.primaryAction = primaryAction;
        this.secondaryAction = secondaryAction;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object force) {
        ComposeContext composer = (ComposeContext) composerArg;
        ((Number) force).intValue();
        // The lowest flag bit is set on each call before ChangedFlags.update, so changed 6 becomes
        // update(7).
        int updatedChanged = ChangedFlags.update(this.changed | 1);
        Function0 primary = this.primaryAction;
        Function0 secondary = this.secondaryAction;
        ActionPair.render(primary, secondary, composer, updatedChanged);
        return Unit.INSTANCE;
    }
}
