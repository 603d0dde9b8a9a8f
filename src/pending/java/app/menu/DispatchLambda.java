/*
 * Replays one of three renderers with a stored value and its dismiss and select callbacks; kind,
 * fixed at construction, decides which renderer runs and how value is cast.
 */
package app.menu;

import detail.KoinRegistry;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import lists.ItemLists;

import options.DetailOption;
import options.DisplayMode;

import picker.ModePicker;

import runtime.ChangedFlags;
import runtime.ComposeContext;

public final class DispatchLambda implements Function2 {
    /**
     * 0 renders a ModePicker, 1 an item list, and every other value, negative ones included, the
     * KoinRegistry detail view.
     */
    public final int kind;
    /**
     * Typed as Object because its real type depends on kind; a mismatch surfaces only at invoke
     * time as ClassCastException.
     */
    public final Object value;
    public final Function0 onDismiss;
    public final Function1 onSelect;
    public final int changed;

    public DispatchLambda(Object value, Function0 onDismiss, Function1 onSelect, int changed, int kind) {
        this.kind = kind;
        this.value = value;
        this.onDismiss = onDismiss;
        this.onSelect = onSelect;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object force) {
        int kind = this.kind;
        ComposeContext composer = (ComposeContext) composerArg;
        ((Number) force).intValue();
        // kind selects which composable this lambda recomposes
        switch (kind) {
            case 0:
                // Each branch derives its flags the same way, from changed with the lowest bit
                // set, before calling its renderer.
                int pickerFlags = ChangedFlags.update(this.changed | 1);
                Object pickerValue = this.value;
                Function0 pickerDismiss = this.onDismiss;
                Function1 pickerSelect = this.onSelect;
                ModePicker.render((DisplayMode) pickerValue, pickerDismiss, pickerSelect, composer, pickerFlags);
                return Unit.INSTANCE;
            case 1:
                int listFlags = ChangedFlags.update(this.changed | 1);
                Object listValue = this.value;
                Function0 listDismiss = this.onDismiss;
                Function1 listSelect = this.onSelect;
                // value must be a List in this branch.
                ItemLists.renderList((List) listValue, listDismiss, listSelect, composer, listFlags);
                return Unit.INSTANCE;
            default:
                int detailFlags = ChangedFlags.update(this.changed | 1);
                Object detailValue = this.value;
                Function0 detailDismiss = this.onDismiss;
                Function1 detailSelect = this.onSelect;
                // Reached for kind 2 and for any kind above 1 or below 0; value must be a
                // DetailOption.
                KoinRegistry.render((DetailOption) detailValue, detailDismiss, detailSelect, composer, detailFlags);
                return Unit.INSTANCE;
        }
    }
}
