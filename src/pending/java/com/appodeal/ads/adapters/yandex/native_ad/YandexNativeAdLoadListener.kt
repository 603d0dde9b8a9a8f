/*
 * Bridges Yandex native-ad load results to an Appodeal UnifiedNativeCallback. On success it wraps
 * the Yandex ad and its text assets in a YandexUnifiedNativeAd. On failure it logs the error and
 * reports a load failure.
 */
package com.appodeal.ads.adapters.yandex.native_ad

import com.appodeal.ads.unified.UnifiedNativeCallback
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.nativeads.NativeAd
import com.yandex.mobile.ads.nativeads.NativeAdLoadListener

internal class YandexNativeAdLoadListener(
    private val delegate: Any?,
) : NativeAdLoadListener {

    override fun onAdLoaded(nativeAd: NativeAd) {
        // The cast throws if delegate is null or not a UnifiedNativeCallback, and after it
        // delegate is used as that callback.
        delegate as UnifiedNativeCallback
        delegate.onAdLoaded(
            YandexUnifiedNativeAd(
                ad = nativeAd,
                adCallback = delegate,
                title = nativeAd.adAssets.title.orEmpty(),
                description = nativeAd.adAssets.body,
                callToAction = nativeAd.adAssets.callToAction.orEmpty(),
                rating = nativeAd.adAssets.rating?.toFloat(),
            )
        )
    }

    override fun onAdFailedToLoad(error: AdRequestError) {
        delegate as UnifiedNativeCallback
        delegate.printError(error.description, error.code)
        delegate.onAdLoadFailed(android.support.v4.media.session.b_2.c(error))
    }
}
