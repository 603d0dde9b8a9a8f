/*
 * Replays a ScaledEntryView.render call for one MenuEntry with a stored scale factor and variant,
 * passing the composer given to invoke.
 */
package app.menu;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import runtime.ChangedFlags;
import runtime.ComposeContext;

import scaled.ScaledEntryView;

public final class ScaleLambda implements Function2 {
    public final MenuEntry entry;
    public final float scale;
    public final int variant;
    public final int changed;

    public ScaleLambda(MenuEntry entry, float scale, int variant, int changed) {
        this.entry = entry;
        this.scale = scale;
        this.variant = variant;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object force) {
        ComposeContext composer = (ComposeContext) composerArg;
        ((Number) force).intValue();
        // Flags get the lowest bit set before ChangedFlags.update, as in the other replay lambdas,
        // so 0 becomes update(1).
        int updatedChanged = ChangedFlags.update(this.changed | 1);
        float scale = this.scale;
        int variant = this.variant;
        ScaledEntryView.render(this.entry, scale, variant, composer, updatedChanged);
        return Unit.INSTANCE;
    }
}
