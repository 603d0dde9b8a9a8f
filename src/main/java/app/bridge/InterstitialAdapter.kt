/*
 * Maps each Appodeal interstitial event to a Boolean for the caller. Closing gives true, expiry
 * and a failed show give false, and a shown event logs ad_interstitial_shown through the
 * AdsManager's analytics; load, click and load-failure events do nothing.
 */
package app.bridge

import analytics.AnalyticsTracker
import com.appodeal.ads.InterstitialCallbacks
import com.applovin.impl.K2_2
import game.AdsConfig
import game.AdsManager

/** Interstitial callbacks of one showing: relays the outcome to onResult and logs the impression. */
@Suppress("UNCHECKED_CAST")
class InterstitialAdapter : InterstitialCallbacks {
    @JvmField
    var kind: Int = 0

    /**
     * Kept as Any? and cast back to a Boolean callback on each use; a value of another type throws
     * ClassCastException at that point.
     */
    @JvmField
    var onResult: Any? = null

    /**
     * Read only in onInterstitialShown, where it is cast to AdsManager to reach its analytics.
     */
    @JvmField
    var adsManager: Any? = null

    constructor(onResult: Function1<Boolean, Any?>, adsManager: AdsManager, adsConfig: AdsConfig) {
        kind = 6
        this.onResult = onResult
        this.adsManager = adsManager
    }

    override fun onInterstitialClicked() {
    }

    override fun onInterstitialClosed() {
        (onResult as Function1<Boolean, Any?>).invoke(true)
    }

    override fun onInterstitialExpired() {
        (onResult as Function1<Boolean, Any?>).invoke(false)
    }

    override fun onInterstitialFailedToLoad() {
    }

    override fun onInterstitialLoaded(isPrecache: Boolean) {
    }

    override fun onInterstitialShowFailed() {
        (onResult as Function1<Boolean, Any?>).invoke(false)
    }

    /**
     * Only the impression is logged here; the result reaches onResult later, on close, expiry or
     * failure.
     */
    override fun onInterstitialShown() {
        val analytics = (adsManager as AdsManager).analytics
        val params = K2_2.r("placement", "placement_before_next_level")
        (analytics as AnalyticsTracker).logEvent("ad_interstitial_shown", params)
    }
}
