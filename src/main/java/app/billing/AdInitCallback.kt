/*
 * Finishes ad setup after the Appodeal SDK reports initialization, whatever errors it lists:
 * rewarded-video events are routed through the controller's handler, then interstitial and
 * rewarded ads start caching for the held activity.
 */
package app.billing

import app.context.ContextWrapperHolder
import com.appodeal.ads.Appodeal
import com.appodeal.ads.initializing.ApdInitializationCallback
import com.appodeal.ads.initializing.ApdInitializationError
import plus.yeti.watersort.android.MainActivity

class AdInitCallback(
    private val adController: AdController,
    private val activityRef: ContextWrapperHolder<MainActivity>
) : ApdInitializationCallback {
    override fun onInitializationFinished(errors: List<ApdInitializationError?>?) {
        Appodeal.setRewardedVideoCallbacks(
            adController.rewardedHandler.setCallbacks(
                adController::onVideoLoaded,
                {},
                {}
            )
        )

        // Caching runs only after the callbacks are registered, so the rewarded load event can
        // reach onVideoLoaded.
        with(activityRef.context) {
            Appodeal.cache(this, Appodeal.INTERSTITIAL)
            Appodeal.cache(this, Appodeal.REWARDED_VIDEO)
        }
    }
}
