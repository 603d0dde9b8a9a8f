/*
 * Runs one of two small deferred actions chosen by arity, and ignores input in both. Arity 0
 * removes a pending TaggedTask from a holder's Handler, and arity 1 passes a PendingValue's
 * current value to a ValueSink.
 */
package app.game

import android.os.VibrationEffect
import android.os.Vibrator
import app.analytics.AnalyticsLogger
import app.billing.AdController
import app.billing.AdPlacement
import app.billing.NoneAction
import app.billing.ResetAction
import app.core.UnreachableBranchException
import app.di.CoroutineLauncher
import app.di.TaggedTask
import app.settings.SettingsStore
import app.state.SettableState
import app.store.MenuViewModel
import app.store.StoreOpen
import app.sync.PendingValue
import app.sync.ValueSink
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
import game2.PourLambda
import game2.ReverseWater
import game2.StateCallback
import game2.Undo

class GameActionHandler(
    @JvmField val arity: Int,
    @JvmField val target: Any?,
    @JvmField val argument: Any?,
) : Function1<Any?, Any?> {

  @Suppress("UNCHECKED_CAST")
  override fun invoke(input: Any?): Any? {
    return when (arity) {
      // Only the posts of this TaggedTask are removed. Other work queued on the same handler
      // stays.
      0 ->
          {
            (target as HandlerHolder).handler.removeCallbacks(argument as TaggedTask)
            Unit
          }
      1 ->
          {
            // The value is read at call time, so the sink receives whatever the PendingValue holds
            // when the handler runs.
            val value = (argument as PendingValue).value
            (target as ValueSink).accept(value)
            Unit
          }
    }
  }
}
