package game2

import analytics.AnalyticsLogger
import app.billing.AdController
import app.billing.GameSettings
import androidx.lifecycle.ViewModel
import core.UseCaseDefinitionB
import features.ViewModelDefinitionB
import game.Feedback
import game.GameRepository
import game.LevelClock
import notifications.NotificationsImpl
import util.UuidGenerator

/** The game screen's view model: the level in play and the moves on it. */
class GameViewModel(
    val generateUuid: UuidGenerator,
    val gameRepository: GameRepository,
    val adController: AdController,
    val repository: GameSettings,
    val clock: LevelClock,
    val feedback: Feedback,
    val analytics: AnalyticsLogger,
    val settingsViewModel: ViewModelDefinitionB,
    val presenter: UseCaseDefinitionB,
    val notifications: NotificationsImpl,
) : ViewModel()

typealias ViewModelDefinitionC = GameViewModel
