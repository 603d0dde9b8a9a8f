/*
 * Keeps the list, enabled flag, callback and change flags of one a_2.d call and repeats that call
 * with the composer passed to invoke.
 */
package app.menu;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import runtime.ChangedFlags;
import runtime.ComposeContext;

public final class ConfigLambda implements Function2 {
    public final List items;
    public final boolean enabled;
    public final Function1 onChange;
    public final int changed;

    public ConfigLambda(List items, boolean enabled, Function1 onChange, int changed) {
        this.items = items;
        this.enabled = enabled;
        this.onChange = onChange;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object force) {
        ComposeContext composer = (ComposeContext) composerArg;
        ((Number) force).intValue();
        // Flags come from the constructor value with the lowest bit set, so changed 4 is passed to
        // ChangedFlags.update as 5.
        int updatedChanged = ChangedFlags.update(this.changed | 1);
        io.sentry.config.a_2.d(this.items, this.enabled, this.onChange, composer, updatedChanged);
        return Unit.INSTANCE;
    }
}
