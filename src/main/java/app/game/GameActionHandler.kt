/*
 * Dispatches game and menu actions through a single Function1 whose integer kind picks the branch:
 * kind 2 forwards a flask to a stored callback, 3 handles toolbar taps, 4 applies a chosen
 * difficulty, and any other kind handles a flask tap. Branches that change the game read the view
 * model's state, build an updated GameState and publish it in a compareAndSet retry loop, so a
 * concurrent write makes the step rebuild from the fresh value. Pours and reversals push the
 * current flask list onto the history snapshots, and the undo branch pops them to restore an
 * earlier layout. Ad-gated actions pass a StateCallback to the AdController instead of acting at
 * once.
 */
package app.game

import android.os.VibrationEffect
import android.os.Vibrator
import analytics.AnalyticsLogger
import app.billing.AdController
import app.billing.AdPlacement
import app.billing.NoneAction
import app.billing.ResetAction
import app.core.UnreachableBranchException
import app.settings.SettingsStore
import app.state.SettableState
import app.store.MenuViewModel
import app.store.StoreOpen
import app.util2.Difficulty
import com.applovin.impl.K2_2
import com.facebook.appevents.g_2
import game.Game
import game.MoveType
import game2.AddFlask
import game2.Flask
import game2.GameState
import game2.GameViewModel
import game2.WinCelebrationLambda
import game2.HintItem
import game2.GameButton
import game2.StoreButton
import game2.OverFlow
import game2.ReverseColorsLambda
import game2.ReverseWater
import game2.copy
import game2.StateCallback
import game2.Undo
import kotlinx.coroutines.launch

/**
 * One function object whose behaviour is chosen by kind. Each branch casts target, argument and
 * input to its own types, so a mismatched pairing throws ClassCastException.
 */
class GameActionHandler(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val argument: Any?,
) : Function1<Any?, Any?> {

  @Suppress("UNCHECKED_CAST")
  override fun invoke(input: Any?): Any? {
    // Only kind picks the branch. Target and argument are fixed at construction, while input
    // arrives with each call.
    return when (kind) {
      // Kind 2 ignores input and calls the stored flask callback with the stored flask.
      2 ->
          {
            (target as (Flask) -> Unit).invoke(argument as Flask)
            Unit
          }
      3 ->
          {
            // A menu tap: StoreButton opens the store, while AddFlask, HintItem, Undo and
            // ReverseWater act on the game view model. Any other item throws.
            val menuItem = input as GameButton
            val isAddFlask = menuItem is AddFlask
            // Every item outside the four game actions takes this path, so only StoreButton
            // escapes the throw and reaches the menu view model.
            if (!isAddFlask && menuItem != HintItem && menuItem !is Undo && menuItem !is ReverseWater) {
              if (menuItem != StoreButton) {
                throw UnreachableBranchException(0)
              }
              (argument as MenuViewModel).events.tryEmit(StoreOpen)
            } else {
              // For the game actions, target must be a GameViewModel. AddFlask needs nothing more
              // than the addFlask() call.
              val viewModel = target as GameViewModel
              if (isAddFlask) {
                viewModel.addFlask()
              } else {
                val isHint = menuItem == HintItem
                val inputEnabled = viewModel.inputEnabled
                val state = viewModel.state
                val adController = viewModel.adController
                if (isHint) {
                  // A hint is only requested while input is enabled. belowLimit is true while the
                  // current level is below adPolicy.levelCount().
                  if (inputEnabled.value) {
                    // Example: at level 3 with levelCount() of 5 the flag is true, and at level 5
                    // it is false.
                    val belowLimit = state.value.game.level < viewModel.adPolicy.levelCount()
                    val placement = AdPlacement(state.value.game.level)
                    (adController as AdController)
                        .requestHint(
                            belowLimit,
                            placement,
                            StateCallback(viewModel, 2),
                        )
                  }
                } else {
                  val isReverse = menuItem is ReverseWater
                  val moveHistory = viewModel.history
                  if (isReverse) {
                    if (inputEnabled.value) {
                      // first() throws NoSuchElementException when no ReverseWater button is in
                      // the list, so the button must be present whenever this item is tapped.
                      val reverse = state.value.buttons.filterIsInstance<ReverseWater>().first()
                      val total = reverse.remaining
                      // There are three cases. Remaining above zero toggles the mode. Remaining at
                      // zero or below with no prior use asks for a rewarded ad. Remaining at zero
                      // or below after some use does nothing.
                      if (total > 0 || reverse.used == 0) {
                        if (total <= 0) {
                          (adController as AdController)
                              .requestReward(
                                  NoneAction,
                                  StateCallback(viewModel, 1),
                              )
                        } else {
                          // Flips isActive on each ReverseWater button and clears the selection in
                          // one swap. If another writer changed state in between, compareAndSet
                          // fails and the loop rebuilds from the new value.
                          do {
                            val current = state.value
                            val updatedButtons =
                                current.buttons.map { item ->
                                  if (item is ReverseWater) {
                                    item.copy(isActive = !item.isActive)
                                  } else {
                                    item
                                  }
                                }
                          } while (!state.compareAndSet(
                                  current,
                                  current.copy(selectedFlaskId = null, buttons = updatedButtons),
                              ))
                          // The toggle leaves the flasks unchanged, so this snapshot repeats the
                          // current layout and gives undo a restore point at this moment.
                          val flasks = state.value.game.flasks
                          moveHistory.snapshots.add(flasks)
                        }
                      }
                    }
                  } else {
                    // Only Undo continues from here. StoreButton throws IllegalStateException and
                    // every other item throws UnreachableBranchException.
                    if (menuItem !is Undo) {
                      if (menuItem == StoreButton) {
                        throw IllegalStateException("")
                      }
                      throw UnreachableBranchException(0)
                    }
                    val undo = state.value.buttons.filterIsInstance<Undo>().first()
                    // With no undos left, the tap asks for a rewarded ad with ResetAction and
                    // leaves the board unchanged.
                    if (undo.remaining <= 0) {
                      (adController as AdController)
                          .requestReward(
                              ResetAction,
                              StateCallback(viewModel, 0),
                          )
                    } else {
                      val history = moveHistory.snapshots
                      // require throws IllegalArgumentException on an empty history, so at least
                      // one snapshot must already exist, for example one added by a pour or a
                      // reversal.
                      require(!history.isEmpty())
                      // Drop the latest snapshot and restore the one before it.
                      val previous: List<Flask> =
                          if (history.size == 1) {
                            history.last()
                          } else if (history.removeLastOrNull() == null) {
                            emptyList()
                          } else {
                            history.lastOrNull() ?: emptyList()
                          }
                      // When the restored layout equals the current flasks, nothing else changes:
                      // used is not incremented, no event is logged and no feedback plays,
                      // although a snapshot may already have been removed above.
                      if (previous != state.value.game.flasks) {
                        // Atomically swaps in the restored flasks, clears the selection and counts
                        // one more use on each Undo button, retrying after a lost race.
                        do {
                          val current = state.value
                          val updatedGame = Game.withFlasks(current.game, previous)
                          val updatedButtons =
                              current.buttons.map { item ->
                                if (item is Undo) {
                                  item.copy(used = item.used + 1)
                                } else {
                                  item
                                }
                              }
                          val next =
                              current.copy(
                                  game = updatedGame,
                                  selectedFlaskId = null,
                                  buttons = updatedButtons,
                              )
                        } while (!state.compareAndSet(current, next))
                        val nextGame = state.value.game
                        // The level and difficulty are read after the swap has succeeded.
                        g_2.P(viewModel.analytics, "undo_clicked", nextGame.level, nextGame.difficulty)
                        viewModel.feedback.play(MoveType.Undo)
                      }
                    }
                  }
                }
              }
            }
            Unit
          }
      4 ->
          {
            // For kind 4, input is the chosen Difficulty, target is a state that gets cleared, and
            // argument is the MenuViewModel.
            val difficulty = input as Difficulty
            (target as SettableState).value = null
            val menuViewModel = argument as MenuViewModel
            val difficultyName: String =
                when (difficulty.ordinal) {
                  0 -> "easy"
                  1 -> "normal"
                  2 -> "hard"
                  3 -> "extreme"
                  else -> throw UnreachableBranchException(0)
                }
            val params = K2_2.r("difficulty", difficultyName)
            (menuViewModel.analytics as AnalyticsLogger).logEvent("level_difficulty", params)
            val appSettings = menuViewModel.appSettings
            val settings = appSettings.keyValueStorage as SettingsStore
            // The flask amount key is written to the settings store before difficultyState
            // changes.
            settings.difficultyFlaskAmount = difficulty.key
            appSettings.difficultyState.value = difficulty
            Unit
          }
      else ->
          {
            // The default branch covers every kind except 2, 3 and 4. Input is the tapped flask,
            // target is a GameState used only to read the reverse mode, and argument is the
            // GameViewModel.
            val flask = input as Flask
            val reverse = (target as GameState).buttons.filterIsInstance<ReverseWater>().firstOrNull()
            val viewModel = argument as GameViewModel
            // Reverse mode is read from the GameState held in target, not from the view model's
            // live state.
            if (reverse != null && reverse.isActive) {
              val flaskId = flask.id
              var wasEnabled: Boolean
              // Atomically turns input off and records whether it was on, so when several taps
              // race, only the one that saw true launches the reversal.
              do {
                val inputEnabled = viewModel.inputEnabled
                val current = inputEnabled.value
                wasEnabled = current
              } while (!inputEnabled.compareAndSet(current, false))
              if (wasEnabled) {
                viewModel.scope.launch { ReverseColorsLambda(viewModel, flaskId)() }
              }
            } else {
              val flaskId = flask.id
              val feedback = viewModel.feedback
              if (feedback.settings.vibrationEnabled) {
                // This runs on every tap, even while input is disabled. The running vibration is
                // cancelled first so taps don't queue up. It is a 50 ms pulse at the default
                // amplitude.
                val vibrator = feedback.context.getSystemService("vibrator") as Vibrator
                vibrator.cancel()
                vibrator.vibrate(VibrationEffect.createOneShot(50L, VibrationEffect.DEFAULT_AMPLITUDE))
              }
              // Selection and pours happen only while input is enabled. A tapped id that is
              // missing from the flask list is ignored.
              if (viewModel.inputEnabled.value) {
                val state = viewModel.state
                val clicked = state.value.game.flasks.firstOrNull { it.id == flaskId }
                if (clicked != null) {
                  val selected = state.value.selectedFlask
                  val clickedContents = clicked.water
                  // A pour is attempted only when a different flask is already selected.
                  if (selected != null && clicked != selected) {
                    val capacity = clicked.capacity
                    // A full target cannot take water, so the tap falls through to the selection
                    // update below.
                    if (clickedContents.size < capacity) {
                      val selectedContents = selected.water
                      // Water may go into an empty flask or onto a matching top color. Otherwise
                      // the tap changes the selection instead.
                      if (clickedContents.isEmpty() || clickedContents.last() == selectedContents.last()) {
                        // Pour the top run of the selected flask into the clicked one.
                        val targetContents = ArrayList<Int>()
                        targetContents.addAll(clickedContents)
                        var amount = 0
                        val sourceRemaining = buildList {
                          // Walks the source from its top. Example with source [1, 2, 2], target
                          // [2] and capacity 4: indices 2 and 1 move two 2s (amount 2, target [2,
                          // 2, 2]), and at index 0 the color 1 differs, so [1] stays behind. If
                          // the loop never breaks, the whole source has moved and sourceRemaining
                          // is empty.
                          for (index in selectedContents.size - 1 downTo 0) {
                            if (targetContents.isNotEmpty() &&
                                (targetContents.last() != selectedContents[index] ||
                                    targetContents.size >= capacity)) {
                              addAll(selectedContents.subList(0, index + 1))
                              break
                            }
                            targetContents.add(selectedContents[index])
                            amount++
                          }
                        }
                        // Rewrites only the selected and clicked flasks, clears the selection and
                        // records the pour as an OverFlow holding the source id, target id, poured
                        // color and amount.
                        do {
                          val current = state.value
                          val game = current.game
                          val updatedFlasks =
                              game.flasks.map { item ->
                                val itemId = item.id
                                if (itemId == selected.id) {
                                  Flask.withContents(selected, sourceRemaining)
                                } else if (itemId == clicked.id) {
                                  Flask.withContents(clicked, targetContents)
                                } else {
                                  item
                                }
                              }
                        } while (!state.compareAndSet(
                                current,
                                current.copy(
                                    game = Game.withFlasks(game, updatedFlasks),
                                    selectedFlaskId = null,
                                    pour =
                                        OverFlow(
                                            selected.id,
                                            clicked.id,
                                            targetContents.last(),
                                            amount,
                                        ),
                                ),
                            ))
                        // Recorded once the pour is applied, so a retried swap adds no second snapshot.
                        val moveHistory = viewModel.history
                        moveHistory.snapshots.add(state.value.game.flasks)
                        feedback.play(MoveType.Pour)
                        // Empty flasks are left out, so they never block completion.
                        val filledFlasks = state.value.game.flasks.filter { it.water.isNotEmpty() }
                        // The level is complete once every non-empty flask is full of a single color.
                        if (filledFlasks.all { it.capacity == it.water.size && it.water.toSet().size == 1 }) {
                          feedback.play(MoveType.LevelCompleted)
                          // The celebration runs as a coroutine in the view model's scope, and
                          // this call returns as soon as it is launched.
                          viewModel.scope.launch(block = WinCelebrationLambda(viewModel))
                        }
                        // Returning here skips the selection update below, so a successful pour
                        // leaves no flask selected.
                        return Unit
                      }
                    }
                    // Tapping an empty flask clears the selection, and tapping a non-empty one
                    // selects it. Any pending pour is dropped either way.
                    do {
                      val current = state.value
                      val newSelection = if (clickedContents.isNotEmpty()) clicked else null
                    } while (!state.compareAndSet(
                            current,
                            current.copy(selectedFlaskId = newSelection?.id, pour = null),
                        ))
                  } else {
                    // With no selection, tapping a non-empty flask selects it. Tapping the flask
                    // that is already selected clears the selection.
                    do {
                      val current = state.value
                      val newSelection =
                          if (clickedContents.isNotEmpty() && clicked != selected) clicked else null
                    } while (!state.compareAndSet(
                            current,
                            current.copy(selectedFlaskId = newSelection?.id, pour = null),
                        ))
                  }
                }
              }
            }
            // Every branch returns Unit, so the result carries no data.
            Unit
          }
    }
  }
}
