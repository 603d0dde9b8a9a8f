/*
 * Re-renders one MenuEntry at its stored index through EntryView.render, using the composer passed
 * to invoke and the stored flags.
 */
package app.menu;

import entries.EntryView;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import runtime.ChangedFlags;
import runtime.ComposeContext;

public final class RecomposeHostLambda implements Function2 {
    public final MenuEntry entry;
    public final int index;
    public final int changed;

    public RecomposeHostLambda(MenuEntry entry, int index, int changed) {
        this.entry = entry;
        this.index = index;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object force) {
        ComposeContext composer = (ComposeContext) composerArg;
        ((Number) force).intValue();
        // The lowest flag bit is set on every call, so changed 2 is passed to ChangedFlags.update
        // as 3.
        int updatedChanged = ChangedFlags.update(this.changed | 1);
        int index = this.index;
        EntryView.render(this.entry, index, composer, updatedChanged);
        return Unit.INSTANCE;
    }
}
