package app.menu;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import game2.Undo;
import game2.ReverseWater;
import game2.AddFlask;
import game2.GameButton;

/**
 * Click handler that forwards the selectable to onSelect unless disabled; kind chooses the type
 * check and any stock rule.
 */
public final class ConditionalCallback implements Function0 {
    public final int kind;
    public final boolean disabled;
    public final GameButton selectable;
    public final Function1 onSelect;

    /**
     * This constructor and the one below differ only in argument order; both set the same fields.
     */
    public ConditionalCallback(boolean disabled, GameButton selectable, Function1 onSelect, int kind) {
        this.kind = kind;
        this.disabled = disabled;
        this.selectable = selectable;
        this.onSelect = onSelect;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 0:
                if (!this.disabled) {
                    this.onSelect.invoke(this.selectable);
                }
                break;
            case 1:
                if (!this.disabled) {
                    // Kind 1 requires an Undo; any other type throws ClassCastException even though
                    // the call would accept it.
                    this.onSelect.invoke((Undo) this.selectable);
                }
                break;
            case 2:
                if (!this.disabled) {
                    ReverseWater limited = (ReverseWater) this.selectable;
                    // only selectable while something remains or nothing is used
                    if (limited.remaining > 0 || limited.used == 0) {
                        this.onSelect.invoke(limited);
                    }
                }
                break;
            // Every kind from 3 upward takes this branch and expects an AddFlask, with the same
            // remaining/used rule as kind 2.
            default:
                if (!this.disabled) {
                    AddFlask quota = (AddFlask) this.selectable;
                    if (quota.remaining > 0 || quota.used == 0) {
                        this.onSelect.invoke(quota);
                    }
                }
                break;
        }
        return unit;
    }

    public ConditionalCallback(boolean disabled, Function1 onSelect, GameButton selectable, int kind) {
        this.kind = kind;
        this.disabled = disabled;
        this.onSelect = onSelect;
        this.selectable = selectable;
    }
}
