package app.bootstrap

import android.content.pm.PackageManager
import android.os.Build
import app.ads.CompletionPresenter
import app.ads.LevelCompletedEvent
import app.game.GameViewModel
import app.game.GameViewModelActions
import com.facebook.appevents.g_2
import plus.yeti.watersort.android.MainActivity

class NullaryActions(val captured: Any?, val kind: Int) : Function0<Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? = when (kind) {
        0 -> {
            val activity = captured as MainActivity
            // When the permission is already granted, the callback runs at once and nothing is
            // requested.
            if (activity.checkSelfPermission("android.permission.POST_NOTIFICATIONS") == PackageManager.PERMISSION_GRANTED) {
                activity.notifier.onPermissionResult(false)
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                activity.permissionLauncher.launch("android.permission.POST_NOTIFICATIONS")
            }
            Unit
        }
        3 -> {
            (captured as Function1<Boolean, Any?>).invoke(false)
            Unit
        }
        8 -> {
            // Saves the next level, reports completion and lets the presenter decide on showing an ad.
            val viewModel = captured as GameViewModel
            val session = viewModel.state.value.game
            val repository = viewModel.gameRepository
            val mode = session.flaskType
            val level = session.level
            val variant = session.difficulty
            // Progress is saved as the next level; finishing level 5 stores level 6 with the same
            // mode and variant.
            repository.saveGame(repository.generateLevel(mode, variant, level + 1))
            g_2.P(viewModel.analytics, "level_completed", level, variant)
            // The ad is skipped for levels below the policy's minimum level.
            val skipAd = level < viewModel.adPolicy.levelCount()
            val event = LevelCompletedEvent(level)
            val onClosed = GameViewModelActions(viewModel, 4)
            (viewModel.presenter as CompletionPresenter).present(skipAd, event, onClosed)
            Unit
        }
        else -> throw IllegalArgumentException("kind $kind")
    }
}
