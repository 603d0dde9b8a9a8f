// Stand-in for the Appodeal ad SDK (ad service, not rebuilt): ads load at once when cached and a
// shown ad answers through the registered callbacks (shown, finished, closed); the banner is a flag.
package com.appodeal.ads

import android.app.Activity
import android.content.Context
import com.appodeal.ads.initializing.ApdInitializationCallback
import com.appodeal.ads.utils.Log

interface InterstitialCallbacks {
    fun onInterstitialLoaded(isPrecache: Boolean)
    fun onInterstitialFailedToLoad()
    fun onInterstitialShown()
    fun onInterstitialShowFailed()
    fun onInterstitialClicked()
    fun onInterstitialClosed()
    fun onInterstitialExpired()
}

interface RewardedVideoCallbacks {
    fun onRewardedVideoLoaded(isPrecache: Boolean)
    fun onRewardedVideoFailedToLoad()
    fun onRewardedVideoShown()
    fun onRewardedVideoShowFailed()
    fun onRewardedVideoFinished(amount: Double, currency: String)
    fun onRewardedVideoClosed(finished: Boolean)
    fun onRewardedVideoExpired()
    fun onRewardedVideoClicked()
}

object Appodeal {
    const val INTERSTITIAL = 3
    const val BANNER_TOP = 16
    const val REWARDED_VIDEO = 128

    private val loaded = mutableSetOf<Int>()
    private var interstitialCallbacks: InterstitialCallbacks? = null
    private var rewardedCallbacks: RewardedVideoCallbacks? = null
    var logLevel = Log.LogLevel.none
        private set
    var isBannerShown = false
        private set

    @JvmStatic fun setLogLevel(level: Log.LogLevel) { logLevel = level }
    @JvmStatic fun setSmartBanners(enabled: Boolean) {}
    @JvmStatic fun initialize(context: Context, appKey: String, adTypes: Int, callback: ApdInitializationCallback) {
        // This always reports success at once with a null error list and ignores the key and ad
        // types.
        callback.onInitializationFinished(null)
    }
    @JvmStatic fun setInterstitialCallbacks(callbacks: InterstitialCallbacks) { interstitialCallbacks = callbacks }
    @JvmStatic fun setRewardedVideoCallbacks(callbacks: RewardedVideoCallbacks) { rewardedCallbacks = callbacks }

    @JvmStatic fun cache(context: Context, adTypes: Int) {
        loaded += adTypes
        when (adTypes) {
            INTERSTITIAL -> interstitialCallbacks?.onInterstitialLoaded(false)
            REWARDED_VIDEO -> rewardedCallbacks?.onRewardedVideoLoaded(false)
        }
    }
    @JvmStatic fun isLoaded(adTypes: Int): Boolean = adTypes in loaded
    @JvmStatic fun canShow(adTypes: Int, placement: String): Boolean = adTypes in loaded

    /**
     * The callbacks fire before show returns, and the type is cached again straight away, so it
     * stays loaded after every show. The real SDK displays the ad and answers later.
     */
    @JvmStatic fun show(activity: Activity, adTypes: Int, placement: String = "default"): Boolean {
        if (adTypes == BANNER_TOP) { isBannerShown = true; return true }
        if (adTypes !in loaded) return false
        loaded -= adTypes
        when (adTypes) {
            INTERSTITIAL -> interstitialCallbacks?.run { onInterstitialShown(); onInterstitialClosed() }
            REWARDED_VIDEO -> rewardedCallbacks?.run {
                onRewardedVideoShown(); onRewardedVideoFinished(1.0, "reward"); onRewardedVideoClosed(true)
            }
        }
        cache(activity, adTypes)
        return true
    }
    @JvmStatic fun hide(activity: Activity, adTypes: Int) { if (adTypes == BANNER_TOP) isBannerShown = false }
}
