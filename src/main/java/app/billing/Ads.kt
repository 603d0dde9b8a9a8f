package app.billing

/** Whether ads may show, and whether the banner is hidden (ads bought off). */
data class AdState(val isEnabled: Boolean, val isBannerHidden: Boolean)

data class AdUiState(val canShow: Boolean, val isRewardedAdLoaded: Boolean)

/** Where an interstitial shows: before the given level. */
data class AdPlacement(val level: Int)

/** Where a rewarded ad shows; its id is the Appodeal placement. */
open class RewardedPlacement(val id: String)

/** The rewarded ad of the undo charges. */
object ResetAction : RewardedPlacement("undo")

/** The rewarded ad of the other boosters. */
object NoneAction : RewardedPlacement("booster")

interface AdService {
    /**
     * Implementers expose the logger that ad events are reported to.
     */
    val analytics: analytics.AnalyticsLogger
}

/** Logs that a rewarded ad was shown. */
class OnShownCallback(private val controller: AdController, private val kind: Int) : () -> Unit {
    /**
     * Logs under the controller's tag, not this callback's, because i uses its receiver's tag.
     */
    override fun invoke() = controller.i { "Rewarded ad shown ($kind)" }
}
