package app.billing

import com.appodeal.ads.RewardedVideoCallbacks

/**
 * Only load, show failure, expiry and finish reach the controller; other callbacks are ignored.
 */
class RewardedVideoAdapter(private val controller: RewardedVideoController) :
    RewardedVideoCallbacks {
    override fun onRewardedVideoLoaded(isPrecache: Boolean) {
        controller.onLoaded()
    }

    override fun onRewardedVideoFailedToLoad() = Unit

    override fun onRewardedVideoShown() = Unit

    override fun onRewardedVideoShowFailed() {
        controller.onFailed()
    }

    /**
     * Finishing counts as shown; amount and currency are dropped.
     */
    override fun onRewardedVideoFinished(amount: Double, currency: String) {
        controller.onShown()
    }

    override fun onRewardedVideoClosed(finished: Boolean) = Unit

    override fun onRewardedVideoExpired() {
        controller.onFailed()
    }

    override fun onRewardedVideoClicked() = Unit
}
