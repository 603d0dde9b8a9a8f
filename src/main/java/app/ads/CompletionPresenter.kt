package app.ads

import app.billing.AdController
import app.billing.AdPlacement
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/** A completed level, by its number. */
data class LevelCompletedEvent(val level: Int)

/** Shows the interstitial between levels, unless skipped, then hands on. */
class CompletionPresenter : KoinComponent {
    /**
     * The ad is placed before the next level, so finishing level 3 gives AdPlacement(4).
     */
    fun present(skipShowing: Boolean, event: LevelCompletedEvent, onClosed: (Boolean) -> Unit) =
        get<AdController>().showInterstitial(skipShowing, AdPlacement(event.level + 1), onClosed)
}
