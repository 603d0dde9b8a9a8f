/*
 * Replays a z_2.G call with a stored category, enabled flag, spacing, padding, column, row and
 * limit counts, display options, select callback and selected index, passing the composer that
 * invoke receives.
 */
package app.menu;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import model.Category;

import runtime.ChangedFlags;
import runtime.ComposeContext;

public final class ScaffoldLambda implements Function2 {
    public final Category category;
    public final boolean enabled;
    public final float spacing;
    public final float padding;
    public final int columns;
    public final int rows;
    public final int limit;
    public final DisplayOptions options;
    public final Function1 onSelect;
    public final int selectedIndex;
    /**
     * Two flag words are kept because the call takes two, and they are handled differently on
     * replay.
     */
    public final int changed;
    public final int changed1;

    public ScaffoldLambda(Category category, boolean enabled, float spacing, float padding, int columns, int rows, int limit, DisplayOptions options, Function1 onSelect, int selectedIndex, int changed, int changed1) {
        this.category = category;
        this.enabled = enabled;
        this.spacing = spacing;
        this.padding = padding;
        this.columns = columns;
        this.rows = rows;
        this.limit = limit;
        this.options = options;
        this.onSelect = onSelect;
        this.selectedIndex = selectedIndex;
        this.changed = changed;
        this.changed1 = changed1;
    }

    @Override
    public final Object invoke(Object composerArg, Object force) {
        ComposeContext composer = (ComposeContext) composerArg;
        ((Number) force).intValue();
        int updatedChanged = ChangedFlags.update(this.changed | 1);
        // Only the first word gets the lowest bit ORed in; changed1 goes to ChangedFlags.update as
        // stored, so changed 4 and changed1 6 become update(5) and update(6).
        int updatedChanged1 = ChangedFlags.update(this.changed1);
        DisplayOptions options = this.options;
        Function1 onSelect = this.onSelect;
        int selectedIndex = this.selectedIndex;
        // Argument order follows the constructor, with the composer placed before the two flag
        // words.
        com.facebook.internal.z_2.G(this.category, this.enabled, this.spacing, this.padding, this.columns, this.rows, this.limit, options, onSelect, selectedIndex, composer, updatedChanged, updatedChanged1);
        return Unit.INSTANCE;
    }
}
