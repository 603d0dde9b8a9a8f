/*
 * Replays one MenuScreen.render call: the constructor captures the layout, the three view models
 * and the caller's change flags, and each invoke renders the screen again with the composer it is
 * given, reusing the same captured arguments on every call.
 */
package app.menu;

import errors.ErrorViewModel;

import events.EventViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import layout.LayoutSpec;

import model.MenuViewModel;

import runtime.ChangedFlags;
import runtime.ComposeContext;

import screen.MenuScreen;

public final class BindLambda implements Function2 {
    public final LayoutSpec layout;
    public final MenuViewModel menuViewModel;
    public final EventViewModel eventViewModel;
    public final ErrorViewModel errorViewModel;
    public final int changed;

    public BindLambda(LayoutSpec layout, MenuViewModel menuViewModel, EventViewModel eventViewModel, ErrorViewModel errorViewModel, int changed) {
        this.layout = layout;
        this.menuViewModel = menuViewModel;
        this.eventViewModel = eventViewModel;
        this.errorViewModel = errorViewModel;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object force) {
        ComposeContext composer = (ComposeContext) composerArg;
        ((Number) force).intValue();
        // The lowest bit is ORed in before ChangedFlags.update, whatever the stored flags were.
        int updatedChanged = ChangedFlags.update(this.changed | 1);
        MenuScreen.render(this.layout, this.menuViewModel, this.eventViewModel, this.errorViewModel, composer, updatedChanged);
        return Unit.INSTANCE;
    }
}
