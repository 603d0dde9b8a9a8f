/*
 * A single callback whose kind, fixed at construction, picks one of five reactions in invoke.
 * Kinds 0, 1 and 3 act only when the Boolean argument is true; they set rewarded on the Undo,
 * ReverseWater or AddFlask buttons in the view model's state. Kind 2 resets the level from the
 * first history snapshot and rebuilds the buttons. Any other kind reapplies the repository's
 * current difficulty config. Every state change is rebuilt from a fresh read, in a loop that ends
 * only when e on the state returns true.
 */
package game2;

import Cb.E;

import Fb.Z_2;

import billing.Player2;

import config.LevelConfig;

import game.Game;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.C_2;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

public final class StateCallback implements Function1 {

    /**
     * The values 0, 1, 2 and 3 select the cases in invoke; any other value falls to the default
     * branch.
     */
    public final int kind;

    public final GameViewModel viewModel;

    public StateCallback(GameViewModel viewModel, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        int kind = this.kind;
        // The cast runs for every kind, so obj must be a Boolean or null. Kinds 0, 1 and 3 unbox
        // it and fail on null, while kind 2 and the default ignore it.
        Boolean flag = (Boolean) obj;
        switch (kind) {
            case 0: {
                boolean rewarded = flag;
                if (rewarded) {
                    GameViewModel model = this.viewModel;
                    com.facebook.appevents.i_2.C(logging.LogTag.of(model), String.valueOf(rewarded));
                    Z_2 stateFlow;
                    Object current;
                    GameState gameState;
                    ArrayList buttons;
                    do {
                        stateFlow = model.state;
                        current = stateFlow.getValue();
                        gameState = (GameState) current;
                        Iterable items = (Iterable) gameState.buttons;
                        buttons = new ArrayList<>(C_2.n(items, 10));
                        for (GameButton item : (Iterable<GameButton>) items) {
                            if (item instanceof Undo) {
                                // Mask 5 keeps amountExtra and used and sets rewarded to 5 rather
                                // than adding to it. With 0 extra and 3 used, remaining becomes 5
                                // + 0 + 5 - 3 = 7, and a second reward leaves it unchanged.
                                item = Undo.copy((Undo) item, 0, 5, 0, 5);
                            }
                            buttons.add(item);
                        }
                    } while (!stateFlow.e(current, GameState.copy(gameState, null, null, buttons, null, 11)));
                }
                return Unit.INSTANCE;
            }
            case 1: {
                boolean rewarded = flag;
                if (rewarded) {
                    GameViewModel model = this.viewModel;
                    com.facebook.appevents.i_2.C(logging.LogTag.of(model), String.valueOf(rewarded));
                    Z_2 stateFlow;
                    Object current;
                    GameState gameState;
                    ArrayList buttons;
                    do {
                        stateFlow = model.state;
                        current = stateFlow.getValue();
                        gameState = (GameState) current;
                        Iterable items = (Iterable) gameState.buttons;
                        buttons = new ArrayList<>(C_2.n(items, 10));
                        for (GameButton item : (Iterable<GameButton>) items) {
                            if (item instanceof ReverseWater) {
                                // Mask 13 keeps every field except rewarded, which becomes 1, so
                                // remaining rises by one only if rewarded was 0.
                                item = ReverseWater.copy((ReverseWater) item, 0, 1, 0, false, 13);
                            }
                            buttons.add(item);
                        }
                    } while (!stateFlow.e(current, GameState.copy(gameState, null, null, buttons, null, 9)));
                }
                return Unit.INSTANCE;
            }
            case 2: {
                GameViewModel model = this.viewModel;
                Z_2 stateFlow = model.state;
                Object current;
                GameState updated;
                do {
                    current = stateFlow.getValue();
                    GameState gameState = (GameState) current;
                    // The snapshot list is cut back to its first entry, and that entry is
                    // restored. first throws if the list is empty. Because this runs inside the
                    // loop, a repeated pass trims a list that already holds one entry.
                    ArrayList snapshots = model.history.snapshots;
                    List initial = (List) CollectionsKt.first(snapshots);
                    snapshots.clear();
                    snapshots.add(initial);
                    List snapshot = (List) CollectionsKt.first(snapshots);
                    Iterable items = (Iterable) gameState.buttons;
                    ArrayList flasks = new ArrayList<>();
                    for (Object item : items) {
                        if (item instanceof AddFlask) {
                            flasks.add(item);
                        }
                    }
                    AddFlask addFlask = (AddFlask) CollectionsKt.firstOrNull(flasks);
                    Game restored = Game.restore(gameState.game, snapshot);
                    Player2 player = (Player2) model.repository.getSessionState().getValue();
                    int rewarded = 0;
                    // used and rewarded carry over from the first AddFlask and default to 0 when
                    // there is none, so a reset keeps flask counts already spent and earned.
                    int used = addFlask != null ? addFlask.used : 0;
                    if (addFlask != null) {
                        rewarded = addFlask.rewarded;
                    }
                    updated = GameState.copy(gameState, restored, null, GameViewModel.createButtons(player, used, rewarded), null, 8);
                    Game resetGame = updated.game;
                    int level = resetGame.level;
                    LevelConfig levelConfig = resetGame.getConfig();
                    // The level_reset report sits inside the loop, so it runs once per pass,
                    // including passes whose e call returns false.
                    com.facebook.appevents.g_2.P(model.analytics, "level_reset", level, levelConfig);
                } while (!stateFlow.e(current, updated));
                return Unit.INSTANCE;
            }
            case 3: {
                boolean rewarded = flag;
                if (rewarded) {
                    GameViewModel model = this.viewModel;
                    com.facebook.appevents.i_2.C(logging.LogTag.of(model), String.valueOf(rewarded));
                    Z_2 stateFlow;
                    Object current;
                    GameState gameState;
                    ArrayList buttons;
                    do {
                        stateFlow = model.state;
                        current = stateFlow.getValue();
                        gameState = (GameState) current;
                        Iterable items = (Iterable) gameState.buttons;
                        buttons = new ArrayList<>(C_2.n(items, 10));
                        for (GameButton item : (Iterable<GameButton>) items) {
                            if (item instanceof AddFlask) {
                                // Mask 5 sets each AddFlask's rewarded to 1 and keeps amountExtra
                                // and used.
                                item = AddFlask.copy((AddFlask) item, 0, 1, 0, 5);
                            }
                            buttons.add(item);
                        }
                    } while (!stateFlow.e(current, GameState.copy(gameState, null, null, buttons, null, 9)));
                    // The delayed action is built and handed to E.x with model.scope only after
                    // the state loop has finished.
                    DelayedActionLambda delayedAction = new DelayedActionLambda(model);
                    E.x(model.scope, null, null, delayedAction, 3);
                }
                return Unit.INSTANCE;
            }
            default: {
                GameViewModel model = this.viewModel;
                // Reads the difficulty state's value at call time and applies it as a LevelConfig
                // through the same applyConfig that ConfigCollector uses.
                model.applyConfig((LevelConfig) model.repository.getDifficultyState().getValue());
                return Unit.INSTANCE;
            }
        }
    }
}
