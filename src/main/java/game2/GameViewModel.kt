package game2

import analytics.AnalyticsLogger
import app.ads.CompletionPresenter
import app.billing.AdController
import app.billing.GameSettings
import app.billing.NoneAction
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import billing.Player2
import config.LevelConfig
import features.ViewModelDefinitionB
import Fb.Z_2
import game.Feedback
import game.Game
import game.GameRepository
import game.AdLevelPolicy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import notifications.NotificationsImpl
import menu.Difficulty
import notifications.ScheduleMatchNotification
import plus.yeti.watersort.android.R
import util.UuidGenerator

/** The snapshots of the flasks after each move, the level's first one at the start. */
class MoveHistory {
    @JvmField
    val snapshots = ArrayList<List<Flask>>()
}

/**
 * The game screen's view model: the level in play with its buttons, the move history and the
 * one-off screen events. The level in progress is saved per difficulty after every change.
 */
class GameViewModel(
    private val generateUuid: UuidGenerator,
    @JvmField val gameRepository: GameRepository,
    @JvmField val adController: AdController,
    @JvmField val repository: GameSettings,
    val adPolicy: AdLevelPolicy,
    val feedback: Feedback,
    @JvmField val analytics: AnalyticsLogger,
    val settingsViewModel: ViewModelDefinitionB,
    val presenter: CompletionPresenter,
    val notifications: NotificationsImpl,
) : ViewModel() {
    @JvmField
    val state = Z_2(newState(gameRepository.getGame(repository.difficultyState.value), repository.sessionState.value, 0, 0))

    @JvmField
    val history = MoveHistory().apply { snapshots.add(state.value.game.flasks) }

    /** False while a move runs (such as a reverse), so taps wait. */
    val inputEnabled = MutableStateFlow(true)

    /**
     * One buffer slot lets tryEmit succeed without suspending. With no collector, or with the slot
     * full, an event is lost.
     */
    val events = MutableSharedFlow<ScreenState>(extraBufferCapacity = 1)

    @JvmField
    val scope: CoroutineScope = viewModelScope

    init {
        // The saved game follows each change of state.
        state.onEach { gameRepository.saveGame(it.game) }.launchIn(scope)
        // The Java collectors are compiled suspend lambdas: each value runs a fresh copy.
        @Suppress("UNCHECKED_CAST")
        repository.sessionState.drop(1).onEach(ExtrasCollector(this, null) as suspend (Player2) -> Unit).launchIn(scope)
        @Suppress("UNCHECKED_CAST")
        repository.difficultyState.drop(1).onEach(ConfigCollector(this, null) as suspend (LevelConfig) -> Unit).launchIn(scope)
        // When the game starts: count the session (asking for a review on the sessions it names),
        // and schedule the reminder a day ahead once the notification permission, asked here the
        // first time, is held.
        scope.launch { ReviewPromptLambda(this@GameViewModel)() }
        val context = notifications.context
        val title = context.getString(R.string.notification_title)
        // 24 * 60 = 1440, one day in minutes.
        scope.launch { ScheduleMatchNotification(notifications, 24 * 60, title, context.getString(R.string.notification_text))() }
        // getAndSet sets the flag and returns its old value in one step, so only a start that
        // finds it unset asks.
        if (!notifications.permissionRequested.getAndSet(true)) notifications.onPermissionRequest()
    }

    /** Switches to the saved game of the configured difficulty, with fresh buttons. */
    fun applyConfig(config: LevelConfig) {
        // Any LevelConfig that is not a Difficulty throws ClassCastException here.
        load(gameRepository.getGame(config as Difficulty))
    }

    /**
     * Reloads the saved game of the current difficulty: the next level once it is saved gets fresh
     * buttons, while the same level keeps its buttons and history (such as a reward just granted).
     */
    fun refresh() {
        val game = gameRepository.getGame(repository.difficultyState.value)
        val current = state.value.game
        if (game.level == current.level && game.difficulty == current.difficulty) {
            state.value = state.value.copy(game = game)
        } else {
            load(game)
        }
    }

    /** Adds an empty flask of the level's capacity while charges remain, else offers a rewarded one. */
    fun addFlask() {
        // first() throws if there is no AddFlask; createButtons always adds one.
        val button = state.value.buttons.filterIsInstance<AddFlask>().first()
        if (!inputEnabled.value) return
        if (button.remaining <= 0) {
            adController.requestReward(NoneAction, StateCallback(this, 3))
            return
        }
        val game = state.value.game
        // The flask is empty and holds as many layers as the difficulty allows, for example 4 on
        // Normal.
        val flask = Flask(emptyList(), game.difficulty.capacity, generateUuid())
        val flasks = game.flasks + flask
        state.value = state.value.copy(
            game = Game.withFlasks(game, flasks),
            selectedFlaskId = null,
            buttons = state.value.buttons.map { if (it is AddFlask) it.copy(used = it.used + 1) else it },
        )
        history.snapshots.add(flasks)
    }

    private fun load(game: Game) {
        // Cleared before the first snapshot, so the history holds this level only. newState resets
        // used and rewarded to 0.
        history.snapshots.clear()
        history.snapshots.add(game.flasks)
        state.value = newState(game, repository.sessionState.value, 0, 0)
    }

    companion object {
        /**
         * Undo and ReverseWater always start unused; only AddFlask takes used and rewarded.
         */
        private fun newState(game: Game, player: Player2, used: Int, rewarded: Int) =
            GameState(game, null, createButtons(player, used, rewarded), null)

        /** The buttons of a level: store, restart, undo, reverse water and add flask, with the purchased extras. */
        @JvmStatic
        fun createButtons(player: Player2, used: Int, rewarded: Int): List<GameButton> = listOf(
            StoreButton,
            HintItem,
            Undo(player.extraUndo, 0, 0),
            ReverseWater(player.extraReverseWater, 0, 0, false),
            AddFlask(player.extraFlasks, rewarded, used),
        )
    }
}
