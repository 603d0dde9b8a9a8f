/*
 * Replays an ItemLists.renderKeyedList call with a stored long key, item list and select callback,
 * using the composer handed to each invoke.
 */
package app.menu;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import lists.ItemLists;

import runtime.ChangedFlags;
import runtime.ComposeContext;

public final class ListPathLambda implements Function2 {
    /**
     * Forwarded unchanged as the first argument of renderKeyedList.
     */
    public final long key;
    public final List items;
    public final Function1 onSelect;
    public final int changed;

    public ListPathLambda(long key, List items, Function1 onSelect, int changed) {
        this.key = key;
        this.items = items;
        this.onSelect = onSelect;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object force) {
        ComposeContext composer = (ComposeContext) composerArg;
        ((Number) force).intValue();
        // Same flag handling as the other replay lambdas here: lowest bit set, then
        // ChangedFlags.update.
        int updatedChanged = ChangedFlags.update(this.changed | 1);
        ItemLists.renderKeyedList(this.key, this.items, this.onSelect, composer, updatedChanged);
        return Unit.INSTANCE;
    }
}
