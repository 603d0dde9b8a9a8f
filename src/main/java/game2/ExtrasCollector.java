/*
 * Coroutine body run for each Player2 value. It rebuilds the view model's button list so that each
 * AddFlask, ReverseWater and Undo takes its extra count from the player, and it leaves other
 * buttons as they are. create stores the player in argument, and invoke runs invokeSuspend on that
 * new instance. The update loop repeats until e on the state returns true.
 */
package game2;

import Fb.Z_2;

import billing.Player2;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.collections.C_2;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public final class ExtrasCollector extends ca.i_2 implements Function2<Object, Object, Object> {

    public Object argument;

    public final GameViewModel viewModel;

    public ExtrasCollector(GameViewModel viewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        ExtrasCollector extrasCollector = new ExtrasCollector(this.viewModel, continuation);
        extrasCollector.argument = obj;
        return extrasCollector;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((ExtrasCollector) create((Player2) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        V3.d_2.Q(obj);
        Player2 player = (Player2) this.argument;
        GameViewModel model = this.viewModel;
        com.facebook.appevents.i_2.C(logging.LogTag.of(model), String.valueOf(player));
        Z_2 stateFlow;
        Object current;
        GameState gameState;
        ArrayList buttons;
        // Each pass re-reads the current state and builds the list from it, so a repeated pass
        // works from the latest value rather than a stale copy.
        do {
            stateFlow = model.state;
            current = stateFlow.getValue();
            gameState = (GameState) current;
            Iterable items = (Iterable) gameState.buttons;
            buttons = new ArrayList<>(C_2.n(items, 10));
            for (GameButton item : (Iterable<GameButton>) items) {
                if (item instanceof AddFlask) {
                    // Mask 6 keeps rewarded and used and replaces only amountExtra; ReverseWater's
                    // mask 14 likewise keeps rewarded, used and isActive.
                    item = AddFlask.copy((AddFlask) item, player.getExtraFlasks(), 0, 0, 6);
                } else if (item instanceof ReverseWater) {
                    item = ReverseWater.copy((ReverseWater) item, player.getExtraReverseWater(), 0, 0, false, 14);
                } else if (item instanceof Undo) {
                    item = Undo.copy((Undo) item, player.getExtraUndo(), 0, 0, 6);
                }
                buttons.add(item);
            }
        } while (!stateFlow.e(current, GameState.copy(gameState, null, null, buttons, null, 11)));
        return Unit.INSTANCE;
    }
}
