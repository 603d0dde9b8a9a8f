/*
 * Listens for AdMob banner events and forwards load, click and failure results to a
 * UnifiedBannerCallback. Successful loads are tagged with placementId.
 */
package com.appodeal.ads.adapters.admobmediation.banner

import mediation.ImpressionDataMapper

import com.appodeal.ads.adapters.admob.unified.UnifiedAdRevenueListener
import com.appodeal.ads.adapters.admob.unified.UnifiedAdmobNetwork
import com.appodeal.ads.networking.LoadingError
import com.appodeal.ads.unified.UnifiedBannerCallback
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError

class a_2(
    @JvmField val placementId: Int,
    @JvmField val callback: UnifiedBannerCallback,
    @JvmField val adView: AdView
) : AdListener() {

    override fun onAdLoaded() {
        val loadedAdView = adView
        // Impression data exists only when responseInfo is non-null and the mapper returns a
        // value; anything else counts as no fill.
        val impressionLevelData = loadedAdView.responseInfo?.let { ImpressionDataMapper.fromResponseInfo(it) }

        if (impressionLevelData != null) {
            // The revenue listener is attached before onAdLoaded is reported, so paid events after
            // the load reach the callback.
            loadedAdView.onPaidEventListener = UnifiedAdRevenueListener(callback, loadedAdView.responseInfo)
            callback.onAdLoaded(loadedAdView, placementId, impressionLevelData)
        } else {
            // A loaded view without impression data is reported as NoFill, with its code printed
            // first.
            val error = LoadingError.NoFill
            callback.printError("Admob Mediation - custom event price limit reached", error.code)
            callback.onAdLoadFailed(error)
        }
    }

    override fun onAdClicked() {
        super.onAdClicked()
        callback.onAdClicked()
    }

    override fun onAdFailedToLoad(error: LoadAdError) {
        super.onAdFailedToLoad(error)
        // The raw AdMob message and code are printed, then UnifiedAdmobNetwork.mapError turns the
        // error into the loading error that is reported.
        callback.printError(error.message, error.code)
        callback.onAdLoadFailed(UnifiedAdmobNetwork.mapError(error))
    }
}
