package app.billing

import com.appodeal.ads.RewardedVideoCallbacks

/**
 * Load, show, show failure, expiry, finish and close reach the controller; clicks and load failures
 * are ignored.
 */
class RewardedVideoAdapter(private val controller: RewardedVideoController) :
    RewardedVideoCallbacks {
    override fun onRewardedVideoLoaded(isPrecache: Boolean) {
        controller.onLoaded()
    }

    override fun onRewardedVideoFailedToLoad() = Unit

    override fun onRewardedVideoShown() {
        controller.onShown()
    }

    override fun onRewardedVideoShowFailed() {
        controller.onFailed()
    }

    /**
     * Amount and currency are dropped.
     */
    override fun onRewardedVideoFinished(amount: Double, currency: String) {
        controller.onFinished()
    }

    override fun onRewardedVideoClosed(finished: Boolean) {
        controller.onClosed()
    }

    override fun onRewardedVideoExpired() {
        controller.onFailed()
    }

    override fun onRewardedVideoClicked() = Unit
}
