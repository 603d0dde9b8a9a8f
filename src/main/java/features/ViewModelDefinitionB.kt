package features

import analytics.AnalyticsLogger
import app.rating.RatingFlow
import app.rating.RatingListener
import app.rating.RatingResult
import app.settings.SettingsSource
import androidx.lifecycle.ViewModel
import com.facebook.appevents.i_2
import logging.LogTag

/** A view model over the settings that the secondary module registers and the game view model receives. */
// It is also the listener of the review flow that the review prompt starts: it logs each state of
// the flow and how the rating ended.
class ViewModelDefinitionB(override val settings: SettingsSource, val analytics: AnalyticsLogger) : ViewModel(),
    bd.b_2, RatingListener, RatingFlow {
    /**
     * The state goes into the message through its toString.
     */
    override fun a(state: bd.a_2) = i_2.C(LogTag.of(this), "Review $state")

    override fun onResult(result: RatingResult) = i_2.C(LogTag.of(this), "Rating $result")

    /**
     * Ending the flow writes the same line as a result delivered to the listener.
     */
    override fun finish(result: RatingResult) = onResult(result)
}
