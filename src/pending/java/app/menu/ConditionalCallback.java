package app.menu;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import model.BasicSelectable;
import model.LimitedSelectable;
import model.QuotaSelectable;
import model.Selectable;

/**
 * Click handler that forwards the selectable to onSelect unless disabled; kind chooses the type
 * check and any stock rule.
 */
public final class ConditionalCallback implements Function0 {
    public final int kind;
    public final boolean disabled;
    public final Selectable selectable;
    public final Function1 onSelect;

    /**
     * This constructor and the one below differ only in argument order; both set the same fields.
     */
    public ConditionalCallback(boolean disabled, Selectable selectable, Function1 onSelect, int kind) {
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
                    // Kind 1 requires a BasicSelectable; any other type throws ClassCastException
                    // even though the call would accept it.
                    this.onSelect.invoke((BasicSelectable) this.selectable);
                }
                break;
            case 2:
                if (!this.disabled) {
                    LimitedSelectable limited = (LimitedSelectable) this.selectable;
                    // only selectable while something remains or nothing is required
                    if (limited.remaining > 0 || limited.required == 0) {
                        this.onSelect.invoke(limited);
                    }
                }
                break;
            // Every kind from 3 upward takes this branch and expects a QuotaSelectable, with the
            // same remaining/required rule as kind 2.
            default:
                if (!this.disabled) {
                    QuotaSelectable quota = (QuotaSelectable) this.selectable;
                    if (quota.remaining > 0 || quota.required == 0) {
                        this.onSelect.invoke(quota);
                    }
                }
                break;
        }
        return unit;
    }

    public ConditionalCallback(boolean disabled, Function1 onSelect, Selectable selectable, int kind) {
        this.kind = kind;
        this.disabled = disabled;
        this.onSelect = onSelect;
        this.selectable = selectable;
    }
}
