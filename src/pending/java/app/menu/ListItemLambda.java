/*
 * Captures the ten arguments of a CategoryPicker.render call, from the item list and category
 * through spacing, padding, column count, selection mode, enabled flag, select callback and
 * selected index, and replays that call with whichever composer invoke receives.
 */
package app.menu;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import model.Category;
import model.SelectionMode;

import picker.CategoryPicker;

import runtime.ChangedFlags;
import runtime.ComposeContext;

public final class ListItemLambda implements Function2 {
    public final List items;
    public final Category category;
    public final float spacing;
    public final float padding;
    public final int columns;
    public final SelectionMode selectionMode;
    public final boolean enabled;
    public final Function1 onSelect;
    public final int selectedIndex;
    /**
     * Change flags from the original call; invoke sets their lowest bit and passes them through
     * ChangedFlags.update, so 8 becomes update(9).
     */
    public final int changed;

    public ListItemLambda(List items, Category category, float spacing, float padding, int columns, SelectionMode selectionMode, boolean enabled, Function1 onSelect, int selectedIndex, int changed) {
        this.items = items;
        this.category = category;
        this.spacing = spacing;
        this.padding = padding;
        this.columns = columns;
        this.selectionMode = selectionMode;
        this.enabled = enabled;
        this.onSelect = onSelect;
        this.selectedIndex = selectedIndex;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object force) {
        ComposeContext composer = (ComposeContext) composerArg;
        ((Number) force).intValue();
        int updatedChanged = ChangedFlags.update(this.changed | 1);
        Function1 onSelect = this.onSelect;
        int selectedIndex = this.selectedIndex;
        // Arguments keep the constructor's order; swapping spacing and padding, both floats, would
        // still compile and silently pass the wrong values.
        CategoryPicker.render(this.items, this.category, this.spacing, this.padding, this.columns, this.selectionMode, this.enabled, onSelect, selectedIndex, composer, updatedChanged);
        return Unit.INSTANCE;
    }
}
